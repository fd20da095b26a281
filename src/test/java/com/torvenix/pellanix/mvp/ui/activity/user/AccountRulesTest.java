/*
 * Drives the account screens against the StandInServer store and checks that each screen or the
 * server turns away bad input. Each test seeds users or records into the store, starts a screen,
 * types and clicks, then waits on the main looper for the toast, error label or dialog that shows
 * the refusal. The final asserts read the store or the session cache, to show that the refusal
 * wrote nothing and signed nobody in. The setup and teardown in AccountTestSupport put the app
 * back to a signed-out start between tests.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.google.gson.JsonObject;
import com.xiaoheihe.gamebox.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules the account jobs rest on: what each screen refuses, and what the server refuses. */
public class AccountRulesTest extends AccountTestSupport {

    @Test
    public void loginNeedsBothFieldsAndTheRightPassword() {
        // The account exists, so the second attempt below is refused because of the password and
        // not because of an unknown name.
        user("player50", "Secret50", "");
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        type(login, R.id.id_et_activity_login_inputUsername, "");
        type(login, R.id.id_et_activity_login_inputPassword, "");
        // With both fields empty the screen sets its own username error, and click has already
        // idled the looper, so the visibility can be read at once.
        click(login, R.id.id_btn_activity_login_login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.id_tv_activity_login_showUsernameErr).getVisibility());

        type(login, R.id.id_et_activity_login_inputUsername, "player50");
        type(login, R.id.id_et_activity_login_inputPassword, "wrong");
        click(login, R.id.id_btn_activity_login_login);
        // The wrong password goes to the server, and its reply comes back on another thread, so
        // waitFor idles the looper until the latest toast matches; it fails after ten seconds.
        waitFor(() -> "用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // On a refusal the login screen stays open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongSmsCodeSignsNobodyIn() {
        LoginTelActivity byCode = start(LoginTelActivity.class, intent(LoginTelActivity.class).putExtra("type", 1));
        type(byCode, R.id.id_et_activity_registerByTel_inputTel, "13900000051");
        click(byCode, R.id.id_btn_activity_registerByTel_getIdentifyingCode);
        // smsCode blocks until the store holds the code the server issued for this number.
        String code = smsCode("13900000051");
        // Picks whichever of two fixed values differs from the issued code, so the typed code is
        // always wrong: an issued 000000 gets 111111, and any other code gets 000000.
        type(byCode, R.id.id_et_activity_registerByTel_inputIdentifyingCode, code.equals("000000") ? "111111" : "000000");
        click(byCode, R.id.id_btn_activity_registerByTel_nextStep);
        waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A wrong code must neither create a user row for the phone nor leave a signed-in session.
        assertNull(store().find("users", "phone", "13900000051"));
        assertNull(signedInUser());
    }

    @Test
    public void registrationKeepsToThePasswordRuleAndRefusesARegisteredPhone() {
        // This user already owns the phone number used in the second half of the test.
        user("player52", "Secret52", "13900000052");
        RegisterByTelActivity register = start(RegisterByTelActivity.class, intent(RegisterByTelActivity.class));
        type(register, R.id.id_et_activity_registerByTel_inputTel, "13900000053");
        type(register, R.id.id_et_activity_registerByTel_inputPassword, "12345678");
        type(register, R.id.id_et_activity_registerByTel_inputIdentifyingCode, "123456");
        // An all-digit password fails the screen's password rule, so the click stops before any
        // request and shows the rule text as the error.
        click(register, R.id.id_btn_activity_registerByTel_nextStep);
        assertEquals(register.getString(R.string.password_rule), text(register, R.id.id_tv_activity_registerByTel_showPasswordErr));

        // A registered phone gets no code.
        type(register, R.id.id_et_activity_registerByTel_inputTel, "13900000052");
        // The same screen is reused; only the phone field changes before the code is requested.
        click(register, R.id.id_btn_activity_registerByTel_getIdentifyingCode);
        // This refusal is a dialog, not a toast, so the test waits until a dialog is showing.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // No smsCodes row for the number shows that the server sent no code.
        assertNull(store().find("smsCodes", "mobile", "13900000052"));
    }

    @Test
    public void aChosenUsernameKeepsToTheUsernameRule() {
        // The object kept here is the one user() got back from the store, and the last assert
        // reads its username.
        JsonObject user = signIn(user("bm100054", "12345678", ""));
        SetAccountPwActivity set = start(SetAccountPwActivity.class, intent(SetAccountPwActivity.class)
                .putExtra(SetAccountPwActivity.EXTRA_OLD_ACCOUNT, "bm100054").putExtra(SetAccountPwActivity.EXTRA_OLD_PASSWORD, "12345678"));
        // A username that starts with a digit is given, together with a password, so that the
        // username rule alone decides the result.
        type(set, R.id.id_et_activity_registerByUsername_inputUsername, "9player");
        type(set, R.id.id_et_activity_registerByUsername_inputPassword, "Passw0rd54");
        click(set, R.id.id_btn_activity_registerByUsername_nextStep);
        assertEquals(set.getString(R.string.username_rule), text(set, R.id.id_tv_activity_registerByUsername_showUsernameErr));
        assertEquals("bm100054", user.get("username").getAsString());
    }

    @Test
    public void theRealNameCheckRefusesAWrongIdNumber() {
        JsonObject user = signIn(user("player55", "Secret55", ""));
        RealNameActivity realName = start(RealNameActivity.class, intent(RealNameActivity.class)
                .putExtra("moduleCode", "common_real_name_type").putExtra("authentication_type", 2));
        type(realName, R.id.et_user_name, "张三");
        // A name and an eighteen-character ID number that the check refuses; the page must stay
        // open and store nothing.
        type(realName, R.id.et_user_cardId, "110105194912310021");
        click(realName, R.id.button_submit);
        waitFor(() -> "身份证号码不正确".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(realName.isFinishing());
        // The lookup is keyed by the signed-in user's id, so a realNames row for anyone else would
        // not count.
        assertNull(store().find("realNames", "userId", user.get("userId").getAsString()));
    }

    @Test
    public void anUnverifiedUserIsNotLabelledVerified() {
        signIn(user("player56", "Secret56", ""));
        UserInfoActivity info = start(UserInfoActivity.class, intent(UserInfoActivity.class));
        View row = info.findViewById(R.id.id_uit_activity_userInfo_namecheck);
        // The value text of the name-check row on the profile page, read for a user with no
        // realNames record.
        assertEquals("未认证", ((android.widget.TextView) row.findViewById(R.id.id_item_userInfo_value)).getText().toString());
    }

    @Test
    public void aQqAccountOfAnotherUserIsNotBoundAgain() {
        // The QQ openId is bound first to player54, so it already belongs to another user when
        // player55 tries to bind it.
        JsonObject bound = new JsonObject();
        bound.addProperty("identityType", "qq");
        bound.addProperty("openId", "openid-54");
        bound.add("userId", user("player54", "Secret54", "").get("userId"));
        store().insert("thirdPartyAccounts", bound);
        // The test sets umeng.uid to the bound openId, and accountsForgotten clears it after the
        // test.
        System.setProperty("umeng.uid", "openid-54");

        JsonObject user = signIn(user("player55", "Secret55", ""));
        AccountAndSafeActivity safe = start(AccountAndSafeActivity.class, intent(AccountAndSafeActivity.class));
        click(safe, R.id.relative_qq);
        waitFor(() -> "该账号已绑定其他用户".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The refused bind leaves the QQ row showing unbound, and the signed-in user object gets
        // no qqStatus field.
        assertEquals("未绑定", text(safe, R.id.tv_qq_status));
        assertFalse(user.has("qqStatus"));
    }
}
