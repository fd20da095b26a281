// Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize): not served by any registry here.
// Third-party sign-in reaches no platform: it answers with the account named in the system properties
// "umeng.uid" (the platform's user id) and "umeng.name" (its nickname, the uid when unset), so the app's
// third-party login and binding go on to its server. Without "umeng.uid" the sign-in fails.
// WeChat's authorisation is answered as WeChat answers it: the WeChat SDK's response, with the account as
// its code, is handed to the app's <package>.wxapi.WXEntryActivity, which keeps it (no profile follows).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Signs in with a third-party platform and hands its user profile to the listener. */
public class UMShareAPI {
    /** The action code of a profile request. */
    public static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** The platform's client counts as installed when an account is set. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return System.getProperty("umeng.uid") != null;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    /**
     * Reports the account's profile under the keys the platforms use: the user id as uid, openid, id
     * and unionid, the access token as accessToken and access_token, the nickname as name, and the
     * token's expiry in milliseconds as expiration; WeChat's answer goes to the app's WXEntryActivity instead.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // Here onStart and the answer both reach the listener before this call returns, while
        // Umeng's answer comes later through onActivityResult, after the platform's app returns.
        listener.onStart(platform);
        String uid = System.getProperty("umeng.uid");
        if (uid == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("No third-party account is set (umeng.uid)"));
            return;
        }
        if (platform == SHARE_MEDIA.WEIXIN) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = uid;
            resp.lang = "zh_CN";
            resp.country = "CN";
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = activity.getPackageName();
            args.bundle = bundle;
            MMessageActV2.send(activity, args);
            return;
        }
        Map<String, String> data = new HashMap<>();
        // The access token is the uid itself, not a token issued by the platform.
        for (String key : new String[]{"uid", "openid", "id", "unionid", "accessToken", "access_token"}) {
            data.put(key, uid);
        }
        data.put("name", System.getProperty("umeng.name", uid));
        // The expiry is always 90 days ahead, while Umeng passes on the platform's own expiry.
        data.put("expiration", String.valueOf(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(90)));
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    /** Sign-in answers at once, so no result comes back through the activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
