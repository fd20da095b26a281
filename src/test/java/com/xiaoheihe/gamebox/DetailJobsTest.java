/*
 * Drives the comment detail and game feedback screens from hand-built intents while the saved
 * account player01 is signed in, then checks both the screen and the rows the app wrote to the
 * StandInServer's Store. Each test launches one activity through Device, lets run advance time so
 * requests answer and views update, clicks views by id, and reads the tables afterwards.
 */
package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.pellanix.mvp.ui.activity.ReportShareActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.CommentDetailActivity;
import com.xiaoheihe.standin.server.StandInServer;
import com.xiaoheihe.standin.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 17-32b (app detail, comments, feedback), each from the intent the app builds, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Device device = new Device();
    private Store store;

    @Before
    public void signIn() throws Exception {
        // The server is started before the sign-in, because the LoginService request made in
        // signInSavedAccount needs it to answer.
        StandInServer.start();
        store = StandInServer.store();
        device.signInSavedAccount();
        // Fails at once when the saved-account login did not finish within the two seconds
        // signInSavedAccount lets pass.
        assertTrue(SystemUserCache.loadUserCache().loginStatus);
    }


    /** Job 22: a comment's detail from the comment list; a reply is stored and listed, a like counted. */
    @Test
    public void commentDetailTakesAReplyAndALike() throws Exception {
        Intent intent = new Intent(app, CommentDetailActivity.class);
        intent.putExtra("appId", "1001");
        intent.putExtra("commentId", "2");
        intent.putExtra("position", 0);
        Activity detail = device.launch(intent);
        // 1500 ms of looper time lets the detail request answer and both the comment and the game
        // name reach the screen.
        device.run(1500);
        List<String> screen = Device.texts(detail.getWindow().getDecorView());
        assertTrue(screen.toString(), screen.contains("画面不错，就是新手引导有点长。") && screen.contains("星际远征"));

        ((EditText) detail.findViewById(R.id.comment_detail_content)).setText("同感，引导可以跳过");
        detail.findViewById(R.id.comment_detail_commit).performClick();
        device.run(1500);
        // Exactly one stored reply must carry the typed text, so a commit sent twice would fail
        // here.
        assertEquals(1, store.where("commentReplies", "replyConetent", "同感，引导可以跳过").size());
        RecyclerView replies = detail.findViewById(R.id.comment_detail_recycleView);
        // The reply list is expected to hold two items once the new reply is shown.
        assertEquals(2, replies.getAdapter().getItemCount());

        detail.findViewById(R.id.comment_detail_star_img).performClick();
        device.run(1000);
        // Counts the praise rows of comment 2 that belong to user 1, the id the filter expects for
        // the signed-in saved account.
        assertEquals(1, store.where("commentPraises", "commentId", "2").stream()
                .filter(row -> "1".equals(Store.text(row, "userId"))).count());
    }

    /** Job 24: feedback on a game from the detail page; without a reason nothing is sent, once sent the form closes. */
    @Test
    public void feedbackOnAGameNeedsAReason() throws Exception {
        Intent intent = new Intent(app, ReportShareActivity.class);
        intent.putExtra("gameName", "星际远征");
        intent.putExtra("gameDownloads", 120);
        intent.putExtra("appDetails", "appDetails");
        intent.putExtra("targetId", 1001L);
        intent.putExtra("targetUserId", 2L);
        Activity report = device.launch(intent);
        device.run(1500);
        report.findViewById(R.id.release).performClick();
        // With no reason chosen, the tap only toasts the choose-a-reason text.
        assertEquals(app.getString(R.string.report_choose_reason), ShadowToast.getTextOfLatestToast());
        device.run(100);
        // The count is taken after the refused tap, so the later check for exactly one more row
        // also shows that this tap sent nothing.
        int before = store.table("feedbacks").size();

        RecyclerView reasons = report.findViewById(R.id.report_recyclerView);
        // The reasons list binds its rows at a later layout, so the test waits until the first
        // holder exists before tapping it.
        device.runUntil(() -> reasons.findViewHolderForAdapterPosition(0) != null);
        reasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) report.findViewById(R.id.report_et)).setText("下载到一半失败");
        report.findViewById(R.id.release).performClick();
        device.run(1500);
        List<JsonObject> rows = store.table("feedbacks");
        assertEquals(before + 1, rows.size());
        JsonObject sent = rows.get(rows.size() - 1);
        // The chosen reason and the typed text are expected joined by a semicolon, with the reason
        // first.
        assertEquals("无法下载;下载到一半失败", Store.text(sent, "reason"));
        assertEquals("1001", Store.text(sent, "targetId"));
        assertTrue(report.isFinishing());
    }
}
