/*
 * Shows the signed-in user's account screen and handles the edits and third-party bindings started
 * from it. The binder fills each view field, initViews wires throttled click handlers and sends a
 * first request through the presenter, and onResume repaints every row from SystemUserCache.
 * Binding QQ, Sina or WeChat starts a UMeng authorization; its result is packed into request
 * params and sent through the presenter. The ConfigContract.View2 callbacks (hideLoading,
 * showRequestError, showUserEvent) then mark rows bound and write the status back to the cache.
 * WeChat has a second path through WXLoginEvent and showConfig, which carries the authorization
 * code kept in wxCode.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.melvoto.utils.UserCache;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.download.StringUtils;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.UpdateInfo;
import com.pellanix.basecommonlib.entity.WXLoginEvent;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SpUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.events.SysUserEvent;
import com.torvenix.pellanix.mvp.contract.ConfigContract;
import com.torvenix.pellanix.mvp.presenter.SystemPresenter;
import com.torvenix.pellanix.mvp.ui.activity.AuthenticationMsgActivity;
import com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaoheihe.gamebox.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 账号与安全
 */
@Route(path = "/app/AccountAndSafeActivity")
public class AccountAndSafeActivity extends BamenActivity implements ConfigContract.View2 {

    @BindView(R.id.id_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.relative_user_name)
    RelativeLayout relativeUserName;
    @BindView(com.torvenix.welfare.R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.relative_user_phone)
    RelativeLayout relativeUserPhone;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.relative_change_password)
    RelativeLayout relativeChangePassword;
    @BindView(R.id.relative_weChat) //微信绑定
            RelativeLayout relativeWeChat;
    @BindView(R.id.tv_weChat_status)
    TextView tvWeChatStatus;
    @BindView(R.id.relative_qq)//qq绑定
            RelativeLayout relativeQq;
    @BindView(R.id.tv_qq_status)
    TextView tvQqStatus;
    @BindView(R.id.relative_sina)//新浪微博绑定
            RelativeLayout relativeSina;
    @BindView(R.id.tv_sina_status)
    TextView tvSinaStatus;
    @BindView(R.id.relative_authentication)
    RelativeLayout relativeAuthentication;
    @BindView(R.id.tv_authentication_status)
    TextView tvAuthenticationStatus;
    /**
     * Marker shown while the cached phone number is empty. It is hidden once a number is cached or
     * a type-7 CommontEvent arrives.
     */
    @BindView(R.id.account_safe_point)
    ImageView accountSafePoint;
    /**
     * Row made visible only when a cancellation URL is stored; refreshUserInfo never hides it
     * again.
     */
    @BindView(R.id.id_tv_cancellation_account)
    LinearLayout tvCancellationAccount;
    /**
     * Request code for the name editor. onActivityResult acts only on this code, reading the new
     * name from the "updateName" extra.
     */
    public static final int REQUEST_CODE_UPDATE_NAME = 1002;
    /**
     * Request codes passed with the phone and password editors; onActivityResult takes no action
     * for either of them.
     */
    private static final int REQUEST_CODE_UPDATE_PHONE = 1004;
    private static final int REQUEST_CODE_UPDATE_PASSWORD = 1005;
    /**
     * Set in initViews and used by every bind click and by onActivityResult, so all of those
     * depend on initViews having run.
     */
    private UMShareAPI shareApi;

    private ConfigContract.Presenter presenter;

    /**
     * Last WeChat authorization code taken from a WXLoginEvent. It filters out repeated events
     * carrying the same code and is sent as "code" in showConfig. Null until the first event.
     */
    private String wxCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_and_safe;
    }

    /**
     * One listener serves all three platforms: onStart shows the loading dialog and each of the
     * other callbacks dismisses it.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showDialog(resources.getString(R.string.loading));
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            dismissDialog();
            // A null map only closes the dialog; nothing is sent and no message is shown.
            if (map != null) {
                String nickname = map.get("name");
                String avatar = map.get("iconurl");
                String unionid = map.get("unionid");
                String sex = map.get("gender");
                String accessToken = map.get("access_token");
                Map<String, Object> params = RequestParamsUtils.getPublicParams(AccountAndSafeActivity.this);
                params.put("packageName", AppUtils.getAppPackageName(AccountAndSafeActivity.this));

                if (nickname != null) {
                    params.put("nickname", nickname);
                }

                if (avatar != null) {
                    params.put("avatar", avatar);
                }

                if (accessToken != null) {
                    params.put("accessToken", accessToken);
                }

                // If "expiration" is missing or not a number, Long.parseLong throws and the
                // fallback is now plus 30 days. That is 30L*24*3600*1000 = 2,592,000,000 ms, and
                // the long literal keeps it from overflowing int, whose maximum is about
                // 2,147,000,000.
                String expirationTime;
                try {
                    expirationTime = DateUtils.formatMillis(Long.parseLong(map.get("expiration")));//过期时间
                } catch (Exception e) {
                    expirationTime = DateUtils.formatMillis(System.currentTimeMillis() + (30L * 24 * 3600 * 1000));

                }
                params.put("expirationTime", expirationTime);
                //获取登录后存储的用户信息
                SystemUserCache sysUserCache = SystemUserCache.loadUserCache();
                params.put("token", sysUserCache.token);

                // Gender becomes 1 or 0 for the two strings matched below; null or any other value
                // is sent as -1.
                int sex_ = -1;
                if (sex != null) {
                    if (sex.equals("男")) {//男
                        sex_ = 1;
                    } else if (sex.equals("女")) {//女
                        sex_ = 0;
                    }
                }
                params.put("sex", sex_);

                // Routing uses the platform name string. QQ and Sina add the open id from
                // different keys ("openid" and "id"), and any other name sends nothing.
                switch (share_media.getName()) {
                    case "wechat":
                        // WeChat adds no open id and goes through requestConfig rather than the
                        // calls used for QQ and Sina.
                        presenter.requestConfig(share_media.getName(), params);
                        break;
                    case "qq":
                        String openId = map.get("openid");
                        if (openId != null) {
                            params.put("openId", openId);
                        }
                        // "qq" here and "sina" below are the same strings showRequestError matches
                        // to mark a row bound.
                        presenter.requestReport("qq", params);
                        break;

                    case "sina":
                        openId = map.get("id");
                        if (openId != null) {
                            params.put("openId", openId);
                        }
                        presenter.requestNewUser("sina", params);
                        break;

                    default:
                        break;
                }

            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissDialog();
            ToastUtils.show(AccountAndSafeActivity.this, "绑定失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissDialog();
            ToastUtils.show(AccountAndSafeActivity.this, "取消绑定");
        }
    };

    /**
     * Registers with EventBus first so that onEvent and wxLoginEvent can be delivered; onDestroy
     * unregisters. The presenter is created before hideLoading2 and the first request because both
     * need it. That request carries the public params plus the cached token.
     */
    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        shareApi = UMShareAPI.get(this);
        shareApi.setShareConfig(config);
        presenter = new SystemPresenter(this, this);
        initActionBar();
        hideLoading2();
        Map<String, Object> map = RequestParamsUtils.getPublicParams(this);
        map.put("token", SystemUserCache.loadUserCache().token);
        presenter.requestSuggestion(map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repaints from the cache every time the screen returns, which picks up changes made in
        // the editor screens.
        refreshUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Paints every row from SystemUserCache. A platform row with status 1 shows the bound text and
     * stops taking clicks; any other status shows the unbound text and takes clicks again. A
     * real-name status of 1 shows verified, and anything else shows not verified.
     */
    private void refreshUserInfo() {
        if (TextUtils.isEmpty(SystemUserCache.loadUserCache().tel)) {
            accountSafePoint.setVisibility(View.VISIBLE);
        } else {
            accountSafePoint.setVisibility(View.GONE);
        }
        SystemUserCache sysUserCache = SystemUserCache.loadUserCache();
        tvUserPhone.setText(StringUtils.hideTel(sysUserCache.tel));
        tvUserName.setText(sysUserCache.username);
        if (SystemUserCache.getWechatStatus() == 1) { //微信绑定状态(0-未绑定，1-已绑定)
            relativeWeChat.setClickable(false);
            tvWeChatStatus.setText("已绑定");
        } else {
            relativeWeChat.setClickable(true);
            tvWeChatStatus.setText("未绑定");
        }
        if (SystemUserCache.getQqStatus() == 1) { //qq绑定状态(0-未绑定，1-已绑定)
            relativeQq.setClickable(false);
            tvQqStatus.setText("已绑定");
        } else {
            relativeQq.setClickable(true);
            tvQqStatus.setText("未绑定");
        }
        if (SystemUserCache.getSinaStatus() == 1) { //	新浪微博绑定状态(0-未绑定，1-已绑定)
            relativeSina.setClickable(false);
            tvSinaStatus.setText("已绑定");
        } else {
            relativeSina.setClickable(true);
            tvSinaStatus.setText("未绑定");
        }
        if (SystemUserCache.getCommonRealNameStatus() == 1) {
            tvAuthenticationStatus.setText("已认证");
        } else {
            tvAuthenticationStatus.setText("未认证");
        }
        // The stored config value is the URL that onCancellationClicked opens; an empty value
        // leaves the row as the layout set it.
        if (!TextUtils.isEmpty(SpUtils.getString("xx_account_written_off_config"))) {
            tvCancellationAccount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * White bar with a black back icon and title; the back button only finishes the activity.
     */
    private void initActionBar() {
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.setMiddleTitleResource(R.string.account_and_safe, "#000000");
        actionBar.getBackBtn().setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        this.finish();
    }

    /**
     * shareApi gets the result first so the SDK can finish authorizations that return through an
     * activity result. Only a successful name edit with a non-empty "updateName" extra is handled:
     * the name label is updated and UpdateInfo is posted for other subscribers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareApi.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_UPDATE_NAME) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("updateName"))) {

                String nickName = data.getStringExtra("updateName");
                tvUserName.setText(nickName);
                EventBus.getDefault().post(new UpdateInfo());
            }
        }
    }


    /**
     * Wires every clickable row with throttleFirst(1 s). The first click in each one-second window
     * is handled and later clicks in that window are dropped, which stops double launches. It
     * reads the bound views, so it must run after binding.
     */
    @SuppressLint("CheckResult")
    public void hideLoading2() {
        com.jakewharton.rxbinding2.view.RxView.clicks(relativeUserName).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onUserNameClicked);

        com.jakewharton.rxbinding2.view.RxView.clicks(relativeUserPhone).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onUserPhoneClicked);

        com.jakewharton.rxbinding2.view.RxView.clicks(relativeChangePassword).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onChangePasswordClicked);

        com.jakewharton.rxbinding2.view.RxView.clicks(relativeWeChat).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onWeChatClicked);

        com.jakewharton.rxbinding2.view.RxView.clicks(relativeSina).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onSinaClicked);

        com.jakewharton.rxbinding2.view.RxView.clicks(relativeQq).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onQqClicked);

        com.jakewharton.rxbinding2.view.RxView.clicks(relativeAuthentication).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onAuthenticationClicked);

        com.jakewharton.rxbinding2.view.RxView.clicks(tvCancellationAccount).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onCancellationClicked);

    }

    /**
     * A cached updUsername of 2 blocks name editing; any other value opens the editor with
     * fragment_flag 4. showUserEvent fills this value from getUsernameStatus.
     */
    private void onUserNameClicked(Object s) throws Exception {
        if (SystemUserCache.loadUserCache().updUsername != 2) {
            Intent intent = new Intent(AccountAndSafeActivity.this, UpdateUserInfoActivity.class);
            intent.putExtra("fragment_flag", 4);
            startActivityForResult(intent, REQUEST_CODE_UPDATE_NAME);
        }
    }

    /**
     * With a cached phone number, this opens the editor with fragment_flag 1; with none, it opens
     * BindTelActivity instead.
     */
    private void onUserPhoneClicked(Object s) throws Exception {
        if (!TextUtils.isEmpty(SystemUserCache.loadUserCache().tel)) {
            Intent intent = new Intent(AccountAndSafeActivity.this, UpdateUserInfoActivity.class);
            intent.putExtra("fragment_flag", 1);
            startActivityForResult(intent, REQUEST_CODE_UPDATE_PHONE);
        } else {
            startActivity(new Intent(this, BindTelActivity.class));
        }

    }


    /**
     * Always opens the editor with fragment_flag 3.
     */
    private void onChangePasswordClicked(Object s) throws Exception {
        Intent intent = new Intent(AccountAndSafeActivity.this, UpdateUserInfoActivity.class);
        intent.putExtra("fragment_flag", 3);
        startActivityForResult(intent, REQUEST_CODE_UPDATE_PASSWORD);
    }

    /**
     * Only WeChat checks that its client is installed; QQ and Sina go straight to getPlatformInfo.
     * All three report to authListener.
     */
    private void onWeChatClicked(Object s) throws Exception {
        if (shareApi.isInstall(AccountAndSafeActivity.this, SHARE_MEDIA.WEIXIN)) {
            shareApi.getPlatformInfo(AccountAndSafeActivity.this, SHARE_MEDIA.WEIXIN, authListener);
        } else {
            Toast.makeText(AccountAndSafeActivity.this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
        }

    }

    private void onSinaClicked(Object s) throws Exception {
        shareApi.getPlatformInfo(AccountAndSafeActivity.this, SHARE_MEDIA.SINA, authListener);
    }

    private void onQqClicked(Object s) throws Exception {
        shareApi.getPlatformInfo(AccountAndSafeActivity.this, SHARE_MEDIA.QQ, authListener);
    }

    /**
     * Verified users (status 1) see their saved details. Everyone else goes to RealNameActivity
     * with the module code and the cached real-name type.
     */
    private void onAuthenticationClicked(Object s) throws Exception {
        if (1 == SystemUserCache.getCommonRealNameStatus()) {//已认证
            startActivity(new Intent(this, AuthenticationMsgActivity.class));
        } else {
            Intent intent = new Intent(this, RealNameActivity.class);
            intent.putExtra("moduleCode", "common_real_name_type");
            intent.putExtra("authentication_type", SystemUserCache.getCommonRealNameType());
            startActivity(intent);
        }
    }

    /**
     * Opens the URL stored under "xx_account_written_off_config" in BmWebViewActivity.
     */
    private void onCancellationClicked(Object s) throws Exception {
        Intent intent = new Intent(this, BmWebViewActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("url", SpUtils.getString("xx_account_written_off_config"));
        intent.putExtras(mBundle);
        this.startActivity(intent);
    }

    //通过EventBus获取修改数据状态是否成功。
    @Subscribe
    public void onEvent(CommontEvent event) {
        // Only type 7 is handled: the phone label is reloaded from the cache, masked by hideTel,
        // and the missing-phone marker is hidden.
        if (event.getType() == 7) {
            SystemUserCache sysUserCache = SystemUserCache.loadUserCache();
            tvUserPhone.setText(StringUtils.hideTel(sysUserCache.tel));
            accountSafePoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showConfig(ConfigurationInformationInfo configurationInformationInfo) {
        if (ObjectUtils.isEmpty(configurationInformationInfo)) {
            return;
        }

        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        params.put("code", wxCode);
        params.put("state", configurationInformationInfo.getState());
        params.put("token", SystemUserCache.loadUserCache().token);
        params.put("packageName", AppUtils.getAppPackageName(this));
        presenter.requestFeedback(params);
    }

    @Override
    public void hideLoading() {
        tvWeChatStatus.setText("已绑定");
        relativeWeChat.setClickable(false);
        SystemUserCache.setWechatStatus(1);
        CacheManager.get(this).put("isAuthentication", String.valueOf(1));
        ToastUtils.show(this, "微信认证成功~");

    }

    @Override
    public void showRequestError(String pass, Map<String, Object> map) {
        switch (pass) {
            case "qq":
                tvQqStatus.setText("已绑定");
                relativeQq.setClickable(false);
                SystemUserCache.setQqStatus(1);
                ToastUtils.show(this, "QQ绑定成功");
                break;
            case "sina":
                tvSinaStatus.setText("已绑定");
                relativeSina.setClickable(false);
                SystemUserCache.setSinaStatus(1);
                ToastUtils.show(this, "微博绑定成功");
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void wxLoginEvent(WXLoginEvent event) {
        dismissDialog();
        if (ObjectUtils.isEmpty(event) || TextUtils.isEmpty(event.getCode())) {
            ToastUtils.show(this, "绑定失败");
            return;
        }

        if (!TextUtils.isEmpty(wxCode) && TextUtils.equals(wxCode, event.getCode())) {
            return;
        }

        wxCode = event.getCode();
        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        params.put("packageName", AppUtils.getAppPackageName(this));
        presenter.requestConfig("wechat", params);
    }

    @Override
    public void showUserEvent(SysUserEvent sysUserEvent) {
        switch (sysUserEvent.status) {
            case 0:
                ToastUtils.show(getApplicationContext(), sysUserEvent.msg);
                break;
            case 1:
                SystemUserCache.setUserId((long) sysUserEvent.user.getUserId());
                SystemUserCache.setUsername(sysUserEvent.user.getUsername());
                SystemUserCache.setBirthday(sysUserEvent.user.getBirthday());
                SystemUserCache.setNickname(sysUserEvent.user.getNickname());
                SystemUserCache.setSex(String.valueOf(sysUserEvent.user.getSex()));
                SystemUserCache.setTel(sysUserEvent.user.getPhone());
                UserCache.setTel(sysUserEvent.user.getPhone());
                SystemUserCache.setUpdUsername(sysUserEvent.user.getUsernameStatus());
                SystemUserCache.setHeadUrl(sysUserEvent.user.getAvatar());
                UserCache.setHeadUrl(sysUserEvent.user.getAvatar());
                SystemUserCache.setWechatStatus(sysUserEvent.user.getWechatStatus());
                SystemUserCache.setQqStatus(sysUserEvent.user.getQqStatus());
                SystemUserCache.setSinaStatus(sysUserEvent.user.getWeiboStatus());

                refreshUserInfo();
                break;

            default:
                break;
        }
    }
}
