// Stand-in for the Shanyan one-key login SDK's OneKeyLoginManager (com.chuanglan.shanyan_sdk): not served by
// any registry here. No carrier is asked: the phone number comes from the system property "shanyan.phone",
// and the login token handed to the app is that phone number itself. Without the property the auth page
// does not open.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.app.AppGlobals;
import android.content.Intent;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

/** Opens the one-key auth page built from the app's config and reports its login result. */
public class OneKeyLoginManager {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_CANCEL = 1011;
    public static final int CODE_NO_NUMBER = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private ShanYanUIConfig config = new ShanYanUIConfig.Builder().build();
    private OneKeyLoginListener loginListener;
    private boolean finishOnLogin;
    private Activity authActivity;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    /** Opens the auth page for the configured number; openListener hears whether it opened. */
    public void openLoginAuth(boolean finish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        // Unlike the Shanyan SDK, this stub needs no init or getPhoneInfo call before it opens the
        // page. Its only check is that shanyan.phone is set, and openListener hears success before
        // the activity has shown.
        String phone = getPhone();
        if (phone == null) {
            openListener.getOpenLoginAuthStatus(CODE_NO_NUMBER, "No phone number is set (shanyan.phone)");
            return;
        }
        this.loginListener = loginListener;
        this.finishOnLogin = finish;
        AppGlobals.getInitialApplication().startActivity(new Intent(AppGlobals.getInitialApplication(),
                ShanYanOneKeyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        openListener.getOpenLoginAuthStatus(CODE_SUCCESS, "{\"innerDesc\":\"auth page opened\"}");
    }

    public void finishAuthActivity() {
        if (authActivity != null) {
            authActivity.finish();
            authActivity = null;
        }
    }

    public ShanYanUIConfig getConfig() {
        return config;
    }

    public String getPhone() {
        return System.getProperty("shanyan.phone");
    }

    /** The auth page tells the manager it is showing, so finishAuthActivity can close it. */
    public void onAuthActivityShown(Activity activity) {
        authActivity = activity;
    }

    /** The login button: hands the app the phone number as its token, closing the page if asked to. */
    public void onLoginClicked() {
        if (finishOnLogin) {
            finishAuthActivity();
        }
        if (loginListener != null) {
            loginListener.getOneKeyLoginStatus(CODE_SUCCESS, "{\"token\":\"" + getPhone() + "\"}");
        }
    }

    /** The back button: the user declined. */
    public void onCancelled() {
        finishAuthActivity();
        if (loginListener != null) {
            loginListener.getOneKeyLoginStatus(CODE_CANCEL, "{\"innerDesc\":\"user cancelled\"}");
        }
    }
}
