/*
 * Drives the account screens end to end with AccountTestSupport helpers. start and follow open
 * activities, type and click act on views by id, smsCode gives the code to enter for a phone, and
 * user, signIn and signedInUser work with the user records in the server store. Each test checks
 * its outcome on the user's JsonObject from that store, so the tests rely on the server changing
 * that object in place. Third-party and one-key logins take their account data from system
 * properties, which are set before the login is started and stay set for later tests in the same
 * JVM.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.torvenix.downframework.util.DownloadPrefs;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AboutUsActivity;
import com.torvenix.pellanix.util.LoginManager;
import com.torvenix.pellanix.widget.matisse.MediaPickerActivity;
import com.xiaoheihe.gamebox.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 33-46: the account screens against the stand-in server, each reached as the app reaches it. */
public class AccountJobsTest extends AccountTestSupport {

    @Test
    public void logInWithAccountAndPassword() {
        // The third argument is the phone; it is empty here, so the account has no bound phone.
        JsonObject user = user("player33", "Secret33", "");
        // Signed out, the 我的 tab's name leads to the login page when no carrier number is found.
        click(myTab(), R.id.tv_my_nickname);
        LoginActivity login = follow();
        type(login, R.id.id_et_activity_login_inputUsername, "player33");
        type(login, R.id.id_et_activity_login_inputPassword, "Secret33");
        click(login, R.id.id_btn_activity_login_login);
        // Login is complete once the login page finishes, and only then is the signed-in user
        // compared with the record created above.
        waitFor(login::isFinishing);
        assertEquals(user, signedInUser());

        // The saved account comes back from the choose-account popup of the next login page.
        LoginActivity again = start(LoginActivity.class, intent(LoginActivity.class));
        // Both fields are emptied first, so the password asserted below can only come from
        // choosing the saved account.
        type(again, R.id.id_et_activity_login_inputUsername, "");
        type(again, R.id.id_et_activity_login_inputPassword, "");
        click(again, R.id.iv_choose_user);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_view);
        // The popup's list is measured and laid out by hand so that its first child exists and can
        // be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        assertEquals("Secret33", AccountTestSupport.text(again, R.id.id_et_activity_login_inputPassword));
    }

    @Test
    public void logInWithPhoneAndSmsCode() {
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        click(login, R.id.id_tv_activity_login_goRegister);
        LoginTelActivity byCode = follow();
        type(byCode, R.id.id_et_activity_registerByTel_inputTel, "13900000034");
        // The code is requested for the number typed just above, and smsCode is asked for that
        // same number afterwards.
        click(byCode, R.id.id_btn_activity_registerByTel_getIdentifyingCode);
        type(byCode, R.id.id_et_activity_registerByTel_inputIdentifyingCode, smsCode("13900000034"));
        click(byCode, R.id.id_btn_activity_registerByTel_nextStep);

        // A new phone gets a new account, and the app gives it a generated password.
        waitFor(() -> signedInUser() != null && signedInUser().get("passwordStatus").getAsInt() == 1);
        assertEquals("13900000034", signedInUser().get("phone").getAsString());
    }

    @Test
    public void resetAForgottenPassword() {
        JsonObject user = user("player35", "OldPass35", "13900000035");
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        click(login, R.id.id_tv_activity_login_findPassword);
        LoginTelActivity forgot = follow();
        type(forgot, R.id.id_et_activity_registerByTel_inputTel, "13900000035");
        click(forgot, R.id.id_btn_activity_registerByTel_getIdentifyingCode);
        type(forgot, R.id.id_et_activity_registerByTel_inputIdentifyingCode, smsCode("13900000035"));
        click(forgot, R.id.id_btn_activity_registerByTel_nextStep);

        // The phone step finishes its own page and opens the password screen, which follow picks
        // up.
        waitFor(forgot::isFinishing);
        UpdateUserInfoActivity setPassword = follow();
        // The new password goes into id_et_fragment_updatePassword_inputOldPassword, the field
        // this flow submits, as the assert on the record shows.
        type(setPassword, R.id.id_et_fragment_updatePassword_inputOldPassword, "NewPass35");
        click(setPassword, R.id.id_btn_updatePassword_confirm);
        // The login page then signs the user in with the new password.
        waitFor(() -> user.equals(signedInUser()));
        // user is the server's record, so its password reads the new value once the reset has gone
        // through.
        assertEquals("NewPass35", user.get("password").getAsString());
    }

    @Test
    public void registerWithAPhoneNumberAndLogIn() {
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        // The register page is reached through the action bar's right title rather than by a view
        // id.
        login.backActionBar.getRightTitle().performClick();
        RegisterByTelActivity register = follow();
        type(register, R.id.id_et_activity_registerByTel_inputTel, "13900000038");
        click(register, R.id.id_btn_activity_registerByTel_getIdentifyingCode);
        type(register, R.id.id_et_activity_registerByTel_inputIdentifyingCode, smsCode("13900000038"));
        type(register, R.id.id_et_activity_registerByTel_inputPassword, "Passw0rd38");
        click(register, R.id.id_btn_activity_registerByTel_nextStep);

        // The login page signs the new account in with what was registered.
        waitFor(() -> signedInUser() != null && "13900000038".equals(signedInUser().get("phone").getAsString()));
        assertEquals("Passw0rd38", signedInUser().get("password").getAsString());
    }

    @Test
    public void bindAPhoneNumber() {
        JsonObject user = signIn(user("player42", "Secret42", ""));
        BindTelActivity bind = start(BindTelActivity.class, intent(BindTelActivity.class));
        type(bind, R.id.id_et_activity_bindTel_inputTel, "13900000042");
        click(bind, R.id.id_btn_activity_bindTel_getIdentifyingCode);
        type(bind, R.id.id_et_activity_bindTel_inputIdentifyingCode, smsCode("13900000042"));
        click(bind, R.id.id_btn_activity_bindTel_nextStep);
        waitFor(bind::isFinishing);
        // The phone is read from the record only after the bind page has finished.
        assertEquals("13900000042", user.get("phone").getAsString());
    }

    @Test
    public void changeTheBoundPhone() {
        JsonObject user = signIn(user("player43", "Secret43", "13900000043"));
        UpdateUserInfoActivity oldPhone = start(UpdateUserInfoActivity.class,
                intent(UpdateUserInfoActivity.class).putExtra("fragment_flag", 1));
        click(oldPhone, R.id.btn_getIdentifyingCode);
        type(oldPhone, R.id.et_fragment_updateTel_code, smsCode("13900000043"));
        click(oldPhone, R.id.btn_updateTell_next);
        waitFor(oldPhone::isFinishing);

        // Confirming the old phone finishes that screen and opens a second UpdateUserInfoActivity
        // for the new number.
        UpdateUserInfoActivity newPhone = follow();
        type(newPhone, R.id.id_et_fragment_updateTel_inputTel, "13900000143");
        click(newPhone, R.id.id_btn_fragment_updateTel_getIdentifyingCode);
        type(newPhone, R.id.id_et_fragment_updateTel_inputIdentifyingCode, smsCode("13900000143"));
        click(newPhone, R.id.id_btn_fragment_updateTell_confirm);
        waitFor(newPhone::isFinishing);
        assertEquals("13900000143", user.get("phone").getAsString());
    }

    @Test
    public void verifyTheRealNameAndViewIt() {
        JsonObject user = signIn(user("player45", "Secret45", "13900000045"));
        UserInfoActivity info = start(UserInfoActivity.class, intent(UserInfoActivity.class));
        click(info, R.id.id_uit_activity_userInfo_namecheck);
        RealNameActivity realName = follow();
        type(realName, R.id.et_user_name, "张三");
        // The same card number is the key used to look up the realNames row below, whose userId
        // must be this user's.
        type(realName, R.id.et_user_cardId, "11010519491231002X");
        type(realName, R.id.et_user_phone, "13900000045");
        click(realName, R.id.tv_get_code);
        type(realName, R.id.et_verification_code, smsCode("13900000045"));
        click(realName, R.id.button_submit);
        waitFor(realName::isFinishing);

        com.torvenix.pellanix.mvp.ui.activity.AuthenticationMsgActivity shown =
                start(com.torvenix.pellanix.mvp.ui.activity.AuthenticationMsgActivity.class,
                        intent(com.torvenix.pellanix.mvp.ui.activity.AuthenticationMsgActivity.class));
        // The wait uses contains, so it passes as long as 三 appears in the shown name.
        waitFor(() -> AccountTestSupport.text(shown, R.id.tv_user_name).contains("三"));
        assertEquals(user.get("userId"), store().find("realNames", "idCardNumber", "11010519491231002X").get("userId"));
    }

    @Test
    public void logInWithAQqAccount() {
        // The uid and name set here are what the login reads for the third-party account, and the
        // nickname asserted below must equal this name.
        System.setProperty("umeng.uid", "qq-openid-36");
        System.setProperty("umeng.name", "QQ玩家");
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        click(login, R.id.qq_login);
        // A new QQ account gets its own account, bound to QQ, and the app gives it a password.
        waitFor(() -> signedInUser() != null && signedInUser().get("passwordStatus").getAsInt() == 1);
        assertEquals(1, signedInUser().get("qqStatus").getAsInt());
        assertEquals("QQ玩家", signedInUser().get("nickname").getAsString());
    }

    @Test
    public void logInWithAWeChatAccount() {
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        click(login, R.id.weixin_login);
        // The app asks WeChat once the server's WeChat config is in; WeChat answers with the code of its account.
        waitFor(() -> "box_login".equals(BaseAppConfig.wxLoginSource));
        // The answer carries the code and a source, and follow takes the activity it launches.
        weChatAnswers("wechat-code-36", "gamebox_login");
        follow();
        waitFor(() -> signedInUser() != null && signedInUser().get("passwordStatus").getAsInt() == 1);
        assertEquals(1, signedInUser().get("wechatStatus").getAsInt());
    }

    @Test
    public void oneKeyLoginWithTheCarriersNumber() {
        JsonObject user = user("player37", "Secret37", "13900000037");
        // The phone given here matches the existing user's phone, so that account is the one
        // signed in, not a new one.
        System.setProperty("shanyan.phone", "13900000037");
        Activity host = start(Activity.class, intent(Activity.class));
        // The result callback does nothing, because the outcome is checked through the signed-in
        // user.
        LoginManager.getInstance().startOneKeyLogin(host, (code, result) -> { });
        // The one-key page comes from follow, and its button is found by its text.
        clickText(follow(), "本机号码一键登录");
        waitFor(() -> user.equals(signedInUser()));
    }

    @Test
    public void setAccountNameAndPasswordAfterQuickRegistration() {
        JsonObject user = signIn(user("bm100039", "12345678", ""));
        user.addProperty("usernameStatus", 0);
        // The old account and password passed as extras match the record created just above.
        SetAccountPwActivity set = start(SetAccountPwActivity.class, intent(SetAccountPwActivity.class)
                .putExtra(SetAccountPwActivity.EXTRA_OLD_ACCOUNT, "bm100039").putExtra(SetAccountPwActivity.EXTRA_OLD_PASSWORD, "12345678"));
        type(set, R.id.id_et_activity_registerByUsername_inputUsername, "player39");
        type(set, R.id.id_et_activity_registerByUsername_inputPassword, "Passw0rd39");
        click(set, R.id.id_btn_activity_registerByUsername_nextStep);
        waitFor(set::isFinishing);
        assertEquals("player39", user.get("username").getAsString());
        assertEquals("Passw0rd39", user.get("password").getAsString());
    }

    @Test
    public void changeTheNicknameAndTheUsernameFromTheProfile() {
        JsonObject user = signIn(user("player41", "Secret41", ""));
        UserInfoActivity info = start(UserInfoActivity.class, intent(UserInfoActivity.class));
        click(info, R.id.id_uit_activity_userInfo_updateNickname);
        UpdateUserInfoActivity nickname = follow();
        type(nickname, R.id.id_et_fragment_updateNickname_inputNickname, "新昵称");
        // The nickname is confirmed through the action bar's right title, not a button id; the
        // username step below works the same way.
        nickname.getBamenActionBar().getRightTitle().performClick();
        waitFor(nickname::isFinishing);
        assertEquals("新昵称", user.get("nickname").getAsString());

        // info is still the profile page opened earlier, so its username row can be clicked
        // without restarting it.
        click(info, R.id.id_uit_activity_userInfo_updateUsername);
        UpdateUserInfoActivity username = follow();
        type(username, R.id.id_et_fragment_updateUsername_inputUsername, "player41new");
        username.getBamenActionBar().getRightTitle().performClick();
        waitFor(username::isFinishing);
        assertEquals("player41new", user.get("username").getAsString());
    }

    @Test
    public void changeTheAvatarToAPictureOnTheDevice() throws Exception {
        JsonObject user = signIn(user("player40", "Secret40", ""));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A 64x64 JPEG is written to the public pictures folder so the picker has one picture to
        // list, and the storage permissions are granted before the profile page starts.
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.jpg"))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity info = start(UserInfoActivity.class, intent(UserInfoActivity.class));
        click(info, R.id.id_ll_activity_userInfo_userInfoContainer);

        // The profile page starts the picker for a result. The picker is started from that same
        // intent, so its result code and data can be handed back to the profile page with
        // receiveResult.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        Activity picker = start(MediaPickerActivity.class, pick);
        // The list is reached by position, as the second child of the content view's first child,
        // so a change in the picker's layout breaks this line.
        ListView pictureList = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        pictureList.performItemClick(null, 0, 0);
        shadowOf(info).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The upload is done once the avatar starts with uploads/, and it must equal the fileUrl
        // of this user's row in the uploads table.
        waitFor(() -> user.get("avatar") != null && user.get("avatar").getAsString().startsWith("uploads/"));
        assertEquals(user.get("avatar").getAsString(), store().find("uploads", "userId", user.get("userId").getAsString()).get("fileUrl").getAsString());
    }

    @Test
    public void bindQqAndWeiboFromAccountAndSecurity() {
        JsonObject user = signIn(user("player44", "Secret44", ""));
        // Both QQ and Weibo binding read this one uid.
        System.setProperty("umeng.uid", "openid-44");
        SettingActivity settings = settingsFromTheMyTab();
        click(settings, R.id.id_tv_activity_setting_accountAndSafe);
        AccountAndSafeActivity safe = follow();
        click(safe, R.id.relative_qq);
        click(safe, R.id.relative_sina);
        waitFor(() -> "已绑定".equals(text(safe, R.id.tv_qq_status)) && "已绑定".equals(text(safe, R.id.tv_sina_status)));
        // The record keeps the binding for the sina row under weiboStatus, and each of the two
        // fields must be 1.
        for (String platform : new String[]{"qq", "weibo"}) {
            assertEquals(1, user.get(platform + "Status").getAsInt());
        }
    }

    @Test
    public void bindWeChatFromAccountAndSecurity() {
        JsonObject user = signIn(user("player47", "Secret47", ""));
        System.setProperty("umeng.uid", "wechat-openid-47");
        SettingActivity settings = settingsFromTheMyTab();
        click(settings, R.id.id_tv_activity_setting_accountAndSafe);
        AccountAndSafeActivity safe = follow();
        click(safe, R.id.relative_weChat);
        // WeChat hands its answer to the app's WXEntryActivity.
        follow();
        waitFor(() -> "已绑定".equals(text(safe, R.id.tv_weChat_status)));
        // The binding is checked in the thirdPartyAccounts table by the openId set above.
        assertEquals(user.get("userId"), store().find("thirdPartyAccounts", "openId", "wechat-openid-47").get("userId"));
    }

    @Test
    public void settingsWifiOnlyDownloadClearCacheAboutAndSwitchAccount() throws Exception {
        signIn(user("player46", "Secret46", "13900000046"));
        SettingActivity settings = settingsFromTheMyTab();
        // The new value is compared with whatever the setting was before, so the check holds
        // whether wifi-only starts on or off.
        boolean wifiOnly = DownloadPrefs.isDownloadWifiOnly(settings);
        click(settings, R.id.id_tb_activity_setting_wifiSwitch);
        assertEquals(!wifiOnly, DownloadPrefs.isDownloadWifiOnly(settings));

        File cached = new File(settings.getCacheDir(), "video-cache/clip.mp4");
        cached.getParentFile().mkdirs();
        // An empty file under the cache directory gives clear-cache something to delete, and
        // afterwards the shown size must read 0KB.
        new FileOutputStream(cached).close();
        later(settings, R.id.linear_clear_cache);
        // Clearing asks for confirmation, and the dialog button with the text 确定 is pressed to
        // accept.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertFalse(cached.exists());
        assertEquals("0KB", text(settings, R.id.tv_cache_size));

        later(settings, R.id.id_tv_activity_setting_about);
        assertEquals(AboutUsActivity.class, follow().getClass());

        // With no carrier number to log in with, switching account opens the login page.
        later(settings, R.id.id_tv_activity_setting_logout);
        assertEquals(LoginActivity.class, follow().getClass());
    }

    /** The settings page takes one tap in two seconds. */
    private static void later(Activity activity, int id) throws InterruptedException {
        // Sleeping 2100 ms, 100 ms past the window, before every tap means no earlier tap can
        // swallow this one, including the wifi switch tap just before the first call.
        Thread.sleep(2100);
        click(activity, id);
    }
}
