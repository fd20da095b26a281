package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;

import com.google.gson.JsonObject;
import com.torvenix.membercenter.dialog.EquityUpgradeDialog;
import com.torvenix.membercenter.mvp.view.activity.MemberCenterActivity;
import com.torvenix.pellanix.mvp.ui.activity.BuyPlusMemberActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BillDetailsActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BmBeanDetailsActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BmRechargeActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.MyBillActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.PaymentPageActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.RedCardVoucherActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.RevenueExpenditureActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.VoucherDetailsActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.WebActivity;
import com.torvenix.pellanix.widget.wheelView.NumericWheelAdapter;
import com.torvenix.pellanix.widget.wheelView.WheelView;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs 47-53: recharge and payment, bills, platform-coin flows, red cards and vouchers, Plus, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by the helpers below: run lets app time pass, and top gives the activity now in
     * front.
     */
    private final Device device = new Device();

    @Before
    public void setUp() {
        // Runs before every test, ahead of Device.signIn and any row() call, which both write to
        // the server's store.
        StandInServer.start();
    }

    /** A row of the user's table (bills, coinFlows ...) with the given fields (name, value pairs). */
    private static void row(String table, JsonObject user, Object... fields) {
        // Every row starts with the user's userId, so the server's per-user lookups, such as
        // orders() below, find it.
        JsonObject row = new JsonObject();
        row.add("userId", user.get("userId"));
        // fields alternate name and value. An odd count throws ArrayIndexOutOfBoundsException on
        // the last name, and a value that is neither Number nor String throws ClassCastException.
        for (int i = 0; i < fields.length; i += 2) {
            // Numbers keep their JSON number type, so "transFlag", 1 and "amount", 1200 are stored
            // as numbers rather than text.
            if (fields[i + 1] instanceof Number) {
                row.addProperty((String) fields[i], (Number) fields[i + 1]);
            } else {
                row.addProperty((String) fields[i], (String) fields[i + 1]);
            }
        }
        StandInServer.store().insert(table, row);
    }

    /** Lets time pass until the condition holds (the server answers on other threads), twenty seconds at most. */
    private void until(BooleanSupplier condition) throws Exception {
        // The limit is wall-clock time, while device.run advances the app in 100 ms steps. On
        // timeout until returns quietly, so the assertion that follows is what fails.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            device.run(100);
        }
    }

    /**
     * Collects every text under the window's decor view afresh on each call, so conditions polled
     * by until see the latest screen.
     */
    private List<String> texts(Activity activity) {
        return Device.texts(activity.getWindow().getDecorView());
    }

    /** The user's pay orders in the server's store. */
    private static List<JsonObject> orders(JsonObject user) {
        // Reads straight from the server's store, so tests check what the server recorded, not
        // what a page displays.
        return StandInServer.store().where("payOrders", "userId", user.get("userId").getAsString());
    }

    /** The main page with its 我的 tab shown. */
    private Activity myTab() throws Exception {
        // Page index 2 of tab_content is taken as the 我的 tab. run(500) lets it lay out and load
        // before callers look up its views.
        Activity main = device.launchMain(null);
        ((ViewPager) main.findViewById(R.id.tab_content)).setCurrentItem(2);
        device.run(500);
        return main;
    }

    /** The recharge page as a user opens it: the 充值 button of the 我的 tab, once its pay channels show. */
    private RecyclerView openRecharge() throws Exception {
        // The wait for exactly two channel rows matters because callers tap child 0 or 1 directly,
        // and RecyclerView has no children until the channels load.
        myTab().findViewById(R.id.tv_my_recharge).performClick();
        device.run(200);
        RecyclerView channels = device.top().findViewById(R.id.pay_recycleView);
        until(() -> channels.getChildCount() == 2);
        return channels;
    }

    /**
     * Gives null while no EquityUpgradeDialog is showing, which lets until poll for one. A dialog
     * in the shown list that has since been dismissed is skipped.
     */
    private static Dialog upgradeDialog() {
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof EquityUpgradeDialog && dialog.isShowing())
                .findFirst().orElse(null);
    }

    /**
     * position counts the RecyclerView's attached children, not adapter items, so only rows
     * already on screen can be reached. run(500) gives the next activity time to start.
     */
    private void tapRow(Activity activity, int list, int position) throws Exception {
        ((RecyclerView) activity.findViewById(list)).getChildAt(position).performClick();
        device.run(500);
    }

    @Test
    public void job49_billAndItsDetail() throws Exception {
        // The first bill splits 1200 into 700 of bmbAmount and 300 of bmbCardAmount. The detail
        // therefore shows -12.00 in total, -7.00, and -3.00 beside 红包.
        JsonObject user = Device.signIn("wallet");
        row("bills", user, "transName", "购买礼包", "orderNo", "BM49-11", "amount", 1200, "bmbAmount", 700,
                "bmbCardAmount", 300, "createTime", "2026-11-05 10:00:00");
        row("bills", user, "transName", "购买金币", "orderNo", "BM49-10", "amount", 600, "bmbAmount", 600,
                "createTime", "2026-10-05 10:00:00");
        RecyclerView menu = myTab().findViewById(R.id.rv_my_menu);
        until(() -> menu.getChildCount() > 0);
        // Clicks every menu row whose texts include 我的账单. The loop does not stop after the first
        // match.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (Device.texts(menu.getChildAt(i)).contains("我的账单")) {
                menu.getChildAt(i).performClick();
            }
        }
        device.run(200);
        Activity bills = device.top();
        assertTrue(bills instanceof MyBillActivity);
        until(() -> texts(bills).contains("购买金币"));
        assertTrue(texts(bills).toString(), texts(bills).containsAll(List.of("购买礼包", "-12.00", "购买金币", "-6.00")));

        // Row 0 opens BM49-11, the later of the two bills, so the list puts the newest bill first.
        tapRow(bills, R.id.recycler_view, 0);
        Activity detail = device.top();
        assertTrue(detail instanceof BillDetailsActivity);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(List.of("BM49-11", "-12.00", "-7.00", "红包", "-3.00")));

        // the month filter: October 2026 keeps only that month's bill
        bills.findViewById(R.id.linear_date_selection).performClick();
        // The date picker opens as a PopupWindow outside the activity's views, so it is reached
        // through the application's latest popup.
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        WheelView year = picker.findViewById(R.id.date_year);
        // The year wheel counts from its adapter's minimum, so the index is the wanted year minus
        // that minimum. Index 9 on the month wheel is its tenth entry.
        year.setCurrentItem(2026 - ((NumericWheelAdapter) year.getViewAdapter()).getMinValue());
        ((WheelView) picker.findViewById(R.id.date_month)).setCurrentItem(9);
        picker.findViewById(R.id.date_ok).performClick();
        // The filtered list reloads from the server, so the test waits until the gift bill is gone
        // before checking.
        until(() -> !texts(bills).contains("购买礼包"));
        assertTrue(texts(bills).toString(), texts(bills).contains("购买金币") && !texts(bills).contains("购买礼包"));
    }

    @Test
    public void job50_coinIncomeAndSpendingWithTheDetail() throws Exception {
        JsonObject user = Device.signIn("wallet");
        // transFlag 1 marks income, so 5000 shows as +50.00. The bill below shows on the same page
        // as spending, -6.00.
        row("coinFlows", user, "transFlag", 1, "transName", "充值平台币", "amount", 5000, "createTime", "2026-11-01 10:00:00");
        row("bills", user, "transName", "购买金币", "amount", 600, "bmbAmount", 600, "createTime", "2026-11-02 10:00:00");
        Activity flows = device.launch(new Intent(app, RevenueExpenditureActivity.class));
        until(() -> texts(flows).contains("充值平台币"));
        assertTrue(texts(flows).toString(), texts(flows).containsAll(List.of("购买金币", "-6.00", "充值平台币", "+50.00")));

        // Row 0 is the bill, the later of the two rows, so its detail shows 支出 and the bill's own
        // createTime.
        tapRow(flows, R.id.recycler_view, 0);
        Activity detail = device.top();
        assertTrue(detail instanceof BmBeanDetailsActivity);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(List.of("购买金币", "-6.00", "支出", "2026-11-02 10:00:00")));
    }

    @Test
    public void job51_voucherDetailFromTheCouponTab() throws Exception {
        JsonObject user = Device.signIn("wallet");
        // Only the receipt is seeded here. The voucher's name, face value and terms asserted below
        // are not written by this test and must come from the server's data for id 401.
        row("voucherReceipts", user, "voucherId", 401, "createTime", "2026-11-01 09:00:00");
        // as the message centre opens the wallet; its coupon tab shows first
        Activity wallet = device.launch(new Intent(app, RedCardVoucherActivity.class));
        until(() -> texts(wallet).contains("星际远征10元券"));
        tapRow(wallet, R.id.recyclerview, 0);
        Activity detail = device.top();
        assertTrue(detail instanceof VoucherDetailsActivity);
        until(() -> texts(detail).contains("仅限星际远征"));
        assertTrue(texts(detail).toString(), texts(detail).containsAll(List.of("星际远征10元券", "¥10.00", "满50可用", "仅限星际远征", "可使用")));
    }

    @Test
    public void job47_rechargeRefusesAnAmountOutOfRangeAndLeavesTheOrderUnpaid() throws Exception {
        JsonObject user = Device.signIn("wallet");
        RecyclerView channels = openRecharge();
        Activity recharge = device.top();
        assertTrue(recharge instanceof BmRechargeActivity);
        EditText amount = recharge.findViewById(R.id.bm_app_input);
        // 5 is below the range the toast names, and the page refuses it before any order is
        // created, so the store holds no pay order.
        amount.setText("5");
        channels.getChildAt(0).performClick();
        assertEquals("请输入10~10000以内的金额", ShadowToast.getTextOfLatestToast());
        assertTrue(orders(user).isEmpty());

        // 30 passes the range check and becomes an order amount of 3000.
        amount.setText("30");
        channels.getChildAt(0).performClick();
        // the Alipay stand-in answers unpaid; the page asks the server, which has the order unpaid
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JsonObject order = orders(user).get(0);
        assertEquals(3000, order.get("amount").getAsInt());
        assertEquals(0, order.get("payStatus").getAsInt());
        // A failed payment leaves the page open, unlike the paid case below, which finishes it.
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void job47_aRechargeWithFenCreatesTheOrderAtTheWholeAmount() throws Exception {
        JsonObject user = Device.signIn("wallet");
        RecyclerView channels = openRecharge();
        Activity recharge = device.top();
        ((EditText) recharge.findViewById(R.id.bm_app_input)).setText("16.99");
        channels.getChildAt(0).performClick();
        // the Alipay stand-in answers unpaid; the page asks the server about the order three seconds on
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1699, orders(user).get(0).get("amount").getAsInt());
    }

    @Test
    public void aPaidRechargeFinishesThePageAndBringsTheCoins() throws Exception {
        JsonObject user = Device.signIn("wallet");
        RecyclerView channels = openRecharge();
        Activity recharge = device.top();
        PayTask.payNextOrder();
        channels.getChildAt(0).performClick();
        until(recharge::isFinishing);
        assertEquals(1, orders(user).get(0).get("payStatus").getAsInt());
        // Reads the same object signIn returned, so this passes only if the server credits the
        // coins on that object itself.
        assertEquals(3000, user.get("bmbAmount").getAsInt());
    }

    @Test
    public void job48_securePaymentOpensTheH5CashierForTheOrder() throws Exception {
        JsonObject user = Device.signIn("wallet");
        // money is a yuan amount passed as a string. 60 becomes an order of 6000, and the page
        // shows the text "60".
        Activity payment = device.launch(new Intent(app, PaymentPageActivity.class).putExtra("money", "60"));
        RecyclerView channels = payment.findViewById(R.id.pay_recycleView);
        until(() -> channels.getChildCount() == 2);
        assertTrue(texts(payment).contains("60"));
        // Child 1 is the channel that opens WebActivity instead of paying in-app. Its
        // bm_sdk_web_url must carry the new order's number.
        channels.getChildAt(1).performClick();
        until(() -> device.top() instanceof WebActivity);
        JsonObject order = orders(user).get(0);
        assertEquals(6000, order.get("amount").getAsInt());
        assertTrue(device.top().getIntent().getStringExtra("bm_sdk_web_url").contains(order.get("orderNo").getAsString()));
        // Opening the cashier pays nothing: the order stays at payStatus 0.
        assertEquals(0, order.get("payStatus").getAsInt());
    }

    @Test
    public void job48_aPaymentWithFenCreatesTheOrderAtTheWholeAmount() throws Exception {
        JsonObject user = Device.signIn("wallet");
        Activity payment = device.launch(new Intent(app, PaymentPageActivity.class).putExtra("money", "16.99"));
        RecyclerView channels = payment.findViewById(R.id.pay_recycleView);
        until(() -> channels.getChildCount() == 2);
        channels.getChildAt(1).performClick();
        until(() -> device.top() instanceof WebActivity);
        assertEquals(1699, orders(user).get(0).get("amount").getAsInt());
        Thread.sleep(2000); // the page takes one tap in two seconds, in the next test too
    }

    @Test
    public void job52_buyingPlusCreatesAnUnpaidOrderAtTheCardsPrice() throws Exception {
        JsonObject user = Device.signIn("wallet");
        // Opens the page by route path, so the app group's route table must map this path.
        // ARouter.init must have run before this call, or getInstance throws.
        ARouter.getInstance().build("/app/BuyPlusMemberActivity").navigation();
        device.run(200);
        Activity buy = device.top();
        assertTrue(buy instanceof BuyPlusMemberActivity);
        // Waits for both the payment option and the card's price, because tapping earlier could
        // race the page's load. 49.9 then becomes an order of 4990.
        until(() -> texts(buy).contains("支付宝支付") && texts(buy).contains("49.9"));
        buy.findViewById(R.id.tv_renew).performClick();
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JsonObject order = orders(user).get(0);
        assertEquals(4990, order.get("amount").getAsInt());
        assertEquals(0, order.get("payStatus").getAsInt());
        // A failed payment grants no membership: the user object never gains cardType.
        assertFalse(user.has("cardType"));
    }

    @Test
    public void job53_aPlusMemberHearsOfTheUpgradeAndOpensTheMemberCentre() throws Exception {
        JsonObject user = Device.signIn("wallet");
        // Set on the object signIn returned, which the server must read for the main page to treat
        // the user as a Plus member. The distant expireTime keeps the card from lapsing.
        user.addProperty("cardType", 2);
        user.addProperty("expireTime", "2099-01-01 00:00:00");
        device.launchMain(null);
        // The dialog appears on its own once the main page has loaded, so the test polls for it.
        until(() -> upgradeDialog() != null);
        Dialog upgrade = upgradeDialog();
        assertTrue(Device.texts(upgrade.getWindow().getDecorView()).contains("Plus会员权益升级：每月额外赠送5元代金券"));
        upgrade.findViewById(R.id.tv_lean_more).performClick();
        device.run(500);
        assertTrue(device.top() instanceof MemberCenterActivity);
    }
}
