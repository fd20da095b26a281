/*
 * Checks RealTimePresenter's paging against StandInServer. Page 1 of column 1 must hold 10 items,
 * and page 2 must hold the rest of that column, as counted directly in the server's news table.
 * The presenter delivers through the lambda into the news field, which is cleared before the
 * second request so that waitFor sees only the new page.
 */
package com.torvenix.pellanix.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellanix.basecommonlib.BaseApplication;
import com.torvenix.pellanix.data.model.home.RealTimeInfoBean;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The rule job 7 rests on: a column's news come a page at a time (the second page holds the rest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NewsPresentersTest {

    private List<RealTimeInfoBean> news;

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void columnNewsArePagedNewestFirst() {
        RealTimePresenter presenter = new RealTimePresenter(result -> news = result, RuntimeEnvironment.getApplication());
        presenter.requestRealTimeInfo(1, 1);
        waitFor(() -> news != null);
        assertEquals(10, news.size());
        assertEquals("《龙渊剑歌》今日开测", news.get(1).getTitle());
        List<RealTimeInfoBean> first = news;
        news = null;
        presenter.requestRealTimeInfo(2, 1);
        waitFor(() -> news != null);
        int columnSize = StandInServer.store().where("news", "dataId", "1").size();
        // With N rows in column 1, page 2 must return N minus the first page's size; for example,
        // 13 rows give 10 and then 3.
        assertEquals(columnSize - first.size(), news.size());
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds, idling the main looper every 20 ms; unlike the detail test,
        // an interrupt here fails the test straight away.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
