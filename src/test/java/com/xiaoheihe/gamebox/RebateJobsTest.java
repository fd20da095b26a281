/*
 * Drives the rebate screens on a Robolectric device against StandInServer's shared store, checking
 * both what the screens show and the rows the server saves. Each test signs in first, and rows it
 * needs are inserted into the store before the screens load. Results between screens are handed
 * back by hand, because Robolectric does not return them by itself. tearDown trims the
 * applications table back to the size it had before the test.
 */
package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateActivity;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateApplyReSubmitActivity;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateApplySubmitActivity;
import com.xiaoheihe.standin.server.StandInServer;
import com.xiaoheihe.standin.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 32 and 32b (rebate application, records and resubmission) from the app detail's intent, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RebateJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Device device = new Device();
    private Store store;

    /**
     * Size of the applications table before this test inserted anything; tearDown keeps only that
     * many rows.
     */
    private int applications;

    @Before
    public void signIn() throws Exception {
        StandInServer.start();
        store = StandInServer.store();
        // Counted before applied() runs, so the rows a test seeds are trimmed too, not only the
        // ones the app submits.
        applications = store.table("rebateApplications").size();
        device.signInSavedAccount();
    }

    /** The store outlives a test: the applications a test adds are taken out again. */
    @After
    public void tearDown() throws Exception {
        device.settle();
        List<JsonObject> rows = store.table("rebateApplications");
        // Clearing the tail view removes rows from the store's own list, for example from index 5
        // to 8 when 5 rows were there and the test added 3. This relies on new rows always being
        // appended at the end.
        rows.subList(applications, rows.size()).clear();
    }

    /** An application of player01's, waiting for review, for a sub-account's recharge day of game 1001. */
    private void applied(int childUserId, String nickname, String rebateDate, long rebateAmount) {
        JsonObject application = new JsonObject();
        application.addProperty("userId", 1);
        application.addProperty("appId", 1001);
        application.addProperty("childUserId", childUserId);
        application.addProperty("nickname", nickname);
        application.addProperty("rebateDate", rebateDate);
        // Amounts are whole hundredths: the saved 64800 further down is shown on screen as 648.00.
        application.addProperty("rebateAmount", rebateAmount);
        // Status 0 goes with the label 审核中. The resubmission test expects the same 0 once a
        // sent-back row is back in review.
        application.addProperty("status", 0);
        application.addProperty("statusStr", "审核中");
        application.add("cdks", new JsonArray());
        store.insert("rebateApplications", application);
    }

    private Activity openRebates() throws Exception {
        Activity rebate = device.launch(new Intent(app, RebateActivity.class));
        // The game's name appearing means the list has come back from the server; callers tap rows
        // only after that.
        device.runUntil(() -> shows(rebate, "星际远征"));
        return rebate;
    }

    /**
     * Searches every text under the window, so a text in a hidden tab or a dialog counts too.
     */
    private static boolean shows(Activity screen, String text) {
        return Device.texts(screen.getWindow().getDecorView()).contains(text);
    }

    /**
     * Job 32: a game from the list, its first sub-account and day preselected, saved; with its last day claimed the game
     * leaves the list once the form hands its result back, and the record lists the application.
     */
    @Test
    public void applicationIsSavedAndListed() throws Exception {
        applied(3001, "小号1", "2026-12-05", 9800);
        applied(3002, "小号2", "2026-12-03", 32800);
        Activity rebate = openRebates();
        // Taken after the two seeded rows, so the size check below counts only the row the form
        // submits.
        int before = store.table("rebateApplications").size();
        assertTrue(Device.tap(rebate.findViewById(R.id.recycler_view), "申请"));
        // Waits for both the form screen and its amount, so the texts read next come from a filled
        // form.
        device.runUntil(() -> device.top() instanceof RebateApplySubmitActivity && shows(device.top(), "648.00"));
        Activity submit = device.top();
        List<String> form = Device.texts(submit.getWindow().getDecorView());
        // Passing the list as the message shows every text on the form when one of them is
        // missing.
        assertTrue(form.toString(), form.containsAll(List.of("星际远征", "小号1", "2026-12-1", "648.00")));

        ((EditText) submit.findViewById(R.id.et_role_id)).setText("77001");
        submit.findViewById(R.id.bt_submit).performClick();
        // The assertion after it repeats this condition, so the test still fails here if the wait
        // ended without the form finishing.
        device.runUntil(submit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isFinishing());
        List<JsonObject> rows = store.table("rebateApplications");
        assertEquals(before + 1, rows.size());
        JsonObject saved = rows.get(rows.size() - 1);
        assertEquals("2026-12-01", Store.text(saved, "rebateDate"));
        // 64800 hundredths is the 648.00 the form showed.
        assertEquals("64800", Store.text(saved, "rebateAmount"));
        // The test typed only the role ID; the role name was filled in on the way to the store
        // from ID 77001.
        assertEquals("星海舰长", Store.text(saved, "gameRoleName"));
        // Passes the form's result code and intent to the list by hand; the list reacts to that
        // result by reloading.
        shadowOf(rebate).receiveResult(submit.getIntent(), shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        // The game's last open day is now claimed, so the reloaded list drops the game.
        device.runUntil(() -> !shows(rebate, "星际远征"));
        assertFalse(shows(rebate, "星际远征"));

        // Switches the rebate screen to its records view, which fills the same recycler_view id
        // read below.
        Device.tap(rebate.getWindow().getDecorView(), "申请记录");
        device.runUntil(() -> shows(rebate, "审核中"));
        List<String> records = Device.texts(rebate.findViewById(R.id.recycler_view));
        // A record line joins nickname, day and amount in yuan with two decimals.
        assertTrue(records.toString(), records.containsAll(List.of("审核中", "小号1 2026-12-01 充值648.00元")));
    }

    /** Job 32b: a sent-back application from the records, its role ID filled in, goes to review again, and the records show it so. */
    @Test
    public void sentBackApplicationIsResubmitted() throws Exception {
        // No row is seeded here, so this test relies on a sent-back application with id 2 already
        // in the store.
        Activity rebate = openRebates();
        Device.tap(rebate.getWindow().getDecorView(), "申请记录");
        device.runUntil(() -> shows(rebate, "重新申请"));
        assertTrue(Device.tap(rebate.findViewById(R.id.recycler_view), "重新申请"));
        // Waits for the resubmission form to be on top with its amount shown before its texts are
        // read.
        device.runUntil(() -> device.top() instanceof RebateApplyReSubmitActivity && shows(device.top(), "198.00"));
        Activity resubmit = device.top();
        List<String> form = Device.texts(resubmit.getWindow().getDecorView());
        assertTrue(form.toString(), form.containsAll(List.of("小号2", "2026-11-20", "198.00")));

        ((EditText) resubmit.findViewById(R.id.et_role_id)).setText("88002");
        resubmit.findViewById(R.id.bt_submit).performClick();
        device.runUntil(resubmit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(resubmit.isFinishing());
        // The resubmission changes this row in place instead of appending one, setting status 0
        // and the typed role ID.
        JsonObject record = store.find("rebateApplications", "id", 2);
        assertEquals("0", Store.text(record, "status"));
        assertEquals("88002", Store.text(record, "gameRoleId"));
        // The role name again comes from the typed ID, here 88002.
        assertEquals("银河守卫", Store.text(record, "gameRoleName"));
        // Once the result is delivered, the records reload and the row loses its 重新申请 button
        // because it is in review again.
        shadowOf(rebate).receiveResult(resubmit.getIntent(), shadowOf(resubmit).getResultCode(), shadowOf(resubmit).getResultIntent());
        device.runUntil(() -> !shows(rebate, "重新申请"));
        assertFalse(shows(rebate, "重新申请"));
    }
}
