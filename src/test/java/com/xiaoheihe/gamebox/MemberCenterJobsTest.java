/*
 * Checks the member centre, the points detail, the growth statement and the feedback pages against
 * rows put straight into the StandInServer's Store. Each test signs in its own new user with
 * Device.signIn and writes that user's records with record. It then opens a page through ARouter
 * or a plain intent, lets run advance time so the requests answer, and asserts on shown texts,
 * toasts and stored rows. Because every test uses a freshly inserted user, one test's records stay
 * off another test's pages.
 */
package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.membercenter.R;
import com.google.gson.JsonObject;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torvenix.membercenter.mvp.view.activity.FeedbackActivity;
import com.torvenix.membercenter.mvp.view.activity.GrowthValueDetailActivity;
import com.torvenix.membercenter.mvp.view.activity.IntegralDetailedActivity;
import com.torvenix.membercenter.mvp.view.activity.MemberCenterActivity;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 71-74: the member centre, points detail, growth statement and feedback, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Device device = new Device();

    @Before
    public void setUp() {
        // Only the server is started here; signing in is left to each test, and one test stays
        // signed out.
        StandInServer.start();
    }

    /** A row of the user's points (transFlag income or expenditure) or growth records. */
    private static void record(String table, JsonObject user, String name, String flag, int value, String time) {
        JsonObject row = new JsonObject();
        row.add("userId", user.get("userId"));
        // The points table names its columns transName and amount; any other table gets name and
        // vipValue.
        row.addProperty("pointRecords".equals(table) ? "transName" : "name", name);
        row.addProperty("transFlag", flag);
        row.addProperty("pointRecords".equals(table) ? "amount" : "vipValue", value);
        // Income rows carry a third of the value as extra, by integer division, so 30 gives 10 and
        // 20 gives 6; other rows carry 0.
        row.addProperty("extraAmount", "income".equals(flag) ? value / 3 : 0);
        row.addProperty("createTime", time);
        StandInServer.store().insert(table, row);
    }

    private Activity open(String path) throws Exception {
        // No context is passed; run then launches whatever activity the navigation started, and
        // the page returned is the one on top.
        ARouter.getInstance().build(path).navigation();
        device.run(1500);
        return device.top();
    }

    @Test
    public void job71_memberCentreShowsLevelPointsAndPrivileges() throws Exception {
        JsonObject user = Device.signIn("玩家71");
        record("growthRecords", user, "完成每日任务", "income", 120, "2026-12-02 09:00:00");
        record("pointRecords", user, "签到", "income", 30, "2026-12-01 09:00:00");
        MemberCenterActivity centre = (MemberCenterActivity) open("/membercenter/MemberCenterActivity");
        List<String> texts = Device.texts(centre.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("玩家71", "开通会员可享会员权益，即刻开通吧！", "10", "0.10", "签到双倍", "立即开通")));
        assertTrue("level 1 from 120 growth shows its icon", centre.findViewById(R.id.iv_member_level).isShown());

        RecyclerView privileges = centre.findViewById(R.id.rv_privilege_list);
        // Clicking the second privilege opens a dialog that explains it.
        privileges.getChildAt(1).performClick();
        device.run(300);
        assertTrue(Device.texts(Device.dialog().getWindow().getDecorView()).contains("完成任务额外获得积分"));
    }

    @Test
    public void job72_pointsBalanceAndDetailByKind() throws Exception {
        JsonObject user = Device.signIn("玩家72");
        record("pointRecords", user, "签到", "income", 30, "2026-12-01 09:00:00");
        // 30 in and 20 out leave the balance of 10 that the page must show.
        record("pointRecords", user, "兑换红包", "expenditure", 20, "2026-12-02 10:00:00");
        Activity taskCentre = open("/welfare/TaskCenterActivity");
        taskCentre.findViewById(com.torvenix.welfare.R.id.tv_intergral).performClick();
        device.run(1500);
        IntegralDetailedActivity detail = (IntegralDetailedActivity) device.top();
        List<String> texts = Device.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("我的积分：10", "签到", "+30", "兑换红包", "-20")));

        ViewPager pages = detail.findViewById(R.id.vp_integral);
        // Page 2 is expected to list only spending, so -20 shows and +30 does not.
        pages.setCurrentItem(2);
        device.run(1500);
        texts = Device.texts(((FragmentStatePagerAdapter) pages.getAdapter()).getItem(2).getView());
        assertTrue(texts.toString(), texts.contains("-20") && !texts.contains("+30"));
    }

    @Test
    public void job73_growthStatement() throws Exception {
        JsonObject user = Device.signIn("玩家73");
        record("growthRecords", user, "每日登录游戏", "income", 20, "2026-12-01 09:00:00");
        record("growthRecords", user, "会员过期", "expenditure", 5, "2026-12-02 09:00:00");
        // opened as the web page's goGroupUpActivity opens it
        Activity growth = device.launch(new Intent(app, GrowthValueDetailActivity.class));
        device.run(1500);
        List<String> texts = Device.texts(growth.getWindow().getDecorView());
        // Entries come newest first, each as name, time and signed value; subList(1, 7) skips the
        // first shown text.
        assertEquals(List.of("会员过期", "2026-12-02 09:00:00", "-5", "每日登录游戏", "2026-12-01 09:00:00", "+20"), texts.subList(1, 7));
    }

    @Test
    public void job74_feedbackIsSent() throws Exception {
        JsonObject user = Device.signIn("玩家74");
        // opened as DeepLinkRouter opens bm://user.feedback.page
        FeedbackActivity feedback = (FeedbackActivity) device.launch(new Intent(app, FeedbackActivity.class));
        ((EditText) feedback.findViewById(R.id.et_feedback_reason)).setText("下载总是中断");
        ((EditText) feedback.findViewById(R.id.et_link_way)).setText("123456");
        Device.tap(feedback.getWindow().getDecorView(), "提交");
        device.run(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // The stored row is looked up by this user's id, so it can only be this test's feedback.
        JsonObject stored = StandInServer.store().find("feedbacks", "userId", user.get("userId"));
        assertEquals("下载总是中断", stored.get("reason").getAsString());
        assertEquals("123456", stored.get("contact").getAsString());
    }

    @Test
    public void feedbackWithoutReasonOrContactOrWithEmojiIsRefused() throws Exception {
        JsonObject user = Device.signIn("玩家74b");
        FeedbackActivity feedback = (FeedbackActivity) device.launch(new Intent(app, FeedbackActivity.class));
        EditText reason = feedback.findViewById(R.id.et_feedback_reason);
        EditText contact = feedback.findViewById(R.id.et_link_way);
        // Each row holds the reason, the contact and the expected toast: a blank reason, a reason
        // containing the U+2600 symbol, and a blank contact.
        String[][] cases = {{"   ", "123", "请填写问题详情"}, {"好用\u2600", "123", "暂不支持表情符号"}, {"好用", " ", "请填写QQ号"}};
        for (String[] c : cases) {
            // The same page is reused, so each case overwrites both fields before tapping submit
            // again.
            reason.setText(c[0]);
            contact.setText(c[1]);
            Device.tap(feedback.getWindow().getDecorView(), "提交");
            device.run(500);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the three cases sent anything: the page stays open and the table holds no row
        // for this user.
        assertFalse(feedback.isFinishing());
        assertTrue(StandInServer.store().where("feedbacks", "userId", user.get("userId")).isEmpty());
    }

    @Test
    public void membershipStatesAndRenewNeedsTheAgreement() throws Exception {
        JsonObject user = Device.signIn("会员02");
        // The row returned by signIn is changed in place, and the page opened afterwards is
        // expected to show the change.
        user.addProperty("cardType", 2);
        // An expiry long in the past gives the lapsed-member texts.
        user.addProperty("expireTime", "2000-01-31 00:00:00");
        MemberCenterActivity centre = (MemberCenterActivity) open("/membercenter/MemberCenterActivity");
        List<String> texts = Device.texts(centre.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("会员权益已离你而去", "您的会员已于2000-01-31过期", "立即续费")));

        // With the expiry moved far into the future and the page opened again, it must show the
        // active membership.
        user.addProperty("expireTime", "2999-01-31 00:00:00");
        centre = (MemberCenterActivity) open("/membercenter/MemberCenterActivity");
        texts = Device.texts(centre.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("尊享VIP会员权益", "VIP会员有效期：2999-01-31")));

        Device.tap(centre.getWindow().getDecorView(), "立即续费");
        // The agreement box is still unchecked, so the renewal is refused at that check first.
        assertEquals("请先勾选会员服务协议", ShadowToast.getTextOfLatestToast());
        RecyclerView list = centre.findViewById(R.id.recycler_view);
        // Scrolls to the last item so the agreement checkbox is laid out and can be found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        device.run(300);
        Thread.sleep(2000); // the button takes one tap in two seconds
        ((CheckBox) centre.findViewById(R.id.cb_agree)).setChecked(true);
        // Only the device-side login flag is cleared, so once the agreement is accepted the renew
        // tap stops at the login check.
        SystemUserCache.setLoginStatus(false);
        Device.tap(centre.getWindow().getDecorView(), "立即续费");
        assertEquals("您还未登陆，请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsDetailPagesByTenAndStopsAtTheLastPage() throws Exception {
        JsonObject user = Device.signIn("玩家03");
        for (int i = 1; i <= 11; i++) {
            // Times run from 10:11 for 任务1 to 10:21 for 任务11, so 任务11 is the newest.
            record("pointRecords", user, "任务" + i, "income", i, "2026-12-10 10:" + (10 + i) + ":00");
        }
        IntegralDetailedActivity detail = (IntegralDetailedActivity) open("/membercenter/IntegralDetailedActivity");
        RecyclerView list = detail.findViewById(R.id.rv_integral_detail);
        // The first page holds 10 of the 11 records.
        assertEquals(10, list.getAdapter().getItemCount());
        // Entries come newest first, so the first text is 任务11.
        assertEquals("任务11", Device.texts(list).get(0));
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        refresh.autoLoadMore();
        device.run(1500);
        // Loading more adds the last record, as a page of one.
        assertEquals(11, list.getAdapter().getItemCount());
        // A page shorter than 10 ended the list, so a further load is refused.
        assertFalse("the short page was the last", refresh.autoLoadMore());
    }

    @Test
    public void growthStatementAsksForLoginWhenSignedOut() throws Exception {
        // The token is cleared and no one signs in, so the page is opened signed out.
        BaseAppConfig.token = "";
        Activity growth = device.launch(new Intent(app, GrowthValueDetailActivity.class));
        device.run(1500);
        // Expects the retry view of the no-login page.
        assertTrue(growth.findViewById(R.id.id_tv_defaultPage_no_login_reTry).isShown());
    }
}
