/*
 * Logs the user in automatically in the background and retries on failure. Each start builds a
 * presenter, clears the cached login and calls autoLogin, which picks a path from the stored
 * account: password login, stored-token login, or one-key registration from device details.
 * Presenter answers come back through the View2 callbacks. A login result yields a token, which is
 * copied into several static holders and used to fetch the user profile. The profile result fills
 * the user caches, saves the account and posts LoginComplete. Network failures are retried on the
 * handler after a delay, and repeated wrong-credential failures make the service register a fresh
 * device account instead. It also binds the push client id to the user, either on a PushInfo event
 * or after login.
 */
package com.torvenix.pellanix.mvp.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.melvoto.constant.AppConstants;
import com.melvoto.utils.UserCache;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.AppRunMode;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.datacollect.config.DataCollectConfig;
import com.datacollect.upload.UserDataReporter;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.data.eventbus.TokenFailEvent;
import com.torvenix.pellanix.data.events.LoginResultEvent;
import com.torvenix.pellanix.data.events.SysUserEvent;
import com.torvenix.pellanix.data.model.course.PushInfo;
import com.torvenix.pellanix.data.model.userinfo.OneKeyRegisterEntity;
import com.torvenix.pellanix.data.model.userinfo.RefreshTokenInfo;
import com.torvenix.pellanix.data.model.userinfo.SimpleUserLocalRecord;
import com.torvenix.pellanix.mvp.contract.LoginContract;
import com.torvenix.pellanix.mvp.presenter.UserPresenter;
import com.torvenix.pellanix.util.AccountLocalStore;
import com.torvenix.downframework.util.PrefsUtils;
import com.torvenix.welfare.navigation.DeviceIdProvider;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginService extends Service implements LoginContract.View2 {

    private static final int RETRY_DELAY_MS = 2000;
    /**
     * Wait before retrying a failed one-key registration.
     */
    private static final int ONE_KEY_DELAY_MS = 3000;
    /**
     * Server message that counts as a wrong-credentials failure in retryLogin; any other error
     * text does not add to failCount.
     */
    private static final String WRONG_CREDENTIALS_MSG = "用户名或密码错误";
    private static final int MAX_LOGIN_RETRIES = 10;

    private LoginContract.Presenter presenter;

    /**
     * Credentials of the account being logged in. They are filled by autoLogin or a one-key
     * registration and reused by later callbacks when saving the account or falling back to
     * password login.
     */
    private String username;
    private String password;
    private String token;
    /**
     * Set once a one-key registration supplies credentials, so the profile callback also posts
     * them as a sticky OneKeyRegisterEntity; cleared before a retried registration.
     */
    private boolean oneKeyRegister = false;
    /**
     * Created on the main thread with the service, so all delayed retries run there; onDestroy
     * removes any that are still pending.
     */
    private Handler handler = new Handler();
    /**
     * Counts wrong-credential retries. At 10, autoLogin stops using the stored account and
     * registers a new one. Reset to 0 after a successful one-key registration.
     */
    private int failCount = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A new presenter is made on every start command, and the cached login is cleared before
        // the new attempt.
        presenter = new UserPresenter(this);
        presenter.clearLoginCache(getApplicationContext());
        autoLogin();
        // START_STICKY asks the system to restart the service after it is killed, which runs this
        // login sequence again.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so PushInfo events reach the service for
        // its whole life.
        EventBus.getDefault().register(this);
    }

    /**
     * 接收到个推clientId后绑定pushId
     */
    @Subscribe
    public void onEventPushService(PushInfo pushInfo) {
        // The "pushId" preference holds the user id with "true" appended once binding has been
        // requested; for user 42 it reads "42true". Binding is skipped if that value matches the
        // current user or if no user is cached (id -1).
        String status = PrefsUtils.getStringOrDefault("pushId", "false");
        long userId = SystemUserCache.loadUserCache().userId;
        if (!status.equals(userId + "true") && userId != -1) {
            PrefsUtils.putCommonString("pushId", SystemUserCache.loadUserCache().userId + "true");
            //调用绑定pushId接口
            presenter.bindPushId(String.valueOf(SystemUserCache.loadUserCache().userId), pushInfo.pushClientId);
        }
    }

    private void autoLogin() {
        int maxLoginRetries = 10;
        // After 10 counted failures the stored account is abandoned; for example, failCount 10
        // goes straight to loginWithDeviceInfo.
        if (failCount >= maxLoginRetries) {
            loginWithDeviceInfo();
        } else {
            SimpleUserLocalRecord user = AccountLocalStore.getCurrentUser();
            // A stored password must be at least 6 characters for password login. Otherwise a
            // stored token with a username is tried, and with neither, a new account is registered
            // from device details.
            if (user != null && !TextUtils.isEmpty(user.getUsername()) && !TextUtils.isEmpty(user.getPassword())
                    && user.getPassword().length() > 5) {
                //一键登录或者账号密码登录
                username = user.getUsername();
                password = user.getPassword();
                loginWithPassword(username, password);
            } else if (user != null && !TextUtils.isEmpty(user.getToken()) && !TextUtils.isEmpty(user.getUsername())) {
                //token登录
                username = user.getUsername();
                password = user.getPassword();
                presenter.requestLogin(user.getUsername(), getApplication(), user.getToken());
            } else {
                //设备信息一键注册
                loginWithDeviceInfo();
            }
        }
    }

    private void loginWithPassword(String username, String password) {
        SimpleUserLocalRecord user;
        user = AccountLocalStore.getCurrentUser();
        // A stored token is reused only when it has a landing time and is not within 10 minutes of
        // expiry; otherwise a fresh password login is requested.
        if (user != null && !TextUtils.isEmpty(user.getToken()) && !TextUtils.isEmpty(user.getLandingTime())) {
            //判断token是否失效
            long landingTime = 0;
            try {
                // Gives the seconds elapsed since the token was issued. Example: with landing time
                // 1000 and expiry 7200, at second 7000 the elapsed time is 6000, below 6600, so
                // the token is kept. At second 8000 it is 7000, and a password login is made.
                landingTime = (System.currentTimeMillis() / 1000) - Long.parseLong(user.getLandingTime());
                if (landingTime > (Long.parseLong(user.getExpires()) - 600)) {
                    //token失效，重新获取
                    presenter.requestPasswordLogin(username, password, getApplicationContext());
                } else {
                    String name = SystemUserCache.loadUserCache().username;
                    // A valid token is used only when the cached username matches the one being
                    // logged in, so a token left from another account is not applied.
                    if (!TextUtils.isEmpty(name) && TextUtils.equals(name, username)) {
                        presenter.requestLogin(username, getApplication(), user.getToken());
                    } else {
                        presenter.requestPasswordLogin(username, password, getApplicationContext());
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                presenter.requestPasswordLogin(username, password, getApplicationContext());
            }
        } else {
            presenter.requestPasswordLogin(username, password, getApplicationContext());
        }
    }

    private void loginWithDeviceInfo() {
        // Registration sends the base request parameters plus the device code, MAC address and
        // IMEI; the result arrives in showOneKeyRegister.
        Map<String, Object> params = RequestParamsUtils.getBaseParams(this);
        String deviceId = DeviceIdProvider.getDeviceId(BamenApplication.getInstance());
        params.put("deviceCode", deviceId);
        params.put("macAddress", DeviceUtils.getMacAddress(BamenApplication.getInstance()));
        params.put("imei", DeviceUtils.getImei(BamenApplication.getInstance()));
        presenter.requestOneKeyRegister(params);
    }

    private void loginWithToken(String token) {
        // Uses the token to fetch the user profile; the answer arrives in showUserEvent.
        Map<String, Object> params = RequestParamsUtils.getBaseParams(this);
        params.put("token", token);
        presenter.requestUserInfo(params);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending retries so that no login runs after the service is gone.
        handler.removeCallbacksAndMessages(null);
    }

    //接口返回
    @Override
    public void showLoginResult(LoginResultEvent event) {
        switch (event.status) {
            case 1: //请求成功
                //获取token
                token = event.result.getContent().getUserToken().getToken();
                BaseAppConfig.token = token;
                //数据收集 指定 token
                DataCollectConfig.token = BaseAppConfig.token;
                AppConstants.token = BaseAppConfig.token;
                AppRunMode.token = BaseAppConfig.token;
                BaseAppConfig.tokenExpiresIn = event.result.getContent().getUserToken().getExpiresIn();
                SystemUserCache.setToken(token);
                SystemUserCache.setUsername(username);
                loginWithToken(token);
                break;

            case 0://请求失败
                // Status 0 is a definite refusal: cached user data is cleared and the message
                // shown, with no retry.
                SystemUserCache.clearUserCache();
                ToastUtils.show(getApplicationContext(), event.msg);
                break;

            case 2:
            case -1:
                // Statuses 2 and -1 retry through retryLogin after 2 seconds.
                handler.postDelayed(() -> retryLogin(event), 2000);
                break;

            default:
                break;
        }
    }

    private void retryLogin(LoginResultEvent event) {
        // Only the exact wrong-credentials message raises failCount; other failures retry the same
        // choice without counting.
        if (TextUtils.equals(WRONG_CREDENTIALS_MSG, event.msg)) {
            failCount++;
        }
        autoLogin();
    }

    @Override
    public void showUserEvent(SysUserEvent event) {

        switch (event.status) {
            //请求成功
            case 1:
                SystemUserCache.setUserId(event.user.getUserId());
                SystemUserCache.setUsername(event.user.getUsername());
                // The password comes from this service's field, not from the profile response.
                SystemUserCache.setPassword(password);
                SystemUserCache.setBirthday(event.user.getBirthday());
                SystemUserCache.setNickname(event.user.getNickname());
                SystemUserCache.setSex(String.valueOf(event.user.getSex()));
                SystemUserCache.setTel(event.user.getPhone());
                //缓存设置手机号
                UserCache.setTel(event.user.getPhone());
                SystemUserCache.setUpdUsername(event.user.getUsernameStatus());
                SystemUserCache.setHeadUrl(event.user.getAvatar());
                UserCache.setHeadUrl(event.user.getAvatar());
                SystemUserCache.setLoginStatus(true);
                //设置登录状态
                UserCache.setLoginStatus(true);
                TCAgent.onEvent(LoginService.this, "小黑盒手游-用户登录", SystemUserCache.loadUserCache().username);


                // Posted sticky, so subscribers that register later still receive the completed
                // login.
                EventBus.getDefault().postSticky(new LoginComplete(true));
                // Saves the account with the current time in seconds as landing time, plus the
                // token lifetime; loginWithPassword later uses both to decide whether the token
                // can be reused.
                AccountLocalStore.saveUser(AccountLocalStore.getLoginType(), username, password,
                        AppInfoUtils.getChannelName(this), AppInfoUtils.getChannelIdByConfig(this),
                        AppRunMode.token, String.valueOf(System.currentTimeMillis() / 1000), String.valueOf(BaseAppConfig.tokenExpiresIn));

                // After a one-key registration, the generated credentials are posted sticky for
                // later subscribers.
                if (oneKeyRegister) {
                    OneKeyRegisterEntity information = new OneKeyRegisterEntity(username, password);
                    EventBus.getDefault().postSticky(information);
                }

                initDataCollectIfNeeded();

                //调用绑定pushId接口
                String status = PrefsUtils.getStringOrDefault("pushId", "false");
                // Binds the push client id stored by the push service, if one exists and binding
                // has not been recorded for this user. The stored marker uses the same
                // id-plus-"true" form as onEventPushService.
                if (!status.equals(event.user.getId() + "true") && !TextUtils.isEmpty(PrefsUtils.getStringOrDefault("pushClientId", ""))) {
                    PrefsUtils.putCommonString("pushId", SystemUserCache.loadUserCache().userId + "true");
                    presenter.bindPushId(String.valueOf(SystemUserCache.loadUserCache().userId), PrefsUtils.getCommonString("pushClientId"));
                }
                break;

            case 0://请求失败
                ToastUtils.show(getApplicationContext(), event.msg);
                break;

            case -1:
            case 2:
                // Network-type failures of the profile request rerun the whole autoLogin choice
                // after 2 seconds.
                handler.postDelayed(() -> autoLogin(), 2000);
                break;

            default:
                break;

        }

    }

    @Override
    public void showRefreshToken(RefreshTokenInfo tokenInfo) {
        // Status 1 installs the refreshed token like a login result, saves it with the current
        // time and fetches the profile. Status 40100 posts a sticky TokenFailEvent. Any other
        // status falls back to password login when both credentials are known.
        if (tokenInfo.getStatus() == 1) {
            BaseAppConfig.token = tokenInfo.getToken();
            //数据收集 指定 token
            DataCollectConfig.token = BaseAppConfig.token;
            AppConstants.token = BaseAppConfig.token;
            AppRunMode.token = BaseAppConfig.token;
            SystemUserCache.setToken(tokenInfo.getToken());
            BaseAppConfig.tokenExpiresIn = tokenInfo.getExpiresIn();

            AccountLocalStore.saveUser(AccountLocalStore.getLoginType(), username, password,
                    AppInfoUtils.getChannelName(this), AppInfoUtils.getChannelIdByConfig(this), tokenInfo.getToken(),
                    String.valueOf(System.currentTimeMillis() / 1000), String.valueOf(tokenInfo.getExpiresIn()));
            loginWithToken(tokenInfo.getToken());
        } else if (tokenInfo.getStatus() == 40100) {
            EventBus.getDefault().postSticky(new TokenFailEvent());
        } else {
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                presenter.requestPasswordLogin(username, password, getApplicationContext());
            }
        }
    }

    @Override
    public void showOneKeyRegister(OneKeyRegisterEntity information) {
        if (!ObjectUtils.isEmpty(information)) {
            password = information.getPassword();
            username = information.getUsername();
            // Token fields are saved empty, so loginWithPassword below finds no token and goes
            // straight to password login.
            AccountLocalStore.saveUser(AccountLocalStore.getLoginType(), username, password,
                    AppInfoUtils.getChannelName(this), AppInfoUtils.getChannelIdByConfig(this), "", "","");
            oneKeyRegister = true;
            // A new account clears earlier wrong-credential failures.
            failCount = 0;
            TCAgent.onEvent(LoginService.this, "小黑盒手游-一键注册", username);

            loginWithPassword(username, password);
        } else {
            //一键注册失败，延时重试
            if (handler != null) {
                // An empty result retries registration after 3 seconds, with the one-key flag
                // cleared.
                handler.postDelayed(() -> resetOneKeyAndLogin(), ONE_KEY_DELAY_MS);
            }
        }
    }

    private void resetOneKeyAndLogin() {
        oneKeyRegister = false;
        loginWithDeviceInfo();
    }

    @Override
    public void showLoginError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }

    /**
     * 用来收集用户属性
     */
    public void initDataCollectIfNeeded() {
        // Looks up the current user id in the "UserList" preference list; with an empty list no
        // user matches, so reporting starts.
        boolean hasUser = false;
        final String userId = String.valueOf(SystemUserCache.loadUserCache().userId);
        //用户id列表
        List<String> list = PrefsUtils.getStringList("UserList", "ListSize", "userId");
        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i);
            if (TextUtils.equals(userId, id)) {
                hasUser = true;
                break;
            }
        }

        //列表中没有的用户才开始数据收集
        if (!hasUser) {
            // Starts reporting only for a user id not already in the list.
            UserDataReporter.getInstance().startReport(getApplicationContext());
        }
    }
}
