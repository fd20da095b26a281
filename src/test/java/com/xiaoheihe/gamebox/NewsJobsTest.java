package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.GameClassifyActivity;
import com.torvenix.pellanix.mvp.ui.fragment.home.BmNewHomeFragment;
import com.torvenix.pellanix.mvp.ui.fragment.home.HeadlinesFragment;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmHotMenuItem;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Jobs 7-16: the news tab and the game library, from the main page, against the stand-in server.
 * Retrofit hands the callbacks to the main thread as on a device (see AccountTestSupport).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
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
        for (int i = 0; i < 100 && !Device.texts(root).contains(text); i++) {
            device.run(100);
        }
        assertTrue(text + " not in " + Device.texts(root), Device.texts(root).contains(text));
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
        assertTrue(texts.toString(), texts.subList(0, texts.indexOf("《江湖奇缘》门派选择")).contains("《三国策》开局指南"));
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

    /** Scrolls the game-library feed down until a row shows the given text. */
    private View feedRow(String text) throws Exception {
        return feedShowing(feed -> Device.texts(feed).contains(text));
    }

    private RecyclerView feedShowing(Predicate<RecyclerView> shown) throws Exception {
        RecyclerView feed = tab(1, BmNewHomeFragment.class).findViewById(R.id.recyclerView);
        for (int i = 0; i < 60 && !shown.test(feed); i++) {
            feed.scrollToPosition(Math.max(0, Math.min(i, feed.getAdapter().getItemCount() - 1)));
            device.run(200);
        }
        assertTrue(Device.texts(feed).toString(), shown.test(feed));
        return feed;
    }

    private static String appName(String appId) {
        return StandInServer.store().find("apps", "appId", appId).getAsJsonObject("app").get("name").getAsString();
    }

    /** The texts of the feed's row below the row that shows the given title, once that row is scrolled to the top. */
    private List<String> rowBelow(String title) throws Exception {
        RecyclerView feed = feedShowing(shown -> Device.texts(shown).contains(title));
        View row = find(feed, title);
        while (row.getParent() != feed) {
            row = (View) row.getParent();
        }
        int below = feed.getChildAdapterPosition(row) + 1;
        ((LinearLayoutManager) feed.getLayoutManager()).scrollToPositionWithOffset(below, 0);
        device.run(200);
        return Device.texts(feed.findViewHolderForAdapterPosition(below).itemView);
    }

    /** Job 10: the game-library tab shows the feed's modules, each title above its games, and at its end pages in the whole list of its last module. */
    @Test
    public void gameLibraryFeedShowsItsModulesAndLoadsTheEndListPageByPage() throws Exception {
        JsonArray all = StandInServer.store().find("dataSets", "dataId", "10").getAsJsonArray("appIds");
        assertTrue(find(feedRow("排行榜"), "分享").getWidth() > 0);
        List<String> hot = rowBelow("热门游戏");
        assertTrue(hot.toString(), hot.containsAll(List.of(appName("2002"), appName("2006"))));
        List<String> fresh = rowBelow("新游推荐");
        assertTrue(fresh.toString(), fresh.containsAll(List.of(appName("2007"), appName("2012"))));
        feedRow(appName(all.get(all.size() - 1).getAsString()));
    }

    /** Job 11: the floating ball opens its link; the customer-service float shows its picture and opens the QQ group chat. */
    @Test
    public void floatingBallAndCustomerServiceFloatOpenTheirTargets() throws Exception {
        View home = tab(1, BmNewHomeFragment.class);
        await(() -> home.findViewById(R.id.id_rl_activity_main_welfare_container).isShown()
                && home.findViewById(R.id.id_rl_activity_main_customer_service).isShown()
                && ((ImageView) home.findViewById(R.id.id_iv_main_customer_service)).getDrawable() != null);
        home.findViewById(R.id.id_iv_main_activity).performClick();
        opened("AllTopicsActivity");
        home.findViewById(R.id.id_iv_main_customer_service).performClick();
        device.run(100);
        assertTrue(device.toOtherApps.get(device.toOtherApps.size() - 1).getDataString().endsWith("standinGroupKey"));
    }

    /** Job 10 with a tab row of one list (mend 0e5b3e1): a tap on its second tab is taken, and the tab still answers the next tap. */
    @Test
    public void tabRowWithOneListTakesTapsOnItsSecondTab() throws Exception {
        JsonArray lists = null;
        for (JsonElement template : StandInServer.store().find("layoutPages", "code", "xx-home").getAsJsonArray("templates")) {
            if ("tabCategory".equals(template.getAsJsonObject().get("code").getAsString())) {
                lists = template.getAsJsonObject().getAsJsonArray("data");
            }
        }
        JsonElement second = lists.remove(1);
        try {
            main = device.launchMain(null);
            View tab2 = feedShowing(feed -> feed.findViewById(R.id.tv_item_page2) != null && feed.findViewById(R.id.tv_item_page2).isShown())
                    .findViewById(R.id.tv_item_page2);
            tab2.performClick();
            device.run(1100);
            assertTrue(tab2.performClick());
        } finally {
            lists.add(second);
        }
    }

    /** Job 11 with a ball that links a tab page (mend 94e50b8): the ball's link, routed with no title, opens that page. */
    @Test
    public void floatingBallOpensTheTabPageOfItsLink() throws Exception {
        JsonObject ball = StandInServer.store().table("floatBalls").get(0);
        String link = ball.get("jumpUrl").getAsString();
        ball.addProperty("jumpUrl", "bm://page.multi.tab?pageCode=xx-tab-rank");
        try {
            main = device.launchMain(null);
            View home = tab(1, BmNewHomeFragment.class);
            await(() -> home.findViewById(R.id.id_rl_activity_main_welfare_container).isShown());
            home.findViewById(R.id.id_iv_main_activity).performClick();
            awaitText(screen(opened("AppCommonIndicatorActivity")), "山海异闻录");
        } finally {
            ball.addProperty("jumpUrl", link);
        }
    }

    private Activity openSearch() throws Exception {
        tab(1, BmNewHomeFragment.class).findViewById(R.id.id_ll_search_search).performClick();
        return opened("BmSearchActivity");
    }

    /** Job 12: from the home search box, a typed keyword suggests the names with it, and a search lists only those games. */
    /** The game library's hot menus: a row bound with none and then with five shows its first four again. */
    @Test
    public void hotMenuRowShowsItsFirstFourAfterAnEmptyBind() {
        BmHotMenuItem row = new BmHotMenuItem(main);
        List<BmHomeAppInfoEntity> menus = new ArrayList<>();
        for (String name : new String[]{"礼包", "开服", "排行", "分类", "新游"}) {
            BmHomeAppInfoEntity menu = new BmHomeAppInfoEntity();
            menu.setName(name);
            menus.add(menu);
        }
        row.bindMenus(new ArrayList<>(), "hotMenu");
        row.bindMenus(menus, "hotMenu");
        assertEquals(View.VISIBLE, row.findViewById(R.id.one_menu_layout).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.two_menu_layout).getVisibility());
    }

    @Test
    public void searchSuggestsAndListsOnlyTheGamesWithTheKeyword() throws Exception {
        Activity search = openSearch();
        ((EditText) search.findViewById(R.id.id_ib_include_viewSearch_inputKey)).setText("卡牌");
        awaitText(screen(search), "魔域卡牌");
        search.findViewById(R.id.id_ib_include_viewSearch_search).performClick();
        awaitText(screen(search), "2.7万下载");
        List<String> texts = Device.texts(screen(search));
        assertTrue(texts.toString(), texts.contains("卡牌英雄传") && !texts.contains("三国策") && !texts.contains("城邦崛起"));
    }

    /** Job 12 with issue 7's saved-search table: a search is kept and offered next time, until the history is cleared. */
    @Test
    public void searchHistoryIsKeptUntilCleared() throws Exception {
        Activity search = openSearch();
        awaitText(screen(search), "4 卡牌英雄传");
        tap(screen(search), "4 卡牌英雄传");
        awaitText(screen(search), "4.3万下载");
        search.finish();
        search = openSearch();
        View history = search.findViewById(R.id.flow_history);
        awaitText(history, "卡牌英雄传");
        search.findViewById(R.id.id_tv_fragment_searchKey_clearHistory).performClick();
        search.finish();
        search = openSearch();
        assertTrue(Device.texts(search.findViewById(R.id.flow_history)).isEmpty());
    }

    /** Job 13: the home menu opens the ranking, the open-server list and the shared games; a server list keeps the day of its tab. */
    @Test
    public void rankingOpenServerAndSharedGamesListsFromTheHomeMenu() throws Exception {
        tap(feedRow("排行榜"), "排行榜");
        Activity ranking = opened("AppCommonIndicatorActivity");
        awaitText(screen(ranking), "山海异闻录");
        List<String> ranked = Device.texts(screen(ranking));
        assertTrue(ranked.toString(), ranked.subList(0, ranked.indexOf("山海异闻录")).containsAll(Arrays.asList("三国策", "江湖奇缘", "泡泡龙传说")));
        ranking.finish();
        tap(feedRow("开服表"), "开服表");
        Activity servers = opened("AppCommonIndicatorActivity");
        awaitText(screen(servers), "江湖: 8服");
        assertFalse(Device.texts(screen(servers)).contains("三国: 25服"));
        tap(screen(servers), "全部");
        awaitText(screen(servers), "三国: 25服");
        servers.finish();
        tap(feedRow("分享"), "分享");
        Activity shares = opened("AppCommonIndicatorActivity");
        awaitText(screen(shares), appName("2007"));
        assertFalse(Device.texts(screen(shares)).contains(appName("2002")));
    }

    /** Job 14: classification lists the games of the chosen type within the chosen package size. */
    @Test
    public void classificationFiltersByTypeAndSize() throws Exception {
        tap(feedRow("游戏分类"), "游戏分类");
        Activity classify = opened("GameClassifyActivity");
        awaitText(screen(classify), "策略");
        tap(screen(classify), "策略");
        await(() -> !Device.texts(screen(classify)).contains("龙渊剑歌"));
        awaitText(screen(classify), "城邦崛起");
        classify.findViewById(R.id.tv_apk_size).performClick();
        device.run(300);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "100-500M");
        awaitText(screen(classify), "星海指挥官");
        List<String> texts = Device.texts(screen(classify));
        assertTrue(texts.toString(), texts.contains("三国策") && !texts.contains("城邦崛起"));
    }

    /** Job 14: a first type without sort entries leaves nothing to list, so classification shows its empty page. */
    @Test
    public void classificationWithoutSortEntriesShowsItsEmptyPage() throws Exception {
        JsonObject firstTab = StandInServer.store().find("layoutPages", "code", "xx-multi-tab-classify").getAsJsonArray("templates")
                .get(0).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("subTab").get(0).getAsJsonObject();
        JsonElement sorts = firstTab.remove("subTab");
        try {
            Activity classify = device.launch(new Intent(main, GameClassifyActivity.class));
            awaitText(screen(classify), "暂无分类");
        } finally {
            firstTab.add("subTab", sorts);
        }
    }

    /** Job 15: new releases list the games newest first, each with its date. */
    @Test
    public void newReleasesAreListedNewestFirst() throws Exception {
        tap(feedRow("新游首发"), "新游首发");
        Activity releases = opened("NewGameReleaseActivity");
        awaitText(screen(releases), "2026-12-15 09:30:00");
        List<String> texts = Device.texts(screen(releases));
        assertTrue(texts.toString(), texts.indexOf("跳跳方块") < texts.indexOf("神兵卡牌") && texts.indexOf("2026-12-15 09:30:00") < texts.indexOf("2026-12-14 20:00:00"));
    }

    /** Job 16: the special-topic list opens a topic's games; the feed's topic opens its detail with games and score. */
    @Test
    public void specialTopicsOpenTheirGames() throws Exception {
        DeepLinkRouter.navigateDeepLink(main, "bm://page.special.list");
        Activity topics = opened("AllTopicsActivity");
        awaitText(screen(topics), "本周新游");
        tap(screen(topics), "本周新游");
        Activity topic = opened("ThematicOldDetailsActivity");
        awaitText(screen(topic), "跳跳方块");
        assertFalse(Device.texts(screen(topic)).contains("三国策"));
        topic.finish();
        topics.finish();
        feedShowing(feed -> feed.findViewById(R.id.bmHomeSepcialView_1) != null && feed.findViewById(R.id.bmHomeSepcialView_1).isShown())
                .findViewById(R.id.bmHomeSepcialView_1).performClick();
        Activity detail = opened("ThematicDetailsActivity");
        awaitText(screen(detail), "评分 9.0 · 2人评价");
        awaitText(screen(detail), "三国策");
    }
}
