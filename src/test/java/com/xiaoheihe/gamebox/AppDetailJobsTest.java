package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.torvenix.pellanix.mvp.ui.activity.BamenSmallProgramActivity;
import com.torvenix.pellanix.mvp.ui.activity.BmGmWebActivity;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appgmdetail.BmAppGmDetailActivity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.xiaoheihe.standin.server.StandInServer;
import com.xiaoheihe.standin.server.Store;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Jobs 17-31 (app detail, favourites, share, comments, gifts, vouchers, GM and mini games), from the app's start, against
 * the stand-in server. As on a device, Retrofit hands enqueued calls' callbacks to the main thread (see AccountTestSupport).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class AppDetailJobsTest {

    private static String vmName;

    @BeforeClass
    public static void retrofitAsOnADevice() {
        vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
    }

    @AfterClass
    public static void retrofitBack() {
        System.setProperty("java.vm.name", vmName);
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Device device = new Device();
    private Store store;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        store = StandInServer.store();
    }

    /** Opens an app's detail page from the main page through its bm:// link, once its name shows. */
    private Activity openDetail(String appId, String name) throws Exception {
        Activity main = device.launchMain(null);
        device.run(500);
        DeepLinkRouter.navigateDeepLink(main, "bm://app.details?appId=" + appId);
        return waitFor(() -> device.top() instanceof BmAppDetailActivity && shows(device.top(), name));
    }

    private static boolean shows(Activity activity, String text) {
        return Device.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Lets time pass until the condition holds (up to 15 s), and returns the activity on top. */
    private Activity waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            device.run(100);
        }
        assertTrue(condition.getAsBoolean());
        return device.top();
    }

    /** Job 17: the detail page from a bm:// link shows the app, its tags, its detail tab with the opening servers, and the gift tab. */
    @Test
    public void detailPageFromALinkShowsTheAppAndItsTabs() throws Exception {
        Activity detail = openDetail("1001", "星际远征");
        waitFor(() -> shows(detail, "05-01 10:00"));
        List<String> screen = Device.texts(detail.getWindow().getDecorView());
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("策略", "科幻", "详情", "礼包", "在星海中建立舰队，与好友一起远征。", "新增跨服联赛", "普通礼包")));
    }

    /** Job 25: the detail tab's customer-service QQ and players' group open QQ's chat and join pages. */
    @Test
    public void customerServiceAndPlayersGroupOpenQq() throws Exception {
        Activity detail = openDetail("1001", "星际远征");
        detail.findViewById(R.id.tv_poke_me).performClick();
        waitFor(() -> !device.toOtherApps.isEmpty());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", device.toOtherApps.get(0).getDataString());
        detail.findViewById(R.id.tv_additive_group).performClick();
        waitFor(() -> device.toOtherApps.size() == 2);
        assertTrue(device.toOtherApps.get(1).getDataString().endsWith("grpkey1001"));
    }

    /** Job 18: the star adds the app to the user's favourites, and a second tap takes it out. */
    @Test
    public void starFavouritesAndUnfavourites() throws Exception {
        device.signInSavedAccount();
        Activity detail = openDetail("1001", "星际远征");
        detail.findViewById(R.id.home_detail_collection).performClick();
        waitFor(() -> store.where("favorites", "appId", "1001").size() == 1);
        waitFor(() -> app.getString(R.string.collected).equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.home_detail_collection).performClick();
        waitFor(() -> store.where("favorites", "appId", "1001").isEmpty());
    }

    /** Job 19: share asks the server for the link and opens the share board; sharing reports success. */
    @Test
    public void shareOpensTheBoardWithTheServersLink() throws Exception {
        device.signInSavedAccount();
        Activity detail = openDetail("1001", "星际远征");
        detail.findViewById(R.id.home_detail_share).performClick();
        waitFor(() -> Device.dialog() instanceof AlertDialog);
        ListView board = ((AlertDialog) Device.dialog()).getListView();
        assertEquals("WEIXIN", board.getAdapter().getItem(2));
        board.performItemClick(null, 2, 2);
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Job 30: the GM page from its bm:// link; "GM权限" opens the game's web page with the user's login from the server. */
    @Test
    public void gmPagePlaysTheGameWithTheUsersLogin() throws Exception {
        device.signInSavedAccount();
        Activity main = device.launchMain(null);
        device.run(500);
        DeepLinkRouter.navigateDeepLink(main, "bm://gm.details?appId=1002");
        Activity gm = waitFor(() -> device.top() instanceof BmAppGmDetailActivity && shows(device.top(), "仙侠GM版"));
        gm.findViewById(R.id.btn_input_jurisdiction).performClick();
        Activity web = waitFor(() -> device.top() instanceof BmGmWebActivity);
        WebView page = web.findViewById(R.id.id_wv_activity_forum_webview);
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("gm/index.html?userId=1"));
    }

    /** Job 31: the mini-game page loads its game and hands it the signed user; closing it returns to the main page. */
    @Test
    public void miniGameGetsTheUserAndClosesToTheMainPage() throws Exception {
        device.signInSavedAccount();
        Activity game = device.launch(new Intent(app, BamenSmallProgramActivity.class).putExtra("webUrl", "http://127.0.0.1/mini/index.html"));
        WebView page = game.findViewById(R.id.id_wv_activity_small_webview);
        assertEquals("http://127.0.0.1/mini/index.html", shadowOf(page).getLastLoadedUrl());
        String user = ((BamenSmallProgramActivity.JsBridge) shadowOf(page).getJavascriptInterface("chomoogame")).getUserInfo("mini/index.html");
        assertTrue(user, user.contains("\"userId\":1") && user.contains("AccessSign"));
        game.findViewById(R.id.img_small_close).performClick();
        waitFor(() -> device.top() instanceof MainActivity);
    }
}
