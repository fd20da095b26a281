package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.torvenix.pellanix.mvp.ui.activity.user.InvitingFriendsActivity;
import com.xiaoheihe.gamebox.R;
import com.xiaoheihe.standin.server.StandInServer;
import com.xiaoheihe.standin.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Jobs 54-62: messages, web pages, my games, shares, invites, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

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
