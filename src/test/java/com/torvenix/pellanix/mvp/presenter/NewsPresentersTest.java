package com.torvenix.pellanix.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellanix.basecommonlib.BaseApplication;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.torvenix.pellanix.data.model.appinfo.FuzzySearchInfo;
import com.torvenix.pellanix.data.model.home.RealTimeInfoBean;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The rules jobs 7 and 12 rest on: a column's news come a page at a time, and fuzzy search keeps the names with the keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NewsPresentersTest {

    private List<RealTimeInfoBean> news;
    private List<FuzzySearchInfo> names;
    private boolean answered;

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
        assertEquals(columnSize - first.size(), news.size());
    }

    @Test
    public void fuzzySearchKeepsTheNamesWithTheKeyword() {
        HomeSearchPresenter presenter = new HomeSearchPresenter(new Callback());
        presenter.showFuzzySearch(keyword("卡牌"));
        waitFor(() -> answered);
        List<String> found = new ArrayList<>();
        for (FuzzySearchInfo info : names) {
            found.add(info.getName());
        }
        assertEquals(3, found.size());
        assertTrue(found.toString(), found.stream().allMatch(name -> name.contains("卡牌")));

        answered = false;
        presenter.showFuzzySearch(keyword("不存在的游戏"));
        waitFor(() -> answered);
        assertTrue(names == null || names.isEmpty());
    }

    private static Map<String, Object> keyword(String keyword) {
        Map<String, Object> params = RequestParamsUtils.getPublicParams(RuntimeEnvironment.getApplication());
        params.put("keyword", keyword);
        params.put("pageNum", 1);
        return params;
    }

    private class Callback implements com.torvenix.pellanix.mvp.contract.SearchContract.SearchCallback {
        @Override
        public void onSearchTabsLoaded(com.torvenix.pellanix.data.model.home.BmHomeTabListData data) {
        }

        @Override
        public void onFuzzySearchLoaded(List<FuzzySearchInfo> infoList) {
            names = infoList;
            answered = true;
        }

        @Override
        public void onHotWordsLoaded(List<com.torvenix.pellanix.data.model.appinfo.HotWordsInfo> listInfo) {
        }
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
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
