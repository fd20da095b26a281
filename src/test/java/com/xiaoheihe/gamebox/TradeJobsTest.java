/*
 * Runs the account-trading screens on a Robolectric device against StandInServer's store, then
 * checks the rows the app leaves behind. Prices and coin balances in the store are whole
 * hundredths: 100 typed becomes 10000, and 0.5 becomes 50. The tall screen from the qualifiers
 * lets more list rows be laid out, because row() only finds rows that exist as children.
 * NumericAddressShadow gives the upload path Android's answer for host names. Screens are reached
 * by taps, by ARouter paths or by direct intents, with fixed waits between steps. The store is not
 * reset between tests, so each test uses its own listing or sub-account.
 */
package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melvoto.mvp.view.activity.AccountTransactionActivity;
import com.melvoto.mvp.view.activity.AtWebViewActivity;
import com.melvoto.mvp.view.activity.BuyNowActivity;
import com.melvoto.mvp.view.activity.CommodityDetailsActivity;
import com.melvoto.mvp.view.activity.IWantSellActivity;
import com.melvoto.mvp.view.activity.MyTrumpetActivity;
import com.melvoto.mvp.view.activity.RecoveryRecordActivity;
import com.melvoto.mvp.view.activity.TransactionDetailsActivity;
import com.melvoto.mvp.view.activity.SelectTrumpetActivity;
import com.melvoto.mvp.view.activity.TransactionRecordActivity;
import com.melvoto.mvp.view.activity.TrumpetRecoveryActivity;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.widget.noviceGuide.view.NoviceGuideView;
import com.torvenix.plugin.pay.JokePlugin;
import com.xiaoheihe.standin.server.StandInServer;
import com.xiaoheihe.standin.server.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Jobs 75-83 (account trading), each from where the app opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp", shadows = NumericAddressShadow.class)
public class TradeJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Device device = new Device();
    private Store store;

    @Before
    public void signIn() throws Exception {
        StandInServer.start();
        store = StandInServer.store();
        device.signInSavedAccount();
        // Fails early if signing in did not leave the cached user logged in; later steps depend on
        // it.
        assertTrue(SystemUserCache.loadUserCache().loginStatus);
    }

    /**
     * Reads every text in the top activity's window, including views in hidden pager pages.
     */
    private List<String> screen() {
        return Device.texts(device.top().getWindow().getDecorView());
    }

    /** Taps the row of a list that shows the given text. */
    private void tapRow(int listId, String text) throws Exception {
        // row() throws with the screen's texts when nothing matches; the 500 ms wait lets the tap
        // open its screen.
        row(listId, text).performClick();
        device.run(500);
    }

    @Test
    public void job75_marketFilteredByGameOpensAListing() throws Exception {
        device.launch(new Intent(app, AccountTransactionActivity.class));
        device.run(1000);
        assertTrue(screen().toString(), screen().contains("三国战记周瑜号低价出"));
        // tv_choice opens the game filter; search_click inside the game's row applies it, so
        // listings of other games drop out.
        device.top().findViewById(com.melvoto.R.id.tv_choice).performClick();
        device.run(800);
        row(com.melvoto.R.id.recyclerView, "三国战记").findViewById(com.melvoto.R.id.search_click).performClick();
        device.run(800);
        assertFalse(screen().toString(), screen().contains("仙侠世界"));
        tapRow(com.melvoto.R.id.recyclerView, "三国战记周瑜号低价出");
        device.run(500);
        assertTrue(device.top() instanceof CommodityDetailsActivity);
        assertTrue(screen().toString(), screen().contains("立即购买"));
    }

    /** From the market to the checkout of a listing, with coins to use or not. */
    private BuyNowActivity checkout(String listing, long coins) throws Exception {
        // The balance is written into the store before the market opens, so the checkout reads the
        // new amount. For example, 13000 leaves 200 after a 12800 purchase.
        store.find("users", "userId", 1).addProperty("bmbAmount", coins);
        device.launch(new Intent(app, AccountTransactionActivity.class));
        device.run(800);
        tapRow(com.melvoto.R.id.recyclerView, listing);
        device.run(500);
        Device.tap(device.top().getWindow().getDecorView(), "立即购买");
        device.run(1000);
        return (BuyNowActivity) device.top();
    }

    @Test
    public void job76_buyAListingWithPlatformCoins() throws Exception {
        BuyNowActivity buy = checkout("仙侠世界昆仑掌门满级出售", 13000);
        // img_choice turns on paying with coins. btn_buy then asks for confirmation in a dialog.
        buy.findViewById(com.melvoto.R.id.img_choice).performClick();
        buy.findViewById(com.melvoto.R.id.btn_buy).performClick();
        device.run(300);
        Device.tap(Device.dialog().getWindow().getDecorView(), "确认购买");
        device.run(1500);

        assertTrue(device.top() instanceof TransactionDetailsActivity);
        assertEquals("sold", store.find("goods", "id", 1).get("stage").getAsString());
        // 13000 minus 200 shows that 12800 was charged for listing 1.
        assertEquals(200, store.find("users", "userId", 1).get("bmbAmount").getAsLong());
    }

    @Test
    public void channelPaymentTheProviderLeavesUnpaidBuysNothing() throws Exception {
        JokePlugin.init(app, 1); // as the main screen does at start
        BuyNowActivity buy = checkout("三国战记周瑜号低价出", 0);
        device.run(500);
        // Takes the first channel row that the checkout lists.
        RecyclerView channels = buy.findViewById(com.melvoto.R.id.pay_recycle_view);
        channels.getChildAt(0).findViewById(com.melvoto.R.id.pay).performClick();
        // Ten seconds lets the payment provider report back before the outcome is checked.
        device.run(10000);

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("sale", store.find("goods", "id", 2).get("stage").getAsString());
        // The newest pay order is the one this purchase created; payStatus 0 means it was left
        // unpaid.
        assertEquals(0, store.table("payOrders").get(store.table("payOrders").size() - 1).get("payStatus").getAsInt());
    }

    @Test
    public void channelPaymentOfAPriceWithCentsChargesTheCents() throws Exception {
        JokePlugin.init(app, 1); // as the main screen does at start
        // 5050 hundredths is a price of 50.50; the order amount below must keep the 50 cents
        // rather than round them off.
        store.find("goods", "id", 2).addProperty("price", 5050);
        BuyNowActivity buy = checkout("三国战记周瑜号低价出", 0);
        device.run(500);
        RecyclerView channels = buy.findViewById(com.melvoto.R.id.pay_recycle_view);
        channels.getChildAt(0).findViewById(com.melvoto.R.id.pay).performClick();
        device.run(10000);

        assertEquals(5050, store.table("payOrders").get(store.table("payOrders").size() - 1).get("amount").getAsLong());
    }

    @Test
    public void aPriceChangedSinceTheDetailsStopsThePurchase() throws Exception {
        BuyNowActivity buy = checkout("三国战记周瑜号低价出", 6000);
        // The price changes after the checkout has loaded, so the checkout still holds the old
        // 6000 when it submits.
        store.find("goods", "id", 2).addProperty("price", 4000);
        buy.findViewById(com.melvoto.R.id.img_choice).performClick();
        buy.findViewById(com.melvoto.R.id.btn_buy).performClick();
        device.run(300);
        Device.tap(Device.dialog().getWindow().getDecorView(), "确认购买");
        device.run(1000);

        assertTrue(Device.texts(Device.dialog().getWindow().getDecorView()).toString(),
                Device.texts(Device.dialog().getWindow().getDecorView()).contains("当前商品价格有变动，请返回商品详情页刷新价格后重新购买。"));
        assertEquals("sale", store.find("goods", "id", 2).get("stage").getAsString());
        // Neither the listing nor the balance changes when the purchase is refused.
        assertEquals(6000, store.find("users", "userId", 1).get("bmbAmount").getAsLong());
    }

    @Test
    public void job83_tradeNoticePageSignsTheCallsItsScriptMakes() throws Exception {
        device.launch(new Intent(app, AccountTransactionActivity.class));
        device.run(800);
        device.top().findViewById(com.melvoto.R.id.at_transaction_details).performClick();
        device.run(500);
        assertTrue(device.top() instanceof AtWebViewActivity);
        WebView page = device.top().findViewById(com.melvoto.R.id.id_at_webView);
        // The page loads the configured instructions URL.
        assertEquals(BaseAppConfig.instructionsUrl, shadowOf(page).getLastLoadedUrl());

        // The page's script reaches this bridge under the name "obj".
        AtWebViewActivity.H5ParamBridge bridge = (AtWebViewActivity.H5ParamBridge) shadowOf(page).getJavascriptInterface("obj");
        // Asks the bridge for the signing fields for this path with an empty body, as the page's
        // script would.
        JSONObject params = new JSONObject(bridge.h5Parameter("/accountTransaction/copyWrite", ""));
        // start() is called only for its returned base URL, to which the path is appended.
        HttpURLConnection call = (HttpURLConnection) new URL(StandInServer.start() + "accountTransaction/copyWrite").openConnection();
        call.setRequestProperty("AccessId", params.getString("AccessId"));
        call.setRequestProperty("Access-Sign", params.getString("AccessSign"));
        call.setRequestProperty("Access-Timestamp", params.getString("time"));
        // The server answers 200 only when AccessId, signature and timestamp from the bridge are
        // accepted.
        assertEquals(200, call.getResponseCode());
    }

    @Test
    public void guidesShowOnlyTheFirstTime() throws Exception {
        device.launch(new Intent(app, AccountTransactionActivity.class));
        device.run(500);
        assertEquals(1, guides());
        device.launch(new Intent(app, AccountTransactionActivity.class));
        device.run(500);
        // The second opening shows no guide, because the first showing was recorded.
        assertEquals(0, guides());

        device.launch(new Intent(app, TrumpetRecoveryActivity.class));
        device.run(500);
        device.top().onWindowFocusChanged(true);
        // Focus arrives twice, yet one guide is expected, so a guide is never added twice on the
        // same screen.
        device.top().onWindowFocusChanged(true);
        assertEquals(1, guides());
    }

    /**
     * Counts only guides that are direct children of the decor view; a guide nested deeper is not
     * counted.
     */
    private int guides() {
        ViewGroup decor = (ViewGroup) device.top().getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            count += decor.getChildAt(i) instanceof NoviceGuideView ? 1 : 0;
        }
        return count;
    }

    @Test
    public void job78and79_recycleASubAccountThenSeeTheRecord() throws Exception {
        // Opened by its ARouter path with the application as context, as other pages reach it.
        ARouter.getInstance().build("/accounttransaction/TrumpetRecoveryActivity").navigation(app);
        device.run(800);
        device.top().findViewById(com.melvoto.R.id.linear_add_game).performClick();
        device.run(800);
        tapRow(com.melvoto.R.id.recyclerView, "仙侠世界");
        device.top().findViewById(com.melvoto.R.id.linear_game_id).performClick();
        device.run(800);
        tapRow(com.melvoto.R.id.trumpet_recyclerView, "小号1002");
        // 9.8 is the recycle value shown for the chosen sub-account.
        assertTrue(screen().toString(), screen().contains("9.8"));

        Device.tap(device.top().getWindow().getDecorView(), "立即回收");
        device.run(300);
        // The second 立即回收 is the confirm button in the dialog the first one opened.
        Device.tap(Device.dialog().getWindow().getDecorView(), "立即回收");
        device.run(1000);

        assertTrue(device.top() instanceof RecoveryRecordActivity);
        // 980 hundredths is the 9.8 shown before recycling.
        assertEquals(980, store.find("users", "userId", 1).get("bmbAmount").getAsLong());
        assertTrue(store.find("childUsers", "childUserId", 1002).get("recycled").getAsBoolean());
        assertTrue(screen().toString(), screen().contains("小号1002"));
    }

    @Test
    public void job81and82_recordsThenCancelAListingInAudit() throws Exception {
        device.launch(new Intent(app, TransactionRecordActivity.class));
        device.run(1000);
        assertTrue(screen().toString(), screen().contains("暗黑传说刺客号出售"));
        tapRow(com.melvoto.R.id.recyclerView, "暗黑传说刺客号出售");
        assertTrue(device.top() instanceof TransactionDetailsActivity);
        device.run(500);
        assertTrue(screen().toString(), screen().contains("小号1003"));

        Device.tap(device.top().getWindow().getDecorView(), "取消交易");
        device.run(300);
        // The confirm view of the cancel popup, read from the activity's field.
        View popup = ((TransactionDetailsActivity) device.top()).tvComplete;
        assertNotNull(popup);
        popup.performClick();
        device.run(800);

        JsonObject goods = store.find("goods", "id", 5);
        assertEquals(4, goods.get("auditStatus").getAsInt());
        // The reason is set without the test typing any, so it comes from the popup's default
        // choice.
        assertEquals("不想卖了", goods.get("userCancelReason").getAsString());
    }

    @Test
    public void job77_sellASubAccountWithUploadedScreenshots() throws Exception {
        IWantSellActivity sell = sellScreen("暗黑传说", "小号2003");
        // The server number is filled in from the chosen sub-account, not typed.
        assertEquals("暗黑一区", ((TextView) sell.findViewById(com.melvoto.R.id.input_service_number)).getText().toString());

        ((TextView) sell.findViewById(com.melvoto.R.id.input_price)).setText("100");
        ((TextView) sell.findViewById(com.melvoto.R.id.et_title)).setText("仙侠世界青锋剑客出售");
        // Opens the screenshot grid; permission is granted after the click and before the picker
        // cell is tapped.
        sell.findViewById(com.melvoto.R.id.btn_myimg).performClick();
        device.run(100);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The grid's RecyclerView is the first child of nine_img; its first cell starts the image
        // chooser.
        RecyclerView picker = (RecyclerView) ((ViewGroup) sell.findViewById(com.melvoto.R.id.nine_img)).getChildAt(0);
        picker.getChildAt(0).findViewById(com.xiaoheihe.gamebox.R.id.iv_photo_picker_photo).performClick();
        // Three file URIs in ClipData are a multi-pick result with three images.
        ClipData shots = ClipData.newRawUri("shots", screenshot(1));
        shots.addItem(new ClipData.Item(screenshot(2)));
        shots.addItem(new ClipData.Item(screenshot(3)));
        Intent picked = new Intent();
        picked.setClipData(shots);
        // Answers the chooser's intent with the picked images, as the system would after a pick.
        shadowOf(sell).receiveResult(shadowOf(sell).getNextStartedActivity(), Activity.RESULT_OK, picked);
        sell.findViewById(com.melvoto.R.id.btn_submit).performClick();
        device.run(300);
        Device.tap(Device.dialog().getWindow().getDecorView(), "提交申请");
        // Polls in 500 ms steps up to 40 times, about 20 s, because the three uploads come before
        // the listing is saved.
        for (int i = 0; i < 40 && !(device.top() instanceof TransactionDetailsActivity); i++) {
            device.run(500);
        }

        assertTrue(device.top() instanceof TransactionDetailsActivity);
        List<JsonObject> listings = store.where("goods", "childUserId", 2003);
        JsonObject goods = listings.get(listings.size() - 1);
        assertEquals("audit", goods.get("stage").getAsString());
        assertEquals(10000, goods.get("price").getAsLong());
        assertEquals(3, goods.getAsJsonArray("goodsScreenshotsList").size());
        // Each uploaded screenshot leaves one object in ossObjects.
        assertEquals(3, store.table("ossObjects").size());
    }

    @Test
    public void aPriceBelowOneCoinIsListedInCents() throws Exception {
        IWantSellActivity sell = sellScreen("仙侠世界", "小号1001");
        ((TextView) sell.findViewById(com.melvoto.R.id.input_price)).setText("0.5");
        ((TextView) sell.findViewById(com.melvoto.R.id.et_title)).setText("仙侠世界青锋剑客出售");
        sell.findViewById(com.melvoto.R.id.btn_submit).performClick();
        device.run(300);
        Device.tap(Device.dialog().getWindow().getDecorView(), "提交申请");
        device.run(1500);

        List<JsonObject> listings = store.where("goods", "childUserId", 1001);
        assertEquals(1, listings.size());
        // 0.5 coins is stored as 50 hundredths.
        assertEquals(50, listings.get(0).get("price").getAsLong());
    }

    /** Opens the sell screen and picks the game and the sub-account with the given names. */
    private IWantSellActivity sellScreen(String game, String subAccount) throws Exception {
        device.launch(new Intent(app, IWantSellActivity.class));
        // The sell screen is given 3.5 s to load before its pickers are used.
        device.run(3500);
        // choice_game opens the game list; choice_gameminnumber then opens the sub-accounts of the
        // chosen game.
        device.top().findViewById(com.melvoto.R.id.choice_game).performClick();
        device.run(800);
        tapRow(com.melvoto.R.id.recyclerView, game);
        device.top().findViewById(com.melvoto.R.id.choice_gameminnumber).performClick();
        device.run(800);
        tapRow(com.melvoto.R.id.trumpet_recyclerView, subAccount);
        return (IWantSellActivity) device.top();
    }

    private Uri screenshot(int n) throws Exception {
        File file = new File(app.getCacheDir(), "shot" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 40 PNG is enough for upload; the same name for the same n is
            // overwritten.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void job80_mySubAccountsBindAnotherAsCurrent() throws Exception {
        device.launch(new Intent(app, MyTrumpetActivity.class));
        device.run(1500);
        RecyclerView games = device.top().findViewById(com.melvoto.R.id.recyclerView);
        // Taps the expand control of every row showing 三国战记, which reveals that game's
        // sub-accounts.
        for (int i = 0; i < games.getChildCount(); i++) {
            if (Device.texts(games.getChildAt(i)).contains("三国战记")) {
                games.getChildAt(i).findViewById(com.melvoto.R.id.parentClick).performClick();
            }
        }
        device.run(800);
        assertTrue(screen().toString(), screen().contains("当前绑定"));
        Device.tap(device.top().findViewById(com.melvoto.R.id.recyclerView), "绑定");
        device.run(800);

        assertTrue(store.find("childUsers", "childUserId", 1007).get("flag").getAsBoolean());
        // Binding moves the flag: 1007 gains it and 1004, the previous current one, loses it.
        assertFalse(store.find("childUsers", "childUserId", 1004).get("flag").getAsBoolean());
    }

    @Test
    public void inSaleListingTakesANewPriceThenComesOffTheShelf() throws Exception {
        device.launch(new Intent(app, TransactionRecordActivity.class));
        device.run(800);
        Device.tap(device.top().getWindow().getDecorView(), "出售中");
        device.run(800);
        View row = row(com.melvoto.R.id.recyclerView, "三国战记赵云号出售");
        // tv_re_edit opens a price popup in its own window, read through popup().
        row.findViewById(com.melvoto.R.id.tv_re_edit).performClick();
        device.run(300);
        ((TextView) popup().findViewById(com.melvoto.R.id.et_price)).setText("120");
        device.run(300);
        assertEquals("(手续费5%)", ((TextView) popup().findViewById(com.melvoto.R.id.tv_service_charge)).getText().toString());
        // 120 minus the 5% fee is 114.
        assertEquals("114", ((TextView) popup().findViewById(com.melvoto.R.id.tv_price)).getText().toString());
        popup().findViewById(com.melvoto.R.id.btn_submit).performClick();
        device.run(800);
        // 120 typed becomes 12000 hundredths.
        assertEquals(12000, store.find("goods", "id", 6).get("price").getAsLong());

        // The row is looked up again, because the list reloads after the price change.
        row(com.melvoto.R.id.recyclerView, "三国战记赵云号出售").findViewById(com.melvoto.R.id.tv_cancel_transaction).performClick();
        device.run(300);
        popup().findViewById(com.melvoto.R.id.tv_complete).performClick();
        device.run(800);
        assertEquals("closed", store.find("goods", "id", 6).get("stage").getAsString());
    }

    @Test
    public void refusedListingIsEditedAndGoesBackToAudit() throws Exception {
        // The id and status go in as String extras, here listing 7 in status "3".
        Intent detail = new Intent(app, TransactionDetailsActivity.class).putExtra("id", "7").putExtra("status", "3");
        device.launch(detail);
        device.run(800);
        assertTrue(screen().toString(), screen().contains("截图不清晰，请重新上传"));
        device.top().findViewById(com.melvoto.R.id.tv_re_edit).performClick();
        device.run(3500);
        IWantSellActivity edit = (IWantSellActivity) device.top();
        assertEquals("仙侠四区", ((TextView) edit.findViewById(com.melvoto.R.id.input_service_number)).getText().toString());
        ((TextView) edit.findViewById(com.melvoto.R.id.input_price)).setText("88");
        edit.findViewById(com.melvoto.R.id.btn_submit).performClick();
        device.run(300);
        Device.tap(Device.dialog().getWindow().getDecorView(), "提交申请");
        device.run(1500);

        JsonObject goods = store.find("goods", "id", 7);
        assertEquals(0, goods.get("auditStatus").getAsInt());
        // 88 typed becomes 8800 hundredths, and the listing goes back to audit.
        assertEquals(8800, goods.get("price").getAsLong());
    }

    @Test
    public void frozenOrListedSubAccountsCannotBePickedForRecycling() throws Exception {
        device.launch(new Intent(app, TrumpetRecoveryActivity.class));
        device.run(800);
        device.top().findViewById(com.melvoto.R.id.linear_add_game).performClick();
        device.run(800);
        tapRow(com.melvoto.R.id.recyclerView, "暗黑传说");
        device.top().findViewById(com.melvoto.R.id.linear_game_id).performClick();
        device.run(800);
        // Each refused sub-account keeps the picker on top and raises a toast starting with the
        // frozen message.
        for (String refused : new String[]{"小号1006", "小号1003"}) {
            tapRow(com.melvoto.R.id.trumpet_recyclerView, refused);
            assertTrue(device.top() instanceof SelectTrumpetActivity);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("小号已冻结不可回收和交易"));
        }
    }

    /** The row showing the text in a shown list of the given id (a pager keeps its other pages). */
    private View row(int listId, String text) {
        List<View> lists = new ArrayList<>();
        collect(device.top().getWindow().getDecorView(), listId, lists);
        for (View list : lists) {
            RecyclerView shown = (RecyclerView) list;
            for (int i = 0; i < shown.getChildCount(); i++) {
                if (Device.texts(shown.getChildAt(i)).contains(text)) {
                    return shown.getChildAt(i);
                }
            }
        }
        throw new AssertionError(text + " not in " + screen());
    }

    /**
     * Walks the tree depth-first. isShown is false when the view or any ancestor is hidden, so
     * hidden pager pages are skipped.
     */
    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /**
     * Returns the last root view added to the window manager, which is the most recently opened
     * popup or dialog window.
     */
    private View popup() {
        ShadowWindowManagerImpl windows = Shadow.extract(device.top().getSystemService(Context.WINDOW_SERVICE));
        List<View> roots = windows.getViews();
        return roots.get(roots.size() - 1);
    }
}
