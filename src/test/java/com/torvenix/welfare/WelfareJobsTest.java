/*
 * Walks the welfare screens end to end against the StandInServer store, using the helpers from
 * WelfareTestSupport. Each test signs a user in, seeds point records, unclaimed rows or sign-in
 * state for that user, and then reaches a screen by route, from the main page's My tab, or by
 * hosting a fragment. After clicking the control under test, it waits for the screen to update and
 * then compares the points held in the store with the figures shown. The unqualified R is this
 * package's resource class; ids of the host app are written as com.xiaoheihe.gamebox.R.
 */
package com.torvenix.welfare;

import static com.torvenix.welfare.WelfareTestSupport.follow;
import static com.torvenix.welfare.WelfareTestSupport.idle;
import static com.torvenix.welfare.WelfareTestSupport.mainPage;
import static com.torvenix.welfare.WelfareTestSupport.openFromMyTab;
import static com.torvenix.welfare.WelfareTestSupport.points;
import static com.torvenix.welfare.WelfareTestSupport.route;
import static com.torvenix.welfare.WelfareTestSupport.signedFirstDaysOfThisMonth;
import static com.torvenix.welfare.WelfareTestSupport.signedInUser;
import static com.torvenix.welfare.WelfareTestSupport.text;
import static com.torvenix.welfare.WelfareTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.utils.CommonParams;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;
import com.torvenix.welfare.bean.SignTaskInfoBean;
import com.torvenix.welfare.dialog.SignTipDialog;
import com.torvenix.welfare.http.WelfareModule;
import com.torvenix.welfare.mvp.view.activity.DailyTaskActivity;
import com.torvenix.welfare.mvp.view.activity.NewerWelfareActivity;
import com.torvenix.welfare.mvp.view.activity.SignTaskActivity;
import com.torvenix.welfare.mvp.view.activity.TaskCenterActivity;
import com.torvenix.welfare.mvp.view.activity.UnclaimedActivity;
import com.torvenix.welfare.mvp.view.fragment.WelfareFragment;
import com.torvenix.welfare.navigation.SystemFlagFile;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 65-70: the welfare screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WelfareJobsTest {

    @Test
    public void taskCenterShowsTheTasksAndTheUsersPoints() {
        JsonObject user = signedInUser(false);
        // An income record of 120 gives the user a balance of 120 before any screen loads.
        income(user, 120);

        TaskCenterActivity center = route("/welfare/TaskCenterActivity");

        // The balance arrives from the server after the screen starts, so the test waits for the
        // label instead of reading it once.
        waitFor(() -> "120".equals(text(center.getWindow().getDecorView(), R.id.tv_intergral)));
        View daily = center.findViewById(R.id.item_daily_task);
        assertEquals("每日任务", text(daily, R.id.tv_task_item_title));
        waitFor(() -> "每天完成任务领积分".equals(text(daily, R.id.tv_explain)));
    }

    @Test
    public void signingInTodayAddsTheDaysPoints() {
        JsonObject user = signedInUser(false);
        income(user, 120);
        MainActivity main = mainPage();
        // The My tab's points label must show the seeded 120 before the task centre is opened from
        // it.
        waitFor(() -> "积分 120".equals(text(main.getWindow().getDecorView(), com.xiaoheihe.gamebox.R.id.tv_my_points)));
        TaskCenterActivity center = openFromMyTab(main, "任务中心");
        center.findViewById(R.id.item_sign).performClick();
        SignTaskActivity sign = follow();
        View page = sign.getWindow().getDecorView();
        assertEquals("120", text(page, R.id.tv_my_integral));
        // The page's add-point text must contain 10, the amount that today's sign-in should add.
        waitFor(() -> text(page, R.id.tv_sign_task_add_point).contains("10"));

        // Tapping today's status icon signs in, and the tip dialog reports the points added.
        sign.findViewById(R.id.iv_sign_task_status).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignTipDialog);
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("+10", text(tip, R.id.tv_sign_tip_add_num));
        // 120 seeded plus 10 for the sign-in gives 130, in the store and later on the page.
        assertEquals(130, points(user));
        waitFor(() -> "130".equals(text(page, R.id.tv_my_integral)));
        tip.findViewById(R.id.tv_sign_tip_sure).performClick();
        // Once the tip is closed, the add-point text switches to tomorrow's reward, which starts
        // with +15.
        waitFor(() -> text(page, R.id.tv_sign_task_add_point).startsWith("明日 +15"));
    }

    @Test
    public void plusMemberClaimsTheCumulativeRewardAndMakesUpAMissedDay() {
        JsonObject user = signedInUser(true);
        // the first cumulative reward (3 days, 20 points) is met; on the 1st to the 3rd the missed day is in the month before
        signedFirstDaysOfThisMonth(user);
        MainActivity main = mainPage();
        // The cumulative reward and make-up sign-in depend on the app knowing the user is a
        // member, so the test waits for the flag before opening the page.
        waitFor(() -> BaseAppConfig.isVipUser);
        TaskCenterActivity center = openFromMyTab(main, "任务中心");
        center.findViewById(R.id.item_sign).performClick();
        SignTaskActivity sign = follow();
        View page = sign.getWindow().getDecorView();
        // The 20 points of the three-day cumulative reward must be shown as waiting to be claimed.
        waitFor(() -> "20积分待领取".equals(text(page, R.id.tv_sign_task_receive_point)));
        View receive = sign.findViewById(R.id.tv_sign_receive);
        assertTrue(receive.isShown());

        receive.performClick();

        waitFor(() -> "已领取".equals(text(page, R.id.tv_sign_receive)));
        // The user starts this test at 0 points in the store, so after the claim the balance is
        // exactly 20.
        assertEquals(20, points(user));
        RecyclerView days = sign.findViewById(R.id.rv_sign_task);
        // The day list fills from a reply, so the test waits until it contains a missed day.
        waitFor(() -> missedDay(days) >= 0);
        int missed = missedDay(days);
        // Scrolling makes the row get laid out, because findViewHolderForAdapterPosition returns
        // null for rows that are not bound.
        days.scrollToPosition(missed);
        idle();

        row(days, missed).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignTipDialog);
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("+20", text(tip, R.id.tv_sign_tip_add_num));
        // A make-up sign-in adds 20, so the balance goes from 20 to 40.
        assertEquals(40, points(user));
    }

    /** The first day of the sign-in list that was missed (open to a make-up sign-in); -1 for none. */
    private static int missedDay(RecyclerView days) {
        // Reads the adapter's data list rather than the views, so rows that are off screen count
        // too.
        List<?> data = ((BaseQuickAdapter<?, ?>) days.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            // The first entry whose status equals STATUS_MISSED wins; the loop returns -1 when no
            // entry matches.
            if (((SignTaskInfoBean.SignInfoBean) data.get(i)).getSignStatus() == SignTaskActivity.STATUS_MISSED) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void claimingADoneDailyTaskAddsItsPoints() {
        JsonObject user = signedInUser(false);
        // Signs in through the client and blocks for the reply, so the daily sign-in task is
        // already done when the screen loads.
        WelfareModule.getInstance().signTask("", CommonParams.get(RuntimeEnvironment.getApplication())).blockingFirst();
        TaskCenterActivity center = route("/welfare/TaskCenterActivity");
        center.findViewById(R.id.item_daily_task).performClick();
        DailyTaskActivity daily = follow();
        RecyclerView list = daily.findViewById(R.id.task_recyclerView);
        // Row 0 must both be laid out and show the claim state before it is read.
        waitFor(() -> row(list, 0) != null && "领取".equals(text(row(list, 0), R.id.tv_state)));
        assertEquals("每日签到(1/1)", text(row(list, 0), R.id.task_item_name));

        row(list, 0).findViewById(R.id.tv_state).performClick();

        waitFor(() -> "已完成".equals(text(row(list, 0), R.id.tv_state)));
        // 10 from the sign-in plus 5 for claiming the task makes 15, which matches the +5 in the
        // toast.
        assertEquals(15, points(user));
        waitFor(() -> "15".equals(text(daily.getWindow().getDecorView(), R.id.user_point)));
        assertEquals("领取成功,+5积分~", ShadowToast.getTextOfLatestToast());
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null for a position that is not laid out, which the waitFor conditions treat as
        // not ready.
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void newUserRewardIsClaimedFromTheGameLibrarysFloat() {
        JsonObject user = signedInUser(false);
        // Removing the flag file lets the welfare float show; the claim writes the file again, as
        // the last asserts check.
        SystemFlagFile.deleteFlagFile();
        MainActivity main = mainPage();
        View welfareFloat = main.findViewById(com.xiaoheihe.gamebox.R.id.id_iv_main_welfare);
        waitFor(() -> welfareFloat.getVisibility() == View.VISIBLE);
        welfareFloat.performClick();
        NewerWelfareActivity page = follow();
        // The page's top text must offer the 100-point reward before the claim button is tapped.
        waitFor(() -> text(page.getWindow().getDecorView(), R.id.tv_top_text).contains("+100积分"));

        page.findViewById(R.id.tv_receive).performClick();

        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, points(user));
        assertTrue(SystemFlagFile.flagExists());
        // After the claim the float on the main page is hidden.
        assertEquals(View.GONE, welfareFloat.getVisibility());
    }

    @Test
    public void welfareListShowsTheEntriesAndOpensTheirLinks() {
        signedInUser(false);
        // A bare AppCompatActivity hosts the fragment, and commitNow attaches it synchronously, so
        // its views can be looked up on the next line.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WelfareFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView_welfare);
        // Waits for the list's first row and for the sign tip to mention 10 points, since both are
        // filled from replies.
        waitFor(() -> row(list, 0) != null && text(host.getWindow().getDecorView(), R.id.tv_welfare_sign_tip).contains("10"));
        assertEquals("每日签到领积分", text(row(list, 0), R.id.tv_welfare_item_content));

        row(list, 1).performClick();

        // Checks the intent that the click recorded instead of building DailyTaskActivity.
        assertEquals(DailyTaskActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unclaimedRewardIsClaimedIntoThePoints() {
        JsonObject user = signedInUser(false);
        // Two rows are seeded: a status-0 row worth 5 and a status-1 row worth 8. Only the
        // status-0 row has a claim button; the status-1 row shows delete instead.
        unclaimed(user, 5, 0);
        unclaimed(user, 8, 1);
        UnclaimedActivity page = Robolectric.buildActivity(UnclaimedActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_unclaimed);
        waitFor(() -> row(list, 1) != null);
        assertEquals("删除", text(row(list, 1), R.id.btn_item_unclaimed_receive));

        row(list, 0).findViewById(R.id.btn_item_unclaimed_receive).performClick();

        // A claimed row leaves the list, so the count drops from 2 to 1, and only the 5 points are
        // paid.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(5, points(user));
    }

    private static void income(JsonObject user, int amount) {
        JsonObject income = new JsonObject();
        income.add("userId", user.get("userId"));
        income.addProperty("transFlag", "income");
        income.addProperty("amount", amount);
        StandInServer.store().insert("pointRecords", income);
    }

    /**
     * Package-private so that WelfareRulesTest can seed the same rows; status 0 marks an open
     * reward and 1 an expired one, as the rules test treats them.
     */
    static void unclaimed(JsonObject user, int point, int status) {
        JsonObject row = new JsonObject();
        row.add("userId", user.get("userId"));
        row.addProperty("date", "01-02 ");
        row.addProperty("desc", "每日任务");
        row.addProperty("point", point);
        row.addProperty("status", status);
        StandInServer.store().insert("unclaimed", row);
    }
}
