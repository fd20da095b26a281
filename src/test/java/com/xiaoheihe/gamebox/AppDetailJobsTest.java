package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torvenix.pellanix.mvp.ui.activity.BamenSmallProgramActivity;
import com.torvenix.pellanix.mvp.ui.activity.BmGmWebActivity;
import com.torvenix.pellanix.mvp.ui.activity.GiftDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;
import com.torvenix.pellanix.mvp.ui.activity.ReportShareActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.MyCommentActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.PostCommentActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.VoucherAcquisitionActivity;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.MyGiftActivity;
import com.torvenix.pellanix.mvp.ui.activity.appgmdetail.BmAppGmDetailActivity;
import com.google.gson.JsonObject;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.xiaoheihe.standin.server.StandInServer;
import com.xiaoheihe.standin.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 17-31 (app detail, favourites, share, comments, gifts, vouchers, GM and mini games), from the app's start, against
 * the stand-in server. As on a device, Retrofit hands enqueued calls' callbacks to the main thread (see AccountTestSupport).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = NumericAddressShadow.class)
public class AppDetailJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Device device = new Device();
    private Store store;
    private static final String[] TOUCHED = {"giftClaims", "vouchers", "voucherReceipts", "comments", "commentPraises"};
    private final int[] sizes = new int[TOUCHED.length];

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        store = StandInServer.store();
        for (int i = 0; i < TOUCHED.length; i++) {
            sizes[i] = store.table(TOUCHED[i]).size();
        }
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
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            device.run(100);
        }
        assertTrue(condition.getAsBoolean());
        return device.top();
    }

    /** Job 17: the detail page from a bm:// link shows the app, its tags, its detail tab with the announcement and opening server, and the gift tab. */
    @Test
    public void detailPageFromALinkShowsTheAppAndItsTabs() throws Exception {
        Activity detail = openDetail("1001", "星际远征");
        waitFor(() -> shows(detail, "普通礼包"));
        List<String> screen = Device.texts(detail.getWindow().getDecorView());
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("策略", "科幻", "详情", "礼包", "在星海中建立舰队，与好友一起远征。", "新增跨服联赛", "普通礼包")));
        waitFor(() -> shows(detail, "【星际远征】五一活动开启") && shows(detail, "05-01 10:00"));
    }

    /** Job 17: the header's 申请返利 asks a signed-out user to log in and does not open the rebate page. */
    @Test
    public void applyRebateWantsALogin() throws Exception {
        Activity detail = openDetail("1001", "星际远征");
        View apply = detail.findViewById(R.id.tv_apply_reback);
        waitFor(() -> apply.getVisibility() == View.VISIBLE);
        apply.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertTrue(next == null || !next.getComponent().getClassName().equals(RebateActivity.class.getName()));
    }

    /** Job 25: the detail tab's customer-service QQ and players' group open QQ's chat and join pages; the feedback form's 联系客服 the same chat. */
    @Test
    public void customerServiceAndPlayersGroupOpenQq() throws Exception {
        device.signInSavedAccount();
        Activity detail = openDetail("1001", "星际远征");
        detail.findViewById(R.id.tv_poke_me).performClick();
        waitFor(() -> !device.toOtherApps.isEmpty());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", device.toOtherApps.get(0).getDataString());
        detail.findViewById(R.id.tv_additive_group).performClick();
        waitFor(() -> device.toOtherApps.size() == 2);
        assertTrue(device.toOtherApps.get(1).getDataString().endsWith("grpkey1001"));
        detail.findViewById(R.id.app_detail_feedback).performClick();
        Activity feedback = waitFor(() -> device.top() instanceof ReportShareActivity);
        assertTrue(Device.tap(feedback.getWindow().getDecorView(), "联系客服"));
        waitFor(() -> device.toOtherApps.size() == 3);
        assertEquals(device.toOtherApps.get(0).getDataString(), device.toOtherApps.get(2).getDataString());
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
        // a link in the game leads to another site, which gets no user
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://elsewhere.example/", null);
        assertNull(((BamenSmallProgramActivity.JsBridge) shadowOf(page).getJavascriptInterface("chomoogame")).getUserInfo("mini/index.html"));
        game.findViewById(R.id.img_small_close).performClick();
        waitFor(() -> device.top() instanceof MainActivity);
    }

    /**
     * The store outlives a test: what a test adds to these tables is taken out again. Requests still on their way
     * are let finish first: sent once the test's app is gone, they would find no package to sign with.
     */
    @After
    public void tearDown() throws Exception {
        device.settle();
        for (int i = 0; i < TOUCHED.length; i++) {
            List<JsonObject> rows = store.table(TOUCHED[i]);
            rows.subList(sizes[i], rows.size()).clear();
        }
    }

    /** Job 28: 我的礼包 lists the codes the user has claimed. */
    @Test
    public void myGiftsListTheClaimedCodes() throws Exception {
        device.signInSavedAccount();
        JsonObject claim = new JsonObject();
        claim.addProperty("giftBagId", "202");
        claim.addProperty("userId", "1");
        claim.addProperty("cdk", "STAR-MAY-0001");
        claim.addProperty("createTime", "2026-12-01 10:00:00");
        store.insert("giftClaims", claim);
        Activity detail = openDetail("1001", "星际远征");
        detail.findViewById(R.id.tv_my_gift).performClick();
        Activity mine = waitFor(() -> device.top() instanceof MyGiftActivity && shows(device.top(), "礼包号：STAR-MAY-0001"));
        assertTrue(Device.texts(mine.getWindow().getDecorView()).contains("五一礼包"));
    }

    /** Job 29: the detail page's voucher strip opens the game's vouchers; those not yet received are received once. */
    @Test
    public void vouchersNotYetReceivedAreReceivedOnce() throws Exception {
        device.signInSavedAccount();
        JsonObject voucher = new JsonObject();
        voucher.addProperty("appId", 5001);
        voucher.addProperty("name", "星际远征20元券");
        voucher.addProperty("amount", 2000);
        store.insert("vouchers", voucher);
        Activity detail = openDetail("1001", "星际远征");
        waitFor(() -> shows(detail, "送15元代金券"));
        detail.findViewById(R.id.constraint_vouchers).performClick();
        Activity vouchers = waitFor(() -> device.top() instanceof VoucherAcquisitionActivity && shows(device.top(), "一键领取"));
        Device.tap(vouchers.getWindow().getDecorView(), "一键领取");
        waitFor(() -> !shows(vouchers, "一键领取"));
        assertEquals(1, store.where("voucherReceipts", "voucherId", Store.text(voucher, "id")).size());
    }

    /** A comment of user 2 on the GM game 1002, written at the given time. */
    private JsonObject gmComment(String content, String createTime) {
        JsonObject comment = new JsonObject();
        comment.addProperty("objectType", 1);
        comment.addProperty("targetId", 1002);
        comment.addProperty("userId", 2);
        comment.addProperty("content", content);
        comment.addProperty("score", 5);
        comment.addProperty("createTime", createTime);
        return store.insert("comments", comment);
    }

    /** Opens the GM page of game 1002 from its bm:// link, on its comment tab. */
    private Activity openGmComments() throws Exception {
        Activity main = device.launchMain(null);
        device.run(500);
        DeepLinkRouter.navigateDeepLink(main, "bm://gm.details?appId=1002");
        Activity gm = waitFor(() -> device.top() instanceof BmAppGmDetailActivity && shows(device.top(), "仙侠GM版"));
        ((ViewPager) gm.findViewById(R.id.home_detail_vp)).setCurrentItem(1);
        return gm;
    }

    /** The row of a list (a RecyclerView's child) that shows the given text, or null. */
    private static View rowShowing(View view, String text) {
        if (view.getParent() instanceof RecyclerView && Device.texts(view).contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = rowShowing(((ViewGroup) view).getChildAt(i), text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /** A finger's tap on the middle of a view inside the given area: whichever view is on top there takes it. */
    private void touch(View area, View target) throws Exception {
        int[] origin = new int[2];
        int[] spot = new int[2];
        area.getLocationInWindow(origin);
        target.getLocationInWindow(spot);
        float x = spot[0] - origin[0] + target.getWidth() / 2f;
        float y = spot[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        device.run(200);
    }

    /** Job 20: the GM page's comment tab lists the game's comments; a tap on a comment's star likes it, and 最新 puts the newest first. */
    @Test
    public void commentTabListsLikesAndSorts() throws Exception {
        device.signInSavedAccount();
        JsonObject comment = gmComment("GM福利给力", "2026-12-01 10:00:00");
        gmComment("元宝送得很多", "2026-12-02 10:00:00");
        Activity gm = openGmComments();
        waitFor(() -> shows(gm, "GM福利给力"));
        RecyclerView list = gm.findViewById(R.id.comment_recycleView);
        View row = rowShowing(list, "GM福利给力");
        touch(row, row.findViewById(R.id.comment_item_star_img));
        waitFor(() -> store.where("commentPraises", "commentId", Store.text(comment, "id")).size() == 1);

        assertTrue(Device.tap(list, "最新"));
        waitFor(() -> list.getLayoutManager().findViewByPosition(1) != null
                && Device.texts(list.getLayoutManager().findViewByPosition(1)).contains("元宝送得很多"));
    }

    /** Job 26: at a phone's size the gift tab shows both gifts; with the game installed, its 领取 hands the user a code, which the row shows and copies. */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void giftTabClaimsACodeForAnInstalledGame() throws Exception {
        device.signInSavedAccount();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.standin.game.starfare";
        shadowOf(app.getPackageManager()).installPackage(installed);
        Activity detail = openDetail("1001", "星际远征");
        View gifts = waitFor(() -> shows(detail, "新手礼包")).findViewById(R.id.gift_recycler_view);
        assertTrue(Device.texts(gifts).contains("五一礼包"));
        assertTrue(Device.tap(gifts, "领取"));
        waitFor(() -> Device.texts(gifts).contains("礼包号：STAR-NEW-0001"));
        gifts.findViewById(R.id.tv_app_gift_copy).performClick();
        assertEquals("STAR-NEW-0001", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    /** Job 27: 充值礼包 lists the game's recharge gifts; 领取 claims one, and the reloaded row shows it claimed. */
    @Test
    public void rechargeGiftIsClaimedFromTheGiftTab() throws Exception {
        device.signInSavedAccount();
        Activity detail = openDetail("1001", "星际远征");
        waitFor(() -> shows(detail, "新手礼包"));
        detail.findViewById(R.id.linear_recharge_gift).performClick();
        View tab = waitFor(() -> shows(detail, "充值98元礼包")).findViewById(R.id.home_detail_vp);
        assertTrue(Device.tap(tab, app.getString(R.string.receive_gift)));
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> Device.texts(tab).contains(app.getString(R.string.received_gift)));
        assertEquals(1, store.where("giftClaims", "giftBagId", "301").size());
        rowShowing(tab, "充值98元礼包").performClick();
        Activity gift = waitFor(() -> device.top() instanceof GiftDetailActivity && shows(device.top(), "高级战舰x1"));
        assertTrue(shows(gift, app.getString(R.string.received_gift)));
    }

    /**
     * Job 21: 我要评论 on the GM page's comment tab opens the comment form; a picture from the device goes up first, then
     * the comment is stored with it, and the tab lists it once the form hands its result back.
     */
    @Test
    public void commentWithAPictureIsPostedAndListed() throws Exception {
        device.signInSavedAccount();
        Activity gm = openGmComments();
        waitFor(() -> gm.findViewById(R.id.id_detail_bottom_comment).isShown());
        gm.findViewById(R.id.id_detail_bottom_comment).performClick();
        Activity post = waitFor(() -> device.top() instanceof PostCommentActivity);
        ((EditText) post.findViewById(R.id.post_comment_content)).setText("仙侠副本很有意思");
        ((RatingBar) post.findViewById(R.id.post_comment_score)).setRating(4);

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        RecyclerView photos = (RecyclerView) ((ViewGroup) post.findViewById(R.id.post_comment_photos)).getChildAt(0);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo_picker_photo).performClick();
        device.run(100);
        Intent pick = device.toOtherApps.get(device.toOtherApps.size() - 1);
        File picture = new File(app.getCacheDir(), "screenshot.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        post.findViewById(R.id.post_comment_submit).performClick();
        waitFor(post::isFinishing);
        JsonObject comment = store.where("comments", "content", "仙侠副本很有意思").get(0);
        assertEquals("4", Store.text(comment, "score"));
        assertEquals(1, comment.getAsJsonArray("fileList").size());
        shadowOf(gm).receiveResult(post.getIntent(), shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        waitFor(() -> shows(gm, "仙侠副本很有意思"));
    }

    /** Job 23: my comments lists the user's own comments and no one else's (MyCommentActivity.start, which no screen calls). */
    @Test
    public void myCommentsListOnlyTheUsersOwn() throws Exception {
        device.signInSavedAccount();
        MyCommentActivity.start(device.launchMain(null));
        Activity mine = waitFor(() -> device.top() instanceof MyCommentActivity && shows(device.top(), "战斗很爽快，舰队搭配有深度。"));
        assertFalse(shows(mine, "画面不错，就是新手引导有点长。"));
    }
}
