/*
 * Checks the welfare rules by calling WelfareModule directly, without going through the screens.
 * blockingFirst waits for each reply, so every status, message or content value can be asserted as
 * soon as the call returns. A test first signs a user in through WelfareTestSupport, seeds that
 * user's store rows if the rule needs them, and repeats calls to show what the server refuses. It
 * then reads the user's points from the store to prove that refused calls paid nothing. The last
 * test instead claims through NewerWelfareActivity after changing the ShadowBuild values, because
 * that page runs the device checks.
 */
package com.torvenix.welfare;

import static com.torvenix.welfare.WelfareTestSupport.points;
import static com.torvenix.welfare.WelfareTestSupport.signedFirstDaysOfThisMonth;
import static com.torvenix.welfare.WelfareTestSupport.signedInUser;
import static com.torvenix.welfare.WelfareTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.google.gson.JsonObject;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.welfare.http.WelfareModule;
import com.torvenix.welfare.mvp.view.activity.NewerWelfareActivity;
import com.torvenix.welfare.navigation.SystemFlagFile;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

/** The rules the welfare jobs rest on, as the stand-in server and the app enforce them. */
@RunWith(RobolectricTestRunner.class)
public class WelfareRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The app's welfare client; first used after the stand-in server has started. */
    private static WelfareModule client() {
        // Every test calls signedInUser before its first client call.
        return WelfareModule.getInstance();
    }

    private Map<String, String> params(String name, String value) {
        // Adds one request-specific parameter to the app's common request parameters.
        Map<String, String> params = CommonParams.get(context);
        params.put(name, value);
        return params;
    }

    @Test
    public void signInCountsOnceADay() {
        JsonObject user = signedInUser(false);
        // The first sign-in of the day succeeds with status 1.
        assertEquals(1, client().signTask("", CommonParams.get(context)).blockingFirst().getStatus());

        DataObject<Integer> again = client().signTask("", CommonParams.get(context)).blockingFirst();

        // A second sign-in on the same day gets status 0 with its message, and the balance stays
        // at the 10 from the first.
        assertEquals(0, again.getStatus());
        assertEquals("今日已签到", again.getMsg());
        assertEquals(10, points(user));
    }

    @Test
    public void makeUpSignInIsForPlusMembersWithinTheMonthsAllowance() {
        // LocalDate.toString gives the ISO form, for example 2-digit month and day separated by
        // dashes, which is the date parameter's format here.
        String yesterday = LocalDate.now().minusDays(1).toString();
        JsonObject member = signedInUser(false);
        // A user who is not a member is refused the make-up sign-in and is paid nothing.
        assertEquals("您还不是会员，无法进行补签", client().supplementarySign(params("date", yesterday)).blockingFirst().getMsg());
        assertEquals(0, points(member));

        // From here on the calls run for this new user, who is a plus member.
        JsonObject plus = signedInUser(true);
        assertEquals(20, client().supplementarySign(params("date", yesterday)).blockingFirst().getContent().getPoint());
        assertEquals("该日已签到", client().supplementarySign(params("date", yesterday)).blockingFirst().getMsg());
        // Today cannot be made up, only earlier days.
        assertEquals("该日期不可补签", client().supplementarySign(params("date", LocalDate.now().toString())).blockingFirst().getMsg());
        // Makes up the days two to five days back; together with yesterday that is five make-ups.
        for (int back = 2; back <= 5; back++) {
            client().supplementarySign(params("date", LocalDate.now().minusDays(back).toString())).blockingFirst();
        }
        // Five make-ups use up the month's allowance, leaving 0 remaining; 5 × 20 = 100 points.
        assertEquals(0, client().signTaskInfo("", CommonParams.get(context)).blockingFirst().getContent().getLaveTimes());
        assertEquals(100, points(plus));
    }

    @Test
    public void cumulativeSignRewardsArePlusOnlyAndPaidOnce() {
        JsonObject plus = signedInUser(true);
        signedFirstDaysOfThisMonth(plus);
        // The balance is read after seeding, so the assert below only counts the reward.
        long before = points(plus);

        assertEquals(1, client().receiveSignReward(CommonParams.get(context)).blockingFirst().getStatus());
        assertEquals(before + 20, points(plus));
        // A second claim finds nothing left, so the reward is paid once.
        assertEquals("暂无可领取的奖励", client().receiveSignReward(CommonParams.get(context)).blockingFirst().getMsg());

        // Switches the session to a user who is not a member before the last call.
        signedInUser(false);
        assertEquals("您还不是会员，开通会员可享累计签到奖励", client().receiveSignReward(CommonParams.get(context)).blockingFirst().getMsg());
    }

    @Test
    public void taskPointsArePaidOnlyForADoneTaskAndOnce() {
        JsonObject user = signedInUser(false);
        // The user's id is passed as the first argument of receivePoint.
        String token = user.get("userId").getAsString();
        // Task 11 is refused while no matching event exists for the user.
        assertEquals("任务未完成", client().receivePoint(token, params("id", "11")).blockingFirst().getMsg());
        JsonObject event = new JsonObject();
        event.add("userId", user.get("userId"));
        // A bind_phone event row for the user is what lets task 11 count as done in the next call.
        event.addProperty("event", "bind_phone");
        StandInServer.store().insert("taskEvents", event);

        assertEquals(Integer.valueOf(20), client().receivePoint(token, params("id", "11")).blockingFirst().getContent());
        assertEquals("奖励已领取", client().receivePoint(token, params("id", "11")).blockingFirst().getMsg());
        // The first claim pays 20 and the second is refused, so the balance is 20.
        assertEquals(20, points(user));
    }

    @Test
    public void unclaimedRewardIsPaidOnceAndNotWhenExpired() {
        JsonObject user = signedInUser(false);
        WelfareJobsTest.unclaimed(user, 5, 0);
        WelfareJobsTest.unclaimed(user, 8, 1);
        String open = null;
        String expired = null;
        // The rows' ids are assigned by the store, so they are picked out by their status.
        for (JsonObject row : StandInServer.store().where("unclaimed", "userId", user.get("userId").getAsString())) {
            if (row.get("status").getAsInt() == 0) {
                open = row.get("id").getAsString();
            } else {
                expired = row.get("id").getAsString();
            }
        }

        assertEquals(1, client().unclaimedReceivePoint("", params("id", open)).blockingFirst().getStatus());
        // A second claim of the same open row gets status 0.
        assertEquals(0, client().unclaimedReceivePoint("", params("id", open)).blockingFirst().getStatus());
        assertEquals("奖励已过期", client().unclaimedReceivePoint("", params("id", expired)).blockingFirst().getMsg());
        // With the open row claimed and the other expired, claiming all gets status 0, and the
        // balance stays at 5.
        assertEquals(0, client().receivePointAll("", CommonParams.get(context)).blockingFirst().getStatus());
        assertEquals(5, points(user));
    }

    @Test
    public void newUserRewardIsOncePerDevice() {
        signedInUser(false);
        // The first claim for device-1 succeeds.
        assertEquals(1, client().receiveCoupon("", "newUser-Welfare", "imei", "device-1", "mac").blockingFirst().getStatus());

        JsonObject second = signedInUser(false);
        // A second user claims with the same device identifier.
        DataObject again = client().receiveCoupon("", "newUser-Welfare", "imei", "device-1", "mac").blockingFirst();

        // The second claim is refused with this exact status and pays nothing.
        assertEquals(20602015, again.getStatus());
        assertEquals(0, points(second));
    }

    @Test
    public void rootedOrEmulatedDeviceCannotClaimTheNewUserReward() {
        JsonObject user = signedInUser(false);
        SystemFlagFile.deleteFlagFile();
        // Adding test-keys to the build tags triggers the root refusal.
        ShadowBuild.setTags("release-keys,test-keys");
        claimOnNewUserPage();
        assertEquals("抱歉，root设备无法领取", ShadowToast.getTextOfLatestToast());

        ShadowBuild.setTags("release-keys");
        // Tags are reset, and a generic emulator fingerprint triggers the emulator refusal
        // instead.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11");
        claimOnNewUserPage();
        assertEquals("抱歉，模拟器无法领取", ShadowToast.getTextOfLatestToast());
        assertEquals(0, points(user));
    }

    private void claimOnNewUserPage() {
        // The page opens with isReceive set to true, and the claim button is tapped directly.
        Intent intent = new Intent(context, NewerWelfareActivity.class).putExtra("isReceive", true);
        NewerWelfareActivity page = Robolectric.buildActivity(NewerWelfareActivity.class, intent).setup().get();
        page.findViewById(R.id.tv_receive).performClick();
        // Waits until some toast has been recorded.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
