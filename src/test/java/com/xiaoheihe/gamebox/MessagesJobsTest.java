/*
 * Robolectric tests that drive the message centre, activity and help web pages, my games, the 我的
 * tab and the invite screen against StandInServer. The helpers message and invited seed rows into
 * StandInServer.store() tables. Screens are then launched through Device. The waiting helpers
 * await and until advance the main looper in steps until the view or a store row reaches the
 * expected state, and tap clicks the way a finger does. Each test checks both the texts on screen
 * and the rows the app writes back to the store, so the store is the shared state between app and
 * test.
 */
package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.torvenix.membercenter.mvp.view.activity.IntegralDetailedActivity;
import com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.WebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.messageCenter.MessageCenterActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.InvitingFriendsActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.MyGameActivity;
import com.torvenix.pellanix.mvp.ui.view.BmActionBarView;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.xiaoheihe.gamebox.R;
import com.xiaoheihe.standin.server.StandInServer;
import com.xiaoheihe.standin.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

/** Jobs 54-62: messages, web pages, my games, shares, invites, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class MessagesJobsTest {

    /**
     * Used only as the Context for the explicit Intents the tests build.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance of the class for each test method, so each test gets its own
     * Device.
     */
    private final Device device = new Device();

    @Before
    public void setUp() {
        // Runs before every test, so the store exists before the helpers insert rows or the app
        // sends requests.
        StandInServer.start();
    }

    /**
     * Adds one "invitations" row that points at the inviter's userId, with the amount in fen. In
     * job60, rows of 500 and 1250 fen should show as 5.00 and 12.50, for a total of 17.50.
     */
    private static void invited(JsonObject inviter, String nickname, long fen) {
        JsonObject row = new JsonObject();
        row.add("inviterId", inviter.get("userId"));
        row.addProperty("nickname", nickname);
        row.addProperty("createTime", "2026-12-01 10:00");
        row.addProperty("rebateAmount", fen);
        StandInServer.store().insert("invitations", row);
    }

    /** Waits (up to ~10 s) until the view shows all the given texts, and returns what it shows. */
    private List<String> await(View view, String... texts) throws Exception {
        // Texts are read again after the wait, so the caller asserts on what is shown now. This
        // method never fails by itself; a timeout only shows up in the caller's later assertion.
        until(() -> Device.texts(view).containsAll(List.of(texts)));
        return Device.texts(view);
    }

    private void until(BooleanSupplier condition) throws Exception {
        // Runs at most 50 rounds of 200 ms each, about 10 s in all. It stops early once the
        // condition holds and gives up silently when it never does.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            device.run(200);
        }
    }

    /** Taps the shown text as a finger does: the nearest view that listens for clicks, itself or a row holding it, takes it. */
    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any text that contains the argument, ignoring case. The
        // next check therefore keeps only shown views whose text equals it exactly, and the cast
        // relies on text matches being TextViews.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && text.contentEquals(((TextView) view).getText())) {
                // Climbs to the first ancestor with a click listener. If there is none, the climb
                // ends at the root and the click does nothing.
                while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                // Only the first exact, shown match is tapped; with no match the method returns
                // without tapping or failing.
                return;
            }
        }
    }

    private static void message(JsonObject user, int type, String title, int read, String jumpRule) {
        JsonObject row = new JsonObject();
        row.add("userId", user.get("userId"));
        row.addProperty("messageType", type);
        row.addProperty("titile", title);
        row.addProperty("content", title + "的内容");
        row.addProperty("createTimeStr", "2026-12-10 10:00");
        row.addProperty("isRead", read);
        row.addProperty("jumpType", jumpRule.isEmpty() ? "0" : "1");
        row.addProperty("jumpRule", jumpRule);
        StandInServer.store().insert("centerMessages", row);
    }

    @Test
    public void job54_messageCentreOpensATargetMarksReadDeletesReadAndReadsAll() throws Exception {
        // Seeds three type-3 messages, one already read, and one unread type-2 message. The tab
        // badges should therefore read 2 for 系统消息 and 1 for 回复/赞.
        JsonObject user = Device.signIn("玩家54");
        message(user, 3, "旧通知", 1, "");
        message(user, 3, "新通知", 0, "");
        message(user, 3, "积分到账", 0, "bm://user.points");
        message(user, 2, "好友回复了你", 0, "");
        // opened as the 我的 tab's message entry opens it
        Activity centre = device.launch(new Intent(app, MessageCenterActivity.class));
        View root = centre.getWindow().getDecorView();
        List<String> texts = await(root, "系统消息", "2", "回复/赞", "1", "积分到账", "新通知");
        // 积分到账 was inserted after 新通知, so appearing above it shows the list is newest first.
        assertTrue(texts.toString(), texts.indexOf("积分到账") < texts.indexOf("新通知"));

        tap(root, "积分到账");
        assertEquals(IntegralDetailedActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        String userId = Store.text(user, "userId");
        // Index 2 is read as the third seeded row for this user, 积分到账. The wait covers the
        // asynchronous request that marks it read.
        until(() -> Store.text(StandInServer.store().where("centerMessages", "userId", userId).get(2), "isRead").equals("1"));
        // Delete-read should remove both 旧通知, read from the start, and 积分到账, marked read just now;
        // 新通知 stays.
        Device.tap(root, "删除已读");
        Device.tap(Device.dialog().getWindow().getDecorView(), "确定");
        until(() -> !Device.texts(root).contains("积分到账"));
        texts = Device.texts(root);
        assertTrue(texts.toString(), texts.contains("新通知") && !texts.contains("积分到账") && !texts.contains("旧通知"));
        Device.tap(root, "全部已读");
        Device.tap(Device.dialog().getWindow().getDecorView(), "确定");
        // After the delete, index 0 of this user's rows is read as 新通知, the only type-3 row left.
        until(() -> Store.text(StandInServer.store().where("centerMessages", "userId", userId).get(0), "isRead").equals("1"));
        ((ViewPager) centre.findViewById(R.id.message_center_viewpager)).setCurrentItem(1);
        // On the second page, read-all should mark only 好友回复了你, which is read here as index 1.
        Device.tap(root, "全部已读");
        Device.tap(Device.dialog().getWindow().getDecorView(), "确定");
        until(() -> Store.text(StandInServer.store().where("centerMessages", "userId", userId).get(1), "isRead").equals("1"));
        List<String> read = new ArrayList<>();
        for (JsonObject row : StandInServer.store().where("centerMessages", "userId", userId)) {
            read.add(Store.text(row, "titile") + Store.text(row, "isRead"));
        }
        // Exactly two rows are left, and both are read: 旧通知 and 积分到账 are gone.
        assertEquals(List.of("新通知1", "好友回复了你1"), read);
    }

    @Test
    public void job56_activityCentreListsActivitiesAndOpensOneOnTheH5Domain() throws Exception {
        Device.signIn("玩家56");
        Activity main = device.launchMain(null);
        DeepLinkRouter.navigateWelfareDeepLink(main, "bm://page.activity");
        // The router only asks to start a screen, so the test launches the Intent the main
        // activity recorded.
        Activity centre = device.launch(shadowOf(main).getNextStartedActivity());
        View root = centre.getWindow().getDecorView();
        List<String> texts = await(root, "冬日签到赢好礼", "进行中", "秋季充值返利", "已结束");
        // Checks the exact spacing the list uses to format an activity's start and end.
        assertTrue(texts.toString(), texts.contains("活动时间:  2026-12-01  至  2026-12-31"));
        tap(root, "冬日签到赢好礼");
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(BmWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the H5 domain system property plus the activity's path, and the activity
        // code travels as its own extra.
        assertEquals(System.getProperty("XIAO_HEI_HE_H5_DOMAIN") + "activity/winter-sign.html", page.getStringExtra("url"));
        assertEquals("winter-sign", page.getStringExtra("activityCode"));
    }

    @Test
    public void job55_h5ActivityLoadsItsPageSharesAndReportsTheShareAndItsBridgeOpensScreens() throws Exception {
        JsonObject user = Device.signIn("玩家55");
        String url = System.getProperty("XIAO_HEI_HE_H5_DOMAIN") + "activity/winter-sign.html";
        // as the activity centre opens an activity
        Activity page = device.launch(new Intent(app, BmWebViewActivity.class).putExtra("url", url).putExtra("activityCode", "winter-sign"));
        WebView web = page.findViewById(R.id.id_wv_activity_activity_webview);
        // The page must load exactly the URL it was given.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        TextView share = ((BmActionBarView) page.findViewById(R.id.id_babv_activity_activity_backView)).getRightButton();
        // getCompoundDrawables returns left, top, right, bottom, so index 2 being set means the
        // share icon has appeared on the right button.
        until(() -> share.getCompoundDrawables()[2] != null);
        share.performClick();
        // Picks the first entry of the share dialog. The share the app reports to the store should
        // then carry type QQ.
        shadowOf((AlertDialog) Device.dialog()).clickOnItem(0);
        until(() -> !StandInServer.store().where("activityShares", "userId", Store.text(user, "userId")).isEmpty());
        JsonObject report = StandInServer.store().where("activityShares", "userId", Store.text(user, "userId")).get(0);
        assertEquals("QQ winter-sign", Store.text(report, "type") + " " + Store.text(report, "activityCode"));

        // The bridge is registered under the name "obj". It is called here reflectively by method
        // name, as a page script would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("obj");
        String info = (String) bridge.getClass().getMethod("getUserInfo", String.class).invoke(bridge, url);
        // The user info JSON must hold the signed-in userId as a number, not a quoted string.
        assertTrue(info, info.contains("\"userId\":" + Store.text(user, "userId")));
        bridge.getClass().getMethod("goToBmInvitingFriendsActivity").invoke(bridge);
        assertEquals(InvitingFriendsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job57_webPageShowsItsTitleAndLoadsFromTheH5Setting() throws Exception {
        // as the coupon list's explanation opens it
        Activity page = device.launch(new Intent(app, WebViewActivity.class).putExtra("webUrl", BaseAppConfig.cardHelpUrl).putExtra("title", "卡券说明"));
        assertTrue(Device.texts(page.getWindow().getDecorView()).contains("卡券说明"));
        String loaded = shadowOf((WebView) page.findViewById(R.id.id_wv_activity_forum_webview)).getLastLoadedUrl();
        // the H5 address is read once per app, from the setting a stand-in server of this JVM gave
        assertTrue(loaded, loaded.matches("http://127\\.0\\.0\\.1:\\d+/card/help\\.html"));
    }

    /** Jobs 55 and 57: once a link takes a web page to another site, its bridge hands out nothing and opens nothing. */
    @Test
    public void webPagesAnswerTheirBridgeOnlyOnTheirOwnSite() throws Exception {
        Device.signIn("玩家57");
        String url = System.getProperty("XIAO_HEI_HE_H5_DOMAIN") + "activity/winter-sign.html";
        Activity page = device.launch(new Intent(app, BmWebViewActivity.class).putExtra("url", url));
        WebView web = page.findViewById(R.id.id_wv_activity_activity_webview);
        BmWebViewActivity.JavascriptBridge bridge = (BmWebViewActivity.JavascriptBridge) shadowOf(web).getJavascriptInterface("obj");
        // On its own site the bridge answers, so the null results after leaving are caused by the
        // navigation.
        assertNotNull(bridge.h5Parameter("/activity/sign", ""));
        // Simulates a link that takes the page to another host, as the WebView would report when a
        // page starts loading.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://elsewhere.example/page.html", null);
        assertNull(bridge.getUserInfo(url));
        assertNull(bridge.h5Parameter("/activity/sign", ""));
        assertNull(bridge.getAndroidID());
        assertNull(bridge.getMacAddress());
        // Off-site, the bridge must also refuse to start screens, which the empty
        // next-started-activity check below confirms.
        bridge.goToActivity(InvitingFriendsActivity.class.getName());
        assertNull(shadowOf(page).getNextStartedActivity());
        // a link back to the activity's own site
        shadowOf(web).getWebViewClient().onPageStarted(web, url + "?step=2", null);
        assertNotNull(bridge.getUserInfo(url));

        // WebViewActivity has a separate bridge type, so the same off-site rule is checked for it
        // too.
        Activity help = device.launch(new Intent(app, WebViewActivity.class).putExtra("webUrl", BaseAppConfig.cardHelpUrl).putExtra("title", "卡券说明"));
        WebView helpWeb = help.findViewById(R.id.id_wv_activity_forum_webview);
        WebViewActivity.JavaScriptCallBack helpBridge = (WebViewActivity.JavaScriptCallBack) shadowOf(helpWeb).getJavascriptInterface("obj");
        assertNotNull(helpBridge.h5Parameter("/card/list", ""));
        shadowOf(helpWeb).getWebViewClient().onPageStarted(helpWeb, "https://elsewhere.example/page.html", null);
        assertNull(helpBridge.h5Parameter("/card/list", ""));
    }

    @Test
    public void webPageScriptSharesOnceHidesTheBarAndOpensAPageOverItself() throws Exception {
        String url = System.getProperty("XIAO_HEI_HE_H5_DOMAIN") + "activity/winter-sign.html";
        Activity page = device.launch(new Intent(app, BmWebViewActivity.class).putExtra("url", url));
        WebView web = page.findViewById(R.id.id_wv_activity_activity_webview);
        BmWebViewActivity.JavascriptBridge bridge = (BmWebViewActivity.JavascriptBridge) shadowOf(web).getJavascriptInterface("obj");
        // Counts the dialogs already shown, so exactly one new dialog can be asserted.
        int shown = ShadowDialog.getShownDialogs().size();
        bridge.share("冬日签到", "签到领奖", url, "");
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // FutureTask lets get() wait for the call and rethrow anything it throws.
        FutureTask<Void> script = new FutureTask<>(bridge::hideHead, null); // a page's script calls in on the bridge's own thread
        new Thread(script).start();
        script.get();
        // Advances the looper so that any change the bridge posted to the main thread takes effect
        // before the check.
        device.run(100);
        assertEquals(View.GONE, page.findViewById(R.id.id_babv_activity_activity_backView).getVisibility());
        // The bridge should add a second WebView to the same parent. It is taken as the parent's
        // last child.
        bridge.isAddWebView(url + "?step=2");
        ViewGroup frame = (ViewGroup) web.getParent();
        WebView added = (WebView) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(url + "?step=2", shadowOf(added).getLastLoadedUrl());
        // Finishing the page must destroy the added WebView as well as the original.
        page.finish();
        device.run(100);
        assertTrue(shadowOf(added).wasDestroyCalled());
    }

    @Test
    public void myGamesClosedBeforeItsListArrivesTakesNoList() throws Exception {
        JsonObject row = new JsonObject();
        row.add("userId", Device.signIn("玩家58").get("userId"));
        row.addProperty("appId", 1001);
        StandInServer.store().insert("favorites", row);
        Activity games;
        // The lock is released only after the screen is finished and the looper has run 50 ms, so
        // any reply reaches a finished activity.
        synchronized (StandInServer.store()) { // the server answers only once the screen is gone
            games = device.launch(new Intent(app, MyGameActivity.class));
            games.finish();
            device.run(50);
        }
        // Gives the late reply time to arrive. The adapter must still be empty afterwards.
        device.run(2000);
        // A count of zero shows the finished screen ignored the late reply.
        assertEquals(0, ((RecyclerView) games.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void job58_myGamesShowsFavouritesAndThenPlayedGames() throws Exception {
        JsonObject user = Device.signIn("玩家58");
        JsonObject row = new JsonObject();
        row.add("userId", user.get("userId"));
        row.addProperty("appId", 1001);
        StandInServer.store().insert("favorites", row);
        // Gson's deepCopy gives a separate object, so setting appId 1002 leaves the first inserted
        // row unchanged.
        row = row.deepCopy();
        row.addProperty("appId", 1002);
        StandInServer.store().insert("playedApps", row);
        // opened as the 我的 tab's 我的游戏 tile opens it
        Activity games = device.launch(new Intent(app, MyGameActivity.class));
        View root = games.getWindow().getDecorView();
        // The first tab shows only the favourite. The played game appears only after switching to
        // 最近玩过.
        assertTrue(await(root, "星际远征").toString(), !Device.texts(root).contains("仙侠GM版"));
        Device.tap(root, "最近玩过");
        List<String> texts = await(root, "仙侠GM版");
        assertTrue(texts.toString(), !texts.contains("星际远征"));
    }

    @Test
    public void job61_myTabShowsTheSignedInUserAndItsTilesOpenTheirScreens() throws Exception {
        // Following the comment on this line, 12000 divided by 100 should show as 八门豆 120.00.
        StandInServer.store().find("users", "userId", "1").addProperty("bmbAmount", 12000); // 120 yuan, kept in cents
        Activity main = device.launchMain(null);
        ((ViewPager) main.findViewById(R.id.tab_content)).setCurrentItem(2);
        device.run(500);
        // Signing in after the tab is already shown checks that the tab refreshes when login
        // completes.
        device.signInSavedAccount(); // the start's automatic login, completing while the tab is shown
        View root = main.getWindow().getDecorView();
        // one pushed notice and the message centre's two unread messages
        List<String> texts = await(root, "玩家01", "账号：player01", "八门豆 120.00", "消息 3", "积分 10", "VIP1", "邀请好友");
        assertTrue(texts.toString(), texts.containsAll(List.of("账号：player01", "八门豆 120.00", "积分 10")));
        // Each pair gives a tile's text and the simple class name of the screen it should start.
        String[][] tiles = {{"VIP特权", "MemberCenterActivity"}, {"任务中心", "TaskCenterActivity"}, {"充值返利", "RebateActivity"},
                {"邀请好友", "InvitingFriendsActivity"}, {"活动", "ActivityCenter"}, {"我的游戏", "MyGameActivity"}, {"我的账单", "MyBillActivity"},
                {"意见反馈", "FeedbackActivity"}, {"下载管理", "DownloadManagerActivity"}, {"充值", "BmRechargeActivity"},
                {"VIP1", "MemberCenterActivity"}, {"消息 3", "MessageCenterActivity"}, {"玩家01", "UserInfoActivity"}};
        List<String> opened = new ArrayList<>();
        for (String[] tile : tiles) {
            tap(root, tile[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(main).getNextStartedActivity();
            // The regex strips everything up to the last dot, leaving the simple class name. A
            // tile that started nothing records null instead.
            opened.add(tile[0] + " " + (next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "")));
        }
        List<String> expected = new ArrayList<>();
        for (String[] tile : tiles) {
            expected.add(tile[0] + " " + tile[1]);
        }
        // Comparing whole lists reports every tile that went to the wrong screen in one failure.
        assertEquals(expected, opened);
    }

    @Test
    public void job60_inviteCountIncomeAndShare() throws Exception {
        JsonObject user = Device.signIn("玩家60");
        invited(user, "好友甲", 500);
        invited(user, "好友乙", 1250);
        // opened as a system message's invitation.friends jump opens it
        Activity invite = device.launch(new Intent(app, InvitingFriendsActivity.class));
        // Waits a fixed 1500 ms instead of polling, then reads the screen once.
        device.run(1500);
        List<String> texts = Device.texts(invite.getWindow().getDecorView());
        // 2 invited friends, 5.00 plus 12.50 is 17.50.
        assertTrue(texts.toString(), texts.containsAll(List.of("已邀请 2 人", "累计收益 ¥17.50", "好友甲", "5.00", "好友乙", "12.50")));

        // The tap is limited to the share button's subtree, so any other 立即邀请 text on screen is
        // not used.
        Device.tap(invite.findViewById(R.id.bt_invite_share), "立即邀请");
        device.run(1000);
        shadowOf((AlertDialog) Device.dialog()).clickOnItem(0);
        device.run(1000);
        // Exactly one share row is expected for this user after the first entry of the share
        // dialog is picked.
        assertEquals(1, StandInServer.store().where("inviteShares", "userId", Store.text(user, "userId")).size());
    }
}
