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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melvoto.mvp.view.activity.IWantSellActivity;
import com.melvoto.mvp.view.activity.MyTrumpetActivity;
import com.melvoto.mvp.view.activity.RecoveryRecordActivity;
import com.melvoto.mvp.view.activity.TransactionDetailsActivity;
import com.melvoto.mvp.view.activity.SelectTrumpetActivity;
import com.melvoto.mvp.view.activity.TransactionRecordActivity;
import com.melvoto.mvp.view.activity.TrumpetRecoveryActivity;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.widget.noviceGuide.view.NoviceGuideView;
import com.torvenix.pellanix.mvp.ui.service.LoginService;
import com.torvenix.pellanix.util.AccountLocalStore;
import com.xiaoheihe.standin.server.StandInServer;
import com.xiaoheihe.standin.server.Store;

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
        AccountLocalStore.initDatabase();
        AccountLocalStore.saveUser(AccountLocalStore.getLoginType(), "player01", "123456", "", "", "", "", "");
        app.startService(new Intent(app, LoginService.class));
        device.run(2000);
        assertTrue(SystemUserCache.loadUserCache().loginStatus);
    }

    private List<String> screen() {
        return Device.texts(device.top().getWindow().getDecorView());
    }

    /** Taps the row of a list that shows the given text. */
    private void tapRow(int listId, String text) throws Exception {
        row(listId, text).performClick();
        device.run(500);
    }

    @Test
    public void guidesShowOnlyTheFirstTime() throws Exception {
        device.launch(new Intent(app, TrumpetRecoveryActivity.class));
        device.run(500);
        device.top().onWindowFocusChanged(true);
        device.top().onWindowFocusChanged(true);
        assertEquals(1, guides());
    }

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
        ARouter.getInstance().build("/accounttransaction/TrumpetRecoveryActivity").navigation(app);
        device.run(800);
        device.top().findViewById(com.melvoto.R.id.linear_add_game).performClick();
        device.run(800);
        tapRow(com.melvoto.R.id.recyclerView, "仙侠世界");
        device.top().findViewById(com.melvoto.R.id.linear_game_id).performClick();
        device.run(800);
        tapRow(com.melvoto.R.id.trumpet_recyclerView, "小号1002");
        assertTrue(screen().toString(), screen().contains("9.8"));

        Device.tap(device.top().getWindow().getDecorView(), "立即回收");
        device.run(300);
        Device.tap(Device.dialog().getWindow().getDecorView(), "立即回收");
        device.run(1000);

        assertTrue(device.top() instanceof RecoveryRecordActivity);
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
        View popup = ((TransactionDetailsActivity) device.top()).tvComplete;
        assertNotNull(popup);
        popup.performClick();
        device.run(800);

        JsonObject goods = store.find("goods", "id", 5);
        assertEquals(4, goods.get("auditStatus").getAsInt());
        assertEquals("不想卖了", goods.get("userCancelReason").getAsString());
    }

    @Test
    public void job77_sellASubAccountWithUploadedScreenshots() throws Exception {
        device.launch(new Intent(app, IWantSellActivity.class));
        device.run(3500);
        device.top().findViewById(com.melvoto.R.id.choice_game).performClick();
        device.run(800);
        tapRow(com.melvoto.R.id.recyclerView, "暗黑传说");
        device.top().findViewById(com.melvoto.R.id.choice_gameminnumber).performClick();
        device.run(800);
        tapRow(com.melvoto.R.id.trumpet_recyclerView, "小号2003");
        IWantSellActivity sell = (IWantSellActivity) device.top();
        assertEquals("暗黑一区", ((TextView) sell.findViewById(com.melvoto.R.id.input_service_number)).getText().toString());

        ((TextView) sell.findViewById(com.melvoto.R.id.input_price)).setText("100");
        ((TextView) sell.findViewById(com.melvoto.R.id.et_title)).setText("仙侠世界青锋剑客出售");
        sell.findViewById(com.melvoto.R.id.btn_myimg).performClick();
        device.run(100);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        RecyclerView picker = (RecyclerView) ((ViewGroup) sell.findViewById(com.melvoto.R.id.nine_img)).getChildAt(0);
        picker.getChildAt(0).findViewById(com.xiaoheihe.gamebox.R.id.iv_photo_picker_photo).performClick();
        ClipData shots = ClipData.newRawUri("shots", screenshot(1));
        shots.addItem(new ClipData.Item(screenshot(2)));
        shots.addItem(new ClipData.Item(screenshot(3)));
        Intent picked = new Intent();
        picked.setClipData(shots);
        shadowOf(sell).receiveResult(shadowOf(sell).getNextStartedActivity(), Activity.RESULT_OK, picked);
        sell.findViewById(com.melvoto.R.id.btn_submit).performClick();
        device.run(300);
        Device.tap(Device.dialog().getWindow().getDecorView(), "提交申请");
        device.run(4000);

        assertTrue(device.top() instanceof TransactionDetailsActivity);
        List<JsonObject> listings = store.where("goods", "childUserId", 2003);
        JsonObject goods = listings.get(listings.size() - 1);
        assertEquals("audit", goods.get("stage").getAsString());
        assertEquals(10000, goods.get("price").getAsLong());
        assertEquals(3, goods.getAsJsonArray("goodsScreenshotsList").size());
        assertEquals(3, store.table("ossObjects").size());
    }

    private Uri screenshot(int n) throws Exception {
        File file = new File(app.getCacheDir(), "shot" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void job80_mySubAccountsBindAnotherAsCurrent() throws Exception {
        device.launch(new Intent(app, MyTrumpetActivity.class));
        device.run(1500);
        RecyclerView games = device.top().findViewById(com.melvoto.R.id.recyclerView);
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
        assertFalse(store.find("childUsers", "childUserId", 1004).get("flag").getAsBoolean());
    }

    @Test
    public void inSaleListingTakesANewPriceThenComesOffTheShelf() throws Exception {
        device.launch(new Intent(app, TransactionRecordActivity.class));
        device.run(800);
        Device.tap(device.top().getWindow().getDecorView(), "出售中");
        device.run(800);
        View row = row(com.melvoto.R.id.recyclerView, "三国战记赵云号出售");
        row.findViewById(com.melvoto.R.id.tv_re_edit).performClick();
        device.run(300);
        ((TextView) popup().findViewById(com.melvoto.R.id.et_price)).setText("120");
        device.run(300);
        popup().findViewById(com.melvoto.R.id.btn_submit).performClick();
        device.run(800);
        assertEquals(12000, store.find("goods", "id", 6).get("price").getAsLong());

        row(com.melvoto.R.id.recyclerView, "三国战记赵云号出售").findViewById(com.melvoto.R.id.tv_cancel_transaction).performClick();
        device.run(300);
        popup().findViewById(com.melvoto.R.id.tv_complete).performClick();
        device.run(800);
        assertEquals("closed", store.find("goods", "id", 6).get("stage").getAsString());
    }

    @Test
    public void refusedListingIsEditedAndGoesBackToAudit() throws Exception {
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

    private View popup() {
        ShadowWindowManagerImpl windows = Shadow.extract(device.top().getSystemService(Context.WINDOW_SERVICE));
        List<View> roots = windows.getViews();
        return roots.get(roots.size() - 1);
    }
}
