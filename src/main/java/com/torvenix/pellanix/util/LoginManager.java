/*
 * Runs the app's sign-in flows from the OneKeyLoginManager authorization page: a phone token,
 * WeChat, QQ or Weibo authorization, or a fallback to LoginActivity. startOneKeyLogin stores the
 * Activity and opens the page, and the page's buttons call back into the StatusListener methods
 * here. Each path ends in a server login whose UserEntity reaches handleLoginResult, which spreads
 * the token, saves the user and posts a sticky LoginComplete. The single instance keeps the
 * activity, loginType and loading dialog as state shared by all these callbacks, so loginType must
 * be set before a result is handled.
 */
package com.torvenix.pellanix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.AppRunMode;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.dialog.UserPasswordDialog;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.melvoto.constant.AppConstants;
import com.datacollect.config.DataCollectConfig;
import com.datacollect.upload.UserDataReporter;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.data.model.appinfo.OtherConfigInfo;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.data.model.userinfo.WxOneKeyRespEvent;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.mvp.ui.activity.user.LoginActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.SetAccountPwActivity;
import com.torvenix.downframework.util.PrefsUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaoheihe.gamebox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The button callbacks, dialogs and toasts all reach the screen through the activity field, so
 * startOneKeyLogin (or login) has to run before any of them fires.
 */
public class LoginManager implements StatusListener {
    /**
     * Filled lazily by getInstance; being static, it keeps the same object, and its EventBus
     * registration, for every later caller.
     */
    public static LoginManager instance;
    private Activity activity;
    /**
     * Holds phone, wechat, qq or weibo once a flow starts; handleLoginResult stores it with the
     * account and handleWechatConfig branches on it.
     */
    private String loginType;
    /**
     * Created and registered anew in handleWechatConfig each time a WeChat config arrives, then
     * used to send the auth request.
     */
    private IWXAPI wxApi;

    private LoginManager() {
        // Registration is what delivers WxOneKeyRespEvent to wxLogin; it happens once, since
        // getInstance builds the instance only while the field is null.
        EventBus.getDefault().register(this);
    }

    /**
     * Created on the first showLoadingDialog and reset to null on dismiss, so the next show builds
     * a fresh one for the current activity.
     */
    private Dialog loadingDialog;

    /**
     * Returns the stored instance, creating it only when the field is still null.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * instance.
     */
    private Handler handler = new Handler();

    /**
     * The Context is cast to Activity, so callers must pass an Activity.
     */
    public void login(Context context, OneKeyLoginListener listener) {
        startOneKeyLogin((Activity) context, listener);
    }

    public void startOneKeyLogin(final Activity activity, OneKeyLoginListener listener) {
        // Stored before the page is configured because every later callback, dialog and toast uses
        // this field.
        this.activity = activity;

        /* 授权页配置（含部分控件点击回调） */
        OneKeyLoginManager.getInstance().setAuthThemeConfig(OneKeyLoginViewBuilder.buildLoginView(BamenApplication.getInstance(), this));

        /**
         * 调用取号接口
         */
        OneKeyLoginManager.getInstance().openLoginAuth(false, (code, result) -> onAuthStatusResult(listener, code, result), (code, result) -> {
            // The first lambda receives the outcome of opening the page and the second the outcome
            // of the login on it; both hand the listener on, so it hears each result.
            handleOneKeyLoginStatus(activity, listener, code, result);
        });
    }

    /**
     * 拉起授权页的结果回调
     *
     * @param code   返回码
     * @param result 返回结果
     */
    private static void onAuthStatusResult(OneKeyLoginListener listener, int code, String result) {

        // Any code other than 1000 is treated as failure and routes to the LoginActivity route;
        // the listener is told in both cases.
        if (code != 1000) {//失败时跳转登录页
            ARouter.getInstance().build("/app/LoginActivity").navigation();
        }
        listener.loadFinish(code,result);
        BmLogUtils.log(new Object[]{"OneKeyLogin", "getOpenLoginAuthStatus---code:" + code + ",result:" + result});
    }

    /**
     * 一键登录结果回调
     *
     * @param code   返回码
     * @param result 返回结果
     */
    private void handleOneKeyLoginStatus(Activity activity, OneKeyLoginListener listener, int code, String result) {
        // The authorization page is closed first, whatever the code, so the app is back on screen
        // before any request or toast.
        dismissOneKeyPage();
        BmLogUtils.log(new Object[]{"OneKeyLogin", "getOneKeyLoginStatus---code:" + code + ",result:" + result});

        // Only code 1000 with a JSON result holding a non-empty token reaches the server; bad JSON
        // or a missing token throws and is caught, and an empty one is skipped, so each falls
        // through to the final loadFinish.
        if (code == 1000) {//token 不为空时才请求后台登录

            try {
                JSONObject jsonObject = new JSONObject(result);
                String token = (String) jsonObject.get("token");
                if (token != null && token.length() > 0) {
                    // Set before the request so handleLoginResult saves the account as a phone
                    // login.
                    loginType = "phone";
                    loginWithThirdPartyToken(activity, token);
                    // loadFinish runs right after the request is started, not after the server
                    // answers; the return keeps it from being called a second time below.
                    listener.loadFinish(code,result);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        listener.loadFinish(code,result);
    }

    private void dismissOneKeyPage() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * 向服务器发送一键登录请求
     */
    private void loginWithThirdPartyToken(Context context, String thirdPartyToken) {

        try {
            // Reads the app's own package name; if the lookup throws NameNotFoundException the
            // request is never sent and only the stack trace is printed.
            String packageName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).packageName;

            // Starts from the shared common request parameters, then adds the token, the package
            // name and a flag asking the server to generate a username.
            Map<String, String> map = com.pellanix.basecommonlib.utils.CommonParams.get(context);

            map.put("thirdPartyToken", thirdPartyToken);
            map.put("packageName", packageName);
            //自动生成用户名
            map.put("autogenerationUsername", "true");

            // The request runs on the io scheduler and its result is delivered on the main thread,
            // so the toasts, navigation and dialogs that follow run on the UI thread.
            AccountApiClient
                    .getInstance()
                    .oneKeyLogin(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber() {
                        @Override
                        public void onNext(Object value) {
                            // The emitted value is cast to UserEntity; a null value or a status
                            // other than 1 counts as failure.
                            onUserEntity((UserEntity) value);
                        }

                        public void onUserEntity(UserEntity value) {
                            if (value == null || value.getStatus() != 1) {
                                if (value != null) {
                                    // The server message is shown only when a body exists; both
                                    // failure cases then go to the LoginActivity route.
                                    ToastUtils.showToast(context, value.getMsg());
                                }
                                ARouter.getInstance().build("/app/LoginActivity").navigation();
                            } else {
                                handleLoginResult(value);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // After the base handling, any error shows the timeout text and sends
                            // the user to the LoginActivity route.
                            ToastUtils.showToast(context, context.getResources().getString(R.string.network_connected_timeout));
                            ARouter.getInstance().build("/app/LoginActivity").navigation();
                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }



    /**
     * Used when the account has password status 0: a random password is set on the server with the
     * user's token and, on status 1, stored locally and shown in a dialog. A null body or another
     * status does nothing visible; a network failure shows a retry toast.
     */
    private void showSetPasswordDialog(String token) {
        // 账号未设置密码，为其生成一个密码
        final String newPassword = ConvertUtils.generateRandomId();

        // The request runs asynchronously, so the activity may have finished by the time the
        // answer arrives.
        AccountApiClient.getInstance().setPassword(token, newPassword).enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {

                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // 保存本地用户信息
                        AccountLocalStore.saveUser(AccountLocalStore.getLoginType(),
                                SystemUserCache.loadUserCache().username,
                                newPassword,
                                AppInfoUtils.getChannelName(activity),
                                AppInfoUtils.getChannelIdByConfig(activity),
                                SystemUserCache.loadUserCache().token,
                                String.valueOf(System.currentTimeMillis() / 1000L),
                                String.valueOf(SystemUserCache.loadUserCache().reservedLong)
                        );

                        // These checks come after the save, so the new password is stored even
                        // when there is no live activity to show it on.
                        if (activity == null) return;
                        if (activity.isFinishing()) return;

                        // The dialog is posted onto the activity's UI thread.
                        activity.runOnUiThread(() -> showPasswordDialog(newPassword));
                    }
                }
            }

            private void showPasswordDialog(String password) {
                // The dialog gets the cached username and the plain generated password; clicks go
                // to onDialogButtonClick.
                UserPasswordDialog dialog = DialogHelper.showAccountDialog(activity, SystemUserCache.loadUserCache().username, password, (dialog1, buttonType) -> onDialogButtonClick(password, dialog1, buttonType));
                dialog.show();
            }

            private void onDialogButtonClick(String password, UserPasswordDialog dialog1, int buttonType) {
                // Button type 3 opens SetAccountPwActivity with the username and generated
                // password as the old credentials; type 1 saves a screenshot of the dialog; any
                // other type does nothing.
                if (buttonType == 3) {
                    //修改密码
                    Intent intent = new Intent(activity, SetAccountPwActivity.class);
                    intent.putExtra(SetAccountPwActivity.EXTRA_OLD_ACCOUNT, SystemUserCache.loadUserCache().username);
                    intent.putExtra(SetAccountPwActivity.EXTRA_OLD_PASSWORD, password);
                    activity.startActivity(intent);
                } else if (buttonType == 1) {
                    //已知晓
                    dialog1.saveScreenshot();
                }
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                t.printStackTrace();
                ToastUtils.showToast(activity, "密码生成失败，请重试");
            }
        });

    }

    /**
     * 点击其它方式登录
     */
    @Override
    public void onStart2() {
        // Closes the authorization page, then opens LoginActivity for account and password login.
        dismissOneKeyPage();
        loginByAccountPassword();
    }


    /**
     * 微信一键登录
     */
    @Override
    public void onStop() {
        // Closes the page and sets loginType to wechat before asking the server for the WeChat
        // configuration, because handleWechatConfig acts only on that value.
        dismissOneKeyPage();
        TCAgent.onEvent(activity, "登录页", "微信登录");
        loginType = "wechat";
        AccountApiClient.getInstance().getThirdPartyConfig(loginType).enqueue(new Callback<DataObject<OtherConfigInfo>>() {
            @Override
            public void onResponse(Call<DataObject<OtherConfigInfo>> call, Response<DataObject<OtherConfigInfo>> response) {
                if (response.body() != null) {
                    handleWechatConfig(response.body());
                } else {
                    // A null body or a failure is turned into a status -100 object carrying a
                    // message, so handleWechatConfig shows it as a toast instead of doing nothing.
                    DataObject<OtherConfigInfo> dataObject = new DataObject<>();
                    dataObject.setStatus(-100);
                    dataObject.setMsg("服务端返回数据为空");
                    handleWechatConfig(dataObject);

                }
            }

            @Override
            public void onFailure(Call<DataObject<OtherConfigInfo>> call, Throwable t) {
                DataObject<OtherConfigInfo> dataObject = new DataObject<>();
                dataObject.setStatus(-100);
                dataObject.setMsg("网络错误或者服务端错误");
                handleWechatConfig(dataObject);
            }
        });


    }

    /**
     * QQ一键登录
     */
    @Override
    public void onError2() {
        // The page is closed and UMShareAPI is asked for the QQ user info; the answer comes back
        // through umAuthListener.
        dismissOneKeyPage();

        TCAgent.onEvent(activity, "登录页", "QQ登录");
        authThirdParty(SHARE_MEDIA.QQ, umAuthListener);
    }

    /**
     * 微博一键登录
     */
    @Override
    public void onComplete2() {
        // Weibo uses the SINA platform with the same listener; loginType is chosen later in
        // onComplete from the platform.
        dismissOneKeyPage();

        TCAgent.onEvent(activity, "登录页", "微博登录");
        authThirdParty(SHARE_MEDIA.SINA, umAuthListener);
    }

    /**
     * 账号密码登录
     */
    private void loginByAccountPassword() {
        TCAgent.onEvent(activity, "登录页", "账号密码登录");
        // Opens LoginActivity directly from the activity stored by startOneKeyLogin.
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }



    /**
     * 显示loading dialog
     */
    protected void showLoadingDialog(String msg) {
        // An existing dialog is reused, so the message passed while one is already present is
        // ignored; back cancels it but a touch outside does not.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.showProgressDialog(activity, msg).create();
        }
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * 隐藏loading dialog
     */
    protected void dismissLoadingDialog() {
        // Nulling the field makes the next show build a new dialog for whatever activity is
        // current.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Asks UMShareAPI for the platform's user info; the result arrives on the given listener.
     */
    private void authThirdParty(SHARE_MEDIA type, UMAuthListener umAuthListener) {
        UMShareAPI share = UMShareAPI.get(activity);
        share.getPlatformInfo(activity, type, umAuthListener);
    }

    /**
     * Receives QQ and Weibo authorization results; only onComplete goes on to a server login, the
     * other callbacks just show a toast and log.
     */
    public UMAuthListener umAuthListener = new UMAuthListener() {
        //开始授权回调
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.i("login_test", "onStart: ");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
            Log.i("login_test", "onComplete: " + platform);
            // Only QQ and SINA are handled; any other platform, or null data, ends without a
            // login.
            switch (platform) {
                case QQ:
                case SINA:
                    if (data == null) {
                        return;
                    }
                    // Request body for the server login; each value is added only when the
                    // platform returned it non-empty.
                    Map<String, Object> map = new HashMap<>();

                    // 解析第三方返回的数据
                    String uid = data.get("uid");
                    String accessToken = data.get("accessToken");

                    if (!TextUtils.isEmpty(uid)) {
                        map.put("openId", uid);
                    }

                    if (!TextUtils.isEmpty(accessToken)) {
                        map.put("accessToken", accessToken);
                    }

                    // The expiration value is parsed as milliseconds and formatted; if it is
                    // missing, not a number or fails to format, the catch uses now plus 30 × 24 ×
                    // 60 × 60 × 1000 = 2,592,000,000 ms, which is 30 days.
                    try {
                        // 第三方返回的是毫秒形式的时间戳
                        Long aLong = Long.parseLong(data.get("expiration"));
                        // 转换成指定格式的时间

                        String expiration = DateUtils.formatMillis(aLong);
                        if (!TextUtils.isEmpty(expiration)) {
                            map.put("expirationTime", expiration);
                        }
                    } catch (Exception e) {
                        // 如果獲取出異常的話，以當前時間為基準計算過期時間
                        String expiration = DateUtils.formatMillis(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
                        if (!TextUtils.isEmpty(expiration)) {
                            map.put("expirationTime", expiration);
                        }
                    }

                    String nickname = data.get("name");
                    if (!TextUtils.isEmpty(nickname)) {
                        map.put("nickname", nickname);
                    }

                    // QQ supplies the avatar under iconurl and Weibo under avatar_large.
                    String avatar;
                    if (platform == SHARE_MEDIA.QQ) {
                        avatar = data.get("iconurl");
                        if (!TextUtils.isEmpty(avatar)) {
                            map.put("avatar", avatar);
                        }
                    } else {
                        avatar = data.get("avatar_large");
                        if (!TextUtils.isEmpty(avatar)) {
                            map.put("avatar", avatar);
                        }
                    }

                    // Gender 男 maps to sex 1, 女 to 0, and anything else, including a missing
                    // value, to -1.
                    if ("男".equals(data.get("gender"))) {
                        map.put("sex", "1");
                    } else if ("女".equals(data.get("gender"))) {
                        map.put("sex", "0");
                    } else {
                        map.put("sex", "-1");
                    }

                    String userId = data.get("unionid");
                    if(!TextUtils.isEmpty(userId)) {
                        map.put("unionId", userId);
                    }

                    // 开始向服务器发送请求，并显示进度条
                    showLoadingDialog(activity.getResources().getString(R.string.loging_ing));
                    // loginType is set from the platform just before the request, so
                    // handleLoginResult saves the right type.
                    if(platform == SHARE_MEDIA.QQ) {
                        loginType = "qq";
                    } else {
                        loginType = "weibo";
                    }
                    // Channel and version are passed as null for these platform logins.
                    loginWithPlatform(loginType, null, null, map);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
            Log.e("login_test", t.toString() + "");
        }

        // 取消授权回调
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(activity, "关闭授权", Toast.LENGTH_SHORT).show();
            Log.e("data", "关闭授权");
        }
    };

    /**
     * Time of the last WeChat response handled, in milliseconds; 0 lets the first event through.
     */
    private long lastWxLoginTime = 0L;

    /**
     * Handles a WeChat auth response delivered by EventBus on the main thread; an event within
     * 1000 ms of the last one is dropped, e.g. last handled at 4,400 and a new one at 5,000 gives
     * 600 < 1000, so it is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLogin(WxOneKeyRespEvent event) {
        //防止短时间内重复处理
        if (System.currentTimeMillis() - lastWxLoginTime < 1000L) return;
        lastWxLoginTime = System.currentTimeMillis();
        Log.i("login_test", "wxLogin: " + lastWxLoginTime);


        // The event's result text is always shown; only when a response object is present are its
        // code, state, lang and country sent as a wechat login.
        ToastUtils.showToast(activity, event.getResult());

        if (event.getResp() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", event.getResp().code);
            map.put("state", event.getResp().state);
            map.put("lang", event.getResp().lang);
            map.put("country", event.getResp().country);
            showLoadingDialog(activity.getString(R.string.loging_ing));
            // The type is the literal wechat, but handleLoginResult saves whatever loginType
            // currently holds.
            loginWithPlatform("wechat", null, null, map);
        }
    }
    /**
     * Hides any loading dialog, then stops on a null object, on a status other than 1 (showing its
     * message) or on null content; otherwise the server's scope and state go into a SendAuth
     * request sent through a freshly registered WeChat API, with the source marked one_key.
     */
    public void handleWechatConfig(DataObject<OtherConfigInfo> dataObject) {
        dismissLoadingDialog();

        if (dataObject == null)  return ;
        if (dataObject.getStatus() != 1) {
            ToastUtils.showToast(activity, dataObject.getMsg());
            return;
        }

        if (dataObject.getContent() == null) return ;
        // Only the wechat value leads to a request; any other loginType leaves the switch with
        // nothing done.
        switch (loginType) {
            case "wechat":

                // 微信登录
                BaseAppConfig.wxLoginSource = "one_key";
                wxApi = WXAPIFactory.createWXAPI(activity, activity.getResources().getString(R.string.wx_share_appid), true);
                wxApi.registerApp(activity.getResources().getString(R.string.wx_share_appid));

                SendAuth.Req req = new SendAuth.Req();
                req.scope = dataObject.getContent().getScope();
                req.state = dataObject.getContent().getState();
                wxApi.sendReq(req);

                break;
        }
    }

    /**
     * Every outcome goes through handleLoginResult: a status 1 body also posts a sticky
     * CommontEvent(3) afterwards, any other status shows the server message, and a null body or a
     * network failure shows a generic failure toast.
     */
    private void loginWithPlatform(String type, String channel, String version, Map<String, Object> map) {

        AccountApiClient.getInstance().login(type, channel, version, map).enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        handleLoginResult(response.body());
                        EventBus.getDefault().postSticky(new CommontEvent(3));
                    } else {
                        handleLoginResult(response.body());
                        ToastUtils.showToast(BamenApplication.getInstance(), response.body().getMsg());

                    }
                } else {
                    handleLoginResult(null);
                    ToastUtils.showToast(BamenApplication.getInstance(), "登录失败");
                }
            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable t) {
                handleLoginResult(null);
                ToastUtils.showToast(BamenApplication.getInstance(), "登录失败");
            }
        });
    }


    /**
     * Shared result handler for every login path; a null user or a status other than 1 only
     * dismisses the loading dialog and routes to LoginActivity.
     */
    private void handleLoginResult(UserEntity user) {
        dismissLoadingDialog();

        if (user == null || user.getStatus() != 1) {
            ARouter.getInstance().build("/app/LoginActivity").navigation();
            return;
        }

        // 登录成功
        String token = BaseAppConfig.token = user.getContent().getUserToken().getToken();

        // 将token同步给数据采集等模块
        DataCollectConfig.userToken = BaseAppConfig.token;
        // Each module keeps its own static token, so all of them are updated from the same value
        // here.
        AppConstants.token = BaseAppConfig.token;
        AppRunMode.token = BaseAppConfig.token;

        // 构建实体
        SystemUserCache cache = new SystemUserCache();
        cache.userId = user.getContent().getUserDetail().getUserId();
        cache.token = user.getContent().getUserToken().getToken();
        cache.username = user.getContent().getUserDetail().getUsername();
        // The password is left empty; only showSetPasswordDialog stores a real one, through
        // AccountLocalStore.
        cache.password = "";
        cache.birthday = user.getContent().getUserDetail().getBirthday();
        cache.nickname = user.getContent().getUserDetail().getNickname();
        cache.sex = String.valueOf(user.getContent().getUserDetail().getSex());
        cache.tel = user.getContent().getUserDetail().getPhone();
        cache.updUsername = user.getContent().getUserDetail().getUsernameStatus();
        cache.headUrl = user.getContent().getUserDetail().getAvatar();
        // Password state is kept statically on SystemUserCache, apart from the cache object being
        // built.
        SystemUserCache.setPasswordState(user.getContent().getUserDetail().getPasswordStatus());
        // reservedLong carries the token's expiresIn value, which is also saved as the last field
        // of the local account record.
        cache.reservedLong = user.getContent().getUserToken().getExpiresIn();
        cache.loginStatus = true;

        // Saved before reportUserIfNew and showSetPasswordDialog, which read the user id, username
        // and token back through loadUserCache.
        SystemUserCache.saveUserCache(cache);

        // 保存本地用户信息
        AccountLocalStore.saveUser(loginType,
                user.getContent().getUserDetail().getUsername(),
                "",
                AppInfoUtils.getChannelName(activity),
                AppInfoUtils.getChannelIdByConfig(activity),
                token,
                String.valueOf(System.currentTimeMillis() / 1000L),
                String.valueOf(user.getContent().getUserToken().getExpiresIn())
        );

        // Posted sticky, so subscribers that register later still receive the completed login.
        EventBus.getDefault().postSticky(new LoginComplete(true));

        // Must follow the cache save because it takes the user id from SystemUserCache.
        reportUserIfNew();

        // Password status 0 starts the generated-password flow; any other value just shows the
        // success toast.
        if (user.getContent().getUserDetail().getPasswordStatus() != 0) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.login_success));
        } else {
            showSetPasswordDialog(cache.token);
        }

    }

    /**
     * 用户是否为新用户, 如果是新用户进行数据上报
     */
    public void reportUserIfNew() {
        // Looks for the cached user id in the stored UserList string list and starts the report
        // only when it is absent, e.g. id 42 with a list of 7 and 42 reports nothing, while id 9
        // would report.
        String cacheKey = String.valueOf(SystemUserCache.loadUserCache().userId);
        List<String> list = PrefsUtils.getStringList("UserList", "ListSize", "userId");
        boolean isReport = false;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(cacheKey, list.get(i))) {
                isReport = true;
                break;
            }
        }

        if (!isReport) {
            UserDataReporter.getInstance().startReport(activity);
        }
    }
}
