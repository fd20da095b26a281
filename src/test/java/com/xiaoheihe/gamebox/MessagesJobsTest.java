package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.torvenix.membercenter.mvp.view.activity.IntegralDetailedActivity;
import com.torvenix.pellanix.mvp.ui.activity.messageCenter.MessageCenterActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.InvitingFriendsActivity;
import com.xiaoheihe.gamebox.R;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 54-62: messages, web pages, my games, shares, invites, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class MessagesJobsTest {

    private static String vmName;

    /** Retrofit hands callbacks to the main thread, as on a device, where the VM is named Dalvik (see AccountTestSupport). */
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

    @Before
    public void setUp() {
        StandInServer.start();
    }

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
        for (int i = 0; i < 50 && !Device.texts(view).containsAll(List.of(texts)); i++) {
            device.run(200);
        }
        return Device.texts(view);
    }

    /** Taps the shown text as a finger does: the nearest view that listens for clicks, itself or a row holding it, takes it. */
    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && text.contentEquals(((TextView) view).getText())) {
                while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                return;
            }
        }
    }

    @Test
    public void job61_myTabShowsTheSignedInUserAndItsTilesOpenTheirScreens() throws Exception {
        device.signInSavedAccount();
        Activity main = device.launchMain(null);
        ((ViewPager) main.findViewById(R.id.tab_content)).setCurrentItem(2);
        View root = main.getWindow().getDecorView();
        List<String> texts = await(root, "玩家01", "账号：player01", "消息 1", "积分 10", "VIP1", "邀请好友");
        String[][] tiles = {{"VIP特权", "MemberCenterActivity"}, {"任务中心", "TaskCenterActivity"}, {"充值返利", "RebateActivity"},
                {"邀请好友", "InvitingFriendsActivity"}, {"我的游戏", "MyGameActivity"}, {"我的账单", "MyBillActivity"},
                {"意见反馈", "FeedbackActivity"}, {"下载管理", "DownloadManagerActivity"}, {"充值", "BmRechargeActivity"},
                {"VIP1", "MemberCenterActivity"}, {"消息 1", "MessageCenterActivity"}, {"玩家01", "UserInfoActivity"}};
        List<String> opened = new ArrayList<>();
        for (String[] tile : tiles) {
            tap(root, tile[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(main).getNextStartedActivity();
            opened.add(tile[0] + " " + (next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "")));
        }
        List<String> expected = new ArrayList<>();
        for (String[] tile : tiles) {
            expected.add(tile[0] + " " + tile[1]);
        }
        assertEquals(expected, opened);
    }

    @Test
    public void job60_inviteCountIncomeAndShare() throws Exception {
        JsonObject user = MemberCenterJobsTest.signIn("玩家60");
        invited(user, "好友甲", 500);
        invited(user, "好友乙", 1250);
        // opened as a system message's invitation.friends jump opens it
        Activity invite = device.launch(new Intent(app, InvitingFriendsActivity.class));
        device.run(1500);
        List<String> texts = Device.texts(invite.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("已邀请 2 人", "累计收益 ¥17.50", "好友甲", "5.00", "好友乙", "12.50")));

        Device.tap(invite.findViewById(R.id.bt_invite_share), "立即邀请");
        device.run(1000);
        shadowOf((AlertDialog) Device.dialog()).clickOnItem(0);
        device.run(1000);
        assertEquals(1, StandInServer.store().where("inviteShares", "userId", Store.text(user, "userId")).size());
    }
}
