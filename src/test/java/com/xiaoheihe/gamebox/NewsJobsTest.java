package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.torvenix.pellanix.mvp.ui.fragment.home.BmNewHomeFragment;
import com.torvenix.pellanix.mvp.ui.fragment.home.HeadlinesFragment;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs 7-16: the news tab and the game library, from the main page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    private final Device device = new Device();
    private Activity main;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        main = device.launchMain(null);
    }

    /** The view of the main page's tab that holds the given fragment, once that tab is shown. */
    private View tab(int index, Class<? extends Fragment> type) throws Exception {
        ((ViewPager) main.findViewById(R.id.tab_content)).setCurrentItem(index);
        device.run(200);
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Lets time pass until the condition holds (at most ten seconds). */
    private void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            device.run(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void awaitText(View root, String text) throws Exception {
        await(() -> Device.texts(root).contains(text));
    }

    /** Taps the row or button that shows the given text, as a finger does: the nearest clickable view around it. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to tap: " + text, view != null && view.performClick());
    }

    private static View find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the app start what it asked for and returns the screen on top, once it is of the given class. */
    private Activity opened(String className) throws Exception {
        await(() -> device.top().getClass().getName().endsWith(className));
        return device.top();
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Job 7: the headlines tab shows the news of each column (a swipe to 攻略 loads that column), newest first. */
    @Test
    public void headlinesTabShowsEachColumnNewestFirst() throws Exception {
        View news = tab(0, HeadlinesFragment.class);
        awaitText(news, "冬季新游一览");
        ((ViewPager) news.findViewById(R.id.vp_headlines)).setCurrentItem(2);
        awaitText(news, "《江湖奇缘》门派选择");
        List<String> texts = Device.texts(news);
        assertTrue(texts.indexOf("《三国策》开局指南") < texts.indexOf("《江湖奇缘》门派选择"));
    }

    /** Job 8: a tap on an article reports the read to the server and opens the article's page. */
    @Test
    public void readingAnArticleIsReportedAndOpensItsPage() throws Exception {
        View news = tab(0, HeadlinesFragment.class);
        awaitText(news, "冬季新游一览");
        int reads = StandInServer.store().where("newsBrowses", "newsId", "101").size();
        tap(news, "冬季新游一览");
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals("com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity", article.getComponent().getClassName());
        assertTrue(article.getExtras().toString().contains("information/detail.html?id=101"));
        await(() -> StandInServer.store().where("newsBrowses", "newsId", "101").size() == reads + 1);
    }

    /** Job 9: bm:// news.topics.more lists the news specials with their news counts; a tap opens the special's news. */
    @Test
    public void newsTopicsListTheSpecialsAndOpenOne() throws Exception {
        DeepLinkRouter.navigateDeepLink(main, "bm://news.topics.more");
        Activity topics = opened("NewsTopicsActivity");
        awaitText(screen(topics), "2篇新闻");
        assertTrue(Device.texts(screen(topics)).contains("3篇新闻"));
        tap(screen(topics), "版本前瞻");
        Activity special = opened("NewsTopicDetailActivity");
        awaitText(screen(special), "版本前瞻：冬日资料片");
        assertFalse(Device.texts(screen(special)).contains("早新闻：新游开测汇总"));
    }
}
