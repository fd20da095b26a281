/*
 * Runs the account-and-password login screen and the QQ, Weibo and WeChat sign-ins. Every path
 * ends in presenter.requestUserEntity, and its answer comes back through showUserEntity. Password
 * login reads the two input fields in doLogin. QQ and Weibo authorize through UMShareAPI and
 * authListener. WeChat first fetches config in showOtherConfig, sends an auth request, and gets
 * the reply as a WxRespEvent on the event bus. On success the token is copied into several static
 * holders, the user is written to SystemUserCache and AccountLocalStore, and a sticky
 * LoginComplete is posted. The fields password, token and loginType carry state between these
 * steps, and the event-bus registration made in initViews3 is released in onDestroy.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.dialog.UserPasswordDialog;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.AppRunMode;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.melvoto.constant.AppConstants;
import com.datacollect.config.DataCollectConfig;
import com.datacollect.upload.UserDataReporter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.model.RegisterEvent;
import com.torvenix.pellanix.data.model.appinfo.OtherConfigInfo;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.data.model.userinfo.Close;
import com.torvenix.pellanix.data.model.userinfo.SimpleUserLocalRecord;
import com.torvenix.pellanix.data.model.userinfo.WxRespEvent;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.mvp.contract.OtherConfigContract;
import com.torvenix.pellanix.mvp.presenter.LoginPresenter;
import com.torvenix.pellanix.mvp.ui.callback.SimpleTextWatcher;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.dialog.BmUserPopup;
import com.torvenix.pellanix.util.AccountLocalStore;
import com.torvenix.pellanix.util.AgreementSpan;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.torvenix.pellanix.util.StringUtils2;
import com.torvenix.pellanix.util.ViewUtils;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.downframework.util.PrefsUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaoheihe.gamebox.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录界面
 */
@Route(path = "/app/LoginActivity")
public class LoginActivity extends BamenActivity implements OtherConfigContract.View2 {
    
    //防止微信登录(回调onResp )方法被多次调用,导致接口请求多次
    private long lastWxLoginTime = 0;
    @BindView(R.id.id_bab_activity_login_actionBar)
    BamenActionBar backActionBar;
    @BindView(R.id.id_til_activity_login_inputUsernameContainer)
    TextInputLayout inputUsernameContainer;
    @BindView(R.id.id_et_activity_login_inputUsername)
    TextInputEditText inputUsernameEt;
    @BindView(R.id.id_til_activity_login_inputPasswordContainer)
    TextInputLayout inputPasswordContainer;
    @BindView(R.id.id_et_activity_login_inputPassword)
    TextInputEditText inputPasswordEt;
    @BindView(R.id.id_tv_activity_login_showUsernameErr)
    TextView showUsernameErrTv;
    @BindView(R.id.id_tv_activity_login_showPasswordErr)
    TextView showPasswordErrTv;
    @BindView(R.id.id_btn_activity_login_login)
    Button loginBtn;
    @BindView(R.id.id_tv_activity_login_findPassword)
    TextView findPasswordTv;
    @BindView(R.id.id_tv_activity_login_goRegister)
    TextView goRegisterTv;
    @BindView(R.id.weixin_login)
    ImageView mWeiXinLogin;
    @BindView(R.id.sina_login)
    ImageView mSinaLogon;
    @BindView(R.id.qq_login)
    ImageView mQQLogin;
    @BindView(R.id.loginHint)
    TextView loginHint;
    @BindView(R.id.iv_choose_user)
    ImageButton mChooseUser;
    @BindView(R.id.iv_activity_login_password_toggle)
    CheckBox passwordToggle;
    /**
     * Created in initViews3 with this activity as its view. Every login path calls
     * requestUserEntity on it, and the WeChat path first calls requestOtherConfig.
     */
    private OtherConfigContract.Presenter presenter;//  登录事件  qq 微信 微博
    /**
     * Set by doLogin from the trimmed field and replaced by requestRandomPassword. showUserEntity
     * saves whatever value this holds, so a third-party login stores the value left by an earlier
     * call, or null if none was made.
     */
    private String password;// 密码
    public static LoginActivity instance;
    private String username;// 用户名
    /**
     * Filled from the login response in showUserEntity and sent by requestRandomPassword when
     * setting the generated password.
     */
    private String token;
    /**
     * Holds one of phone, username, qq, weibo or wechat. showOtherConfig switches on it, so it
     * must be set before that callback arrives, which the WeChat click does.
     */
    String loginType;//登录类型

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        initViews3();
        initListeners();
    }
    
    @SuppressLint("CheckResult")
    private void initViews3() {
        // Sticky RegisterEvent and Close events already posted are delivered during this call. The
        // registration is released in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new LoginPresenter(this);
        // Static reference to the latest login screen; it is overwritten on each setup and not
        // cleared in onDestroy.
        instance = this;
        //底部协议spannableText
        loginHint.setText(buildAgreementText(this));
        // A transparent highlight stops the link movement method from tinting the tapped agreement
        // text.
        loginHint.setHighlightColor(Color.TRANSPARENT);
        loginHint.setMovementMethod(LinkMovementMethod.getInstance());
        backActionBar.setActionBarBackgroundColor("#000000");
        backActionBar.setBackBtnResource(R.drawable.icon_back);
        backActionBar.setRightTitleColorRes("注册",com.torvenix.welfare.R.color.color_62696F);
        backActionBar.setSplitViewVisible(false);
        backActionBar.getRightTitle().setOnClickListener(view -> {
            Intent intent = new Intent(this,RegisterByTelActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Builds "已阅读并同意 " + app name + "用户协议 及 隐私协议" and colours two ranges, each also carrying an
     * AgreementSpan with index 0 or 1. The prefix is 7 characters, so the first range starts at 7
     * and ends after the name plus the 4 characters of 用户协议. The 3 characters of " 及 " then put
     * the second range at 14 to 18 past the name length. With a 4-character app name the ranges
     * are 7–15 and 18–22 in a 22-character string.
     */
    public static SpannableString buildAgreementText(Context context) {
        String appInfo = context.getResources().getString(com.daasuu.ei.R.string.app_name);
        SpannableString spannableString = new SpannableString("已阅读并同意 " + appInfo + "用户协议 及 隐私协议");
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#101A1E"));
        spannableString.setSpan(colorSpan1, 7, appInfo.length() + 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#101A1E"));
        spannableString.setSpan(colorSpan2, appInfo.length() + 14, appInfo.length() + 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AgreementSpan span1 = new AgreementSpan(0, context);
        spannableString.setSpan(span1, 7, appInfo.length() + 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AgreementSpan span2 = new AgreementSpan(1, context);
        spannableString.setSpan(span2, appInfo.length() + 14, appInfo.length() + 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @SuppressLint("CheckResult")
    private void initListeners() {
        // Any edit in the username field hides its error label, so a message shown by doLogin
        // clears as soon as the user types; the password watcher below does the same.
        inputUsernameEt.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                showUsernameErrTv.setVisibility(View.INVISIBLE);
            }
        });
        inputPasswordEt.addTextChangedListener(new SimpleTextWatcher() {
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                showPasswordErrTv.setVisibility(View.INVISIBLE);
            }
        });
        backActionBar.getBackBtn().setOnClickListener(view -> {
            TCAgent.onEvent(this, "登录页", "返回");
            finish();
        });
        // throttleFirst passes only the first click in each 3-second window, so repeated taps
        // start one authorization. QQ and Weibo share authListener, which tells them apart by
        // platform.
        RxView.clicks(mQQLogin).throttleFirst(3, TimeUnit.SECONDS).subscribe(obj -> {
            TCAgent.onEvent(this, "登录页", "QQ登录");
            startPlatformAuth(SHARE_MEDIA.QQ, authListener);
        });
        RxView.clicks(mSinaLogon).throttleFirst(3, TimeUnit.SECONDS).subscribe(obj -> {
            TCAgent.onEvent(this, "登录页", "微博登录");
            startPlatformAuth(SHARE_MEDIA.SINA, authListener);
        });
        // WeChat does not authorize here: it records loginType and asks the presenter for config,
        // and showOtherConfig sends the actual request.
        RxView.clicks(mWeiXinLogin).throttleFirst(3, TimeUnit.SECONDS).subscribe(obj -> {
            TCAgent.onEvent(this, "登录页", "微信登录");
            loginType = "wechat";
            presenter.requestOtherConfig(loginType);
        });
    }

    @OnClick({R.id.id_btn_activity_login_login, R.id.id_tv_activity_login_findPassword,
            R.id.id_tv_activity_login_goRegister, R.id.iv_activity_login_password_toggle,
            R.id.iv_choose_user})
    public void onClick(View view) {
        // Login, forgot-password and the goRegister link all require a network; without one they
        // only show the network error toast.
        switch (view.getId()) {
            case R.id.id_btn_activity_login_login:
                ViewUtils.hideKeyboard(this);
                if (BmNetWorkUtils.isNetworkAvailable()) {
                    doLogin();
                } else {
                    ToastUtils.show(this, resources.getString(R.string.network_err));
                }
                break;
            case R.id.id_tv_activity_login_findPassword:
                if (BmNetWorkUtils.isNetworkAvailable()) {
                    goForgetPassword();
                } else {
                    ToastUtils.show(this, resources.getString(R.string.network_err));
                }
                break;
            // The goRegister view opens the SMS verification-code login screen rather than a
            // registration screen.
            case R.id.id_tv_activity_login_goRegister:
                if (BmNetWorkUtils.isNetworkAvailable()) {
                    goShortMessageLogin();
                } else {
                    ToastUtils.show(this, resources.getString(R.string.network_err));
                }
                break;
            case R.id.iv_activity_login_password_toggle:
                if (passwordToggle.isChecked()) {
                    // 显示为普通文本
                    inputPasswordEt.setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance());
                } else {
                    // 设置为密码
                    inputPasswordEt.setTransformationMethod(
                    PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end of the text.
                inputPasswordEt.setSelection(inputPasswordEt.getText().toString().length());
                break;
            case R.id.iv_choose_user:
                // 点击引导用户选择以前本地登录过的账户
                BmUserPopup popup = new BmUserPopup(this);
                popup.showPopup(inputUsernameEt);
                popup.setUserInfoListener(this::fillAccount);
                break;
        }
    }

    /**
     * 点击三角图标填充账号和密码
     *
     * @param account 账号信息
     */
    private void fillAccount(SimpleUserLocalRecord account) {
        // Skips when ObjectUtils treats the record as empty. Otherwise both fields are
        // overwritten, and the cursor is moved to the end only for non-empty values.
        if (!ObjectUtils.isEmpty(account)) {
            // 设置账号
            inputUsernameEt.setText(account.getUsername());
            if (!TextUtils.isEmpty(account.getUsername())) {
                inputUsernameEt.setSelection(account.getUsername().length());
            }
            // 填充密码
            inputPasswordEt.setText(account.getPassword());
            if (!TextUtils.isEmpty(account.getPassword())) {
                inputPasswordEt.setSelection(account.getPassword().length());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // restoreSavedAccount runs after super.onCreate and writes into the input fields, so they
        // must already be bound by then.
        super.onCreate(savedInstanceState);
        // 自动填充缓存的账号信息
        restoreSavedAccount();
    }

    // 自动填充缓存的账号信息
    private void restoreSavedAccount() {
        // The cached logged-in user wins, then the last successful local user. If that gives no
        // password, the saved user list is searched for the first record with the same non-empty
        // username. An empty account therefore never matches, and the password stays blank.
        String account = "";
        String password = "";
        
        // 首先获取正在登录的账号缓存
        SystemUserCache cache = SystemUserCache.loadUserCache();
        if (cache.loginStatus) {
            account = cache.username;
            password = cache.password;
        } else {
            // 获取本地记录的上次登陆成功的用户
            SimpleUserLocalRecord currentUser = AccountLocalStore.getCurrentUser();
            if (currentUser != null) {
                account = currentUser.getUsername();
                password = currentUser.getPassword();
            }
        }
        // 填充账号
        if (!TextUtils.isEmpty(account)) {
            inputUsernameEt.setText(account);
            inputUsernameEt.setSelection(account.length());
        }
        // 填充密码
        if (TextUtils.isEmpty(password)) {
            // 从用户列表中找到对应用户
            List<SimpleUserLocalRecord> allUsers = AccountLocalStore.getAllUsers();
            // With no saved users there is nothing to look up; the username, if any, is already
            // filled.
            if (allUsers.size() == 0) {
                return;
            }
            for (SimpleUserLocalRecord next : allUsers) {
                if (!TextUtils.isEmpty(next.getUsername()) && next.getUsername()
                        .equals(account)) {
                    inputPasswordEt.setText(next.getPassword());
                    break;
                }
            }
        } else {
            inputPasswordEt.setText(password);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews3, so no bus events reach a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * 短信验证码登录
     */
    private void goShortMessageLogin() {
        TCAgent.onEvent(this, "登录页", "短信验证码登录");
        Intent intent = new Intent();
        intent.setClass(this, LoginTelActivity.class);
        intent.putExtra("title", "短信验证码登录");
        // LoginTelActivity is shared with goForgetPassword, which sends type 2 and its own title;
        // this path sends type 1.
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * 忘记密码
     */
    private void goForgetPassword() {
        TCAgent.onEvent(this, "登录页", "忘记密码");
        Intent intent = new Intent();
        intent.setClass(this, LoginTelActivity.class);
        intent.putExtra("title", "忘记密码");
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * 输入合法性检查并登录
     */
    private void doLogin() {
        // Both values are trimmed, so a whitespace-only entry counts as empty and shows the
        // matching error without a request.
        username = inputUsernameEt.getText().toString().trim();
        password = inputPasswordEt.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            showUsernameErrTv.setText(resources.getString(R.string.empty_username_or_tel));
            showUsernameErrTv.setVisibility(View.VISIBLE);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showPasswordErrTv.setVisibility(View.VISIBLE);
            showPasswordErrTv.setText(resources.getString(R.string.empty_password));
            return;
        }

        TCAgent.onEvent(this, "登录页", "登录");
        // The loading dialog shown here is dismissed in showUserEntity when the presenter answers.
        showCancelableDialog(getString(R.string.loging_ing));

        // A username that StringUtils2 accepts as a phone number is sent with type phone, anything
        // else with type username; the call is otherwise identical.
        if (StringUtils2.isPhoneNumber(username)) {
            loginType = "phone";
            presenter.requestUserEntity(loginType, username, password, null);
        } else {
            loginType = "username";
            presenter.requestUserEntity(loginType, username, password, null);
        }
    }
    /**
     * 网站退出登录返回结果
     *
     * @param dataObjectEvent 退出和登录的标志
     */
    @Subscribe
    public void onLogoutResult(DataObjectEvent dataObjectEvent) {
        // Only type 10 is handled. Status 1 clears the cached user, 2 and -1 show the network
        // error, and other statuses are ignored.
        if (dataObjectEvent.type == 10) {// 退出成功
            switch (dataObjectEvent.status) {// 根据退出情况显示不同
                case 1:// 退出成功
                    SystemUserCache.clearUserCache();
                    break;
                case 2:
                case -1:
                    ToastUtils.show(this, R.string.network_err);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 注册成功后粘性事件（自动登录）
     *
     * @param registerEvent 注册成功事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRegisterComplete(RegisterEvent registerEvent) {
        // 注册成功后自动设置账号和密码并登陆
        this.inputUsernameEt.setText(registerEvent.account);
        // A password of "1" leaves the field empty, so doLogin stops at the empty-password error.
        // Any other value is filled and submitted at once.
        if ("1".equals(registerEvent.password)) {
            inputPasswordEt.setText("");
        } else {
            inputPasswordEt.setText(registerEvent.password);
        }
        doLogin();
        // 删除粘性事件
        EventBus.getDefault().removeStickyEvent(registerEvent);
    }

    /**
     * 关闭登录页面并登录
     *
     * @param close 登录后参数
     */
    @Subscribe(sticky = true)
    public void login(Close close) {
        // The sticky event is removed whether or not close is set, so a false value is consumed
        // without logging in. This handler uses the default posting thread, unlike
        // onRegisterComplete.
        if (close.close) {
            if ("1".equals(close.password)) {
                inputPasswordEt.setText("");
            } else {
                inputPasswordEt.setText(close.password);
            }
            inputUsernameEt.setText(close.username);
            doLogin();
        }
        // 删除粘性事件
        EventBus.getDefault().removeStickyEvent(close);
    }

    /**
     * 输入密码或者跳转连接成功/失败 的具体回调 接口
     *
     * @param entity 用户实例信息
     */
    @Override
    public void showUserEntity(String type, UserEntity entity) {
        // The dialog is dismissed first for every outcome, including a null entity.
        dismissDialog();
        if (entity == null) {
            return;
        }
        // Status -1 and 2 show a fixed failure toast, 0 shows the server message and 1 is success;
        // other values do nothing.
        switch (entity.getStatus()) {
            case -1:
            case 2:
                ToastUtils.show(this, "登录失败");
                break;
            case 0:
                ToastUtils.showText(this, entity.getMsg());
                break;
            case 1:
                // The four static holders below each receive their own copy of this token, so a
                // later token change must update all of them.
                token = entity.getContent().getUserToken().getToken();
                // 同步各模块使用的token
                BaseAppConfig.token = token;
                DataCollectConfig.userToken = BaseAppConfig.token;
                AppConstants.token = BaseAppConfig.token;
                AppRunMode.token = BaseAppConfig.token;

                // Profile fields go into SystemUserCache one by one. The password comes from the
                // field set by doLogin or requestRandomPassword, not from the response.
                SystemUserCache.setUserId((long) entity.getContent().getUserDetail().getUserId());//设置用户Id
                SystemUserCache.setToken(entity.getContent().getUserToken().getToken());//设置user Token
                SystemUserCache.setUsername(entity.getContent().getUserDetail().getUsername());//设置用户名
                SystemUserCache.setPassword(password);// 设置密码
                SystemUserCache.setBirthday(entity.getContent().getUserDetail().getBirthday());//设置生日
                SystemUserCache.setNickname(entity.getContent().getUserDetail().getNickname());
                SystemUserCache.setSex(String.valueOf(entity.getContent().getUserDetail().getSex()));// 设置性别
                SystemUserCache.setTel(entity.getContent().getUserDetail().getPhone());
                SystemUserCache.setUpdUsername(entity.getContent().getUserDetail().getUsernameStatus());
                SystemUserCache.setHeadUrl(entity.getContent().getUserDetail().getAvatar());
                SystemUserCache.setPasswordState(entity.getContent().getUserDetail().getPasswordStatus());
                SystemUserCache.setExpireIn(entity.getContent().getUserToken().getExpiresIn());
                // After this flag is set, restoreSavedAccount prefers this cached user. The local
                // record that follows stores the login type, channel, token, the time in seconds
                // (12,345,678 ms gives "12345") and the expiry.
                SystemUserCache.setLoginStatus(true);//设置登录状态
                // 保存登录用户信息到本地
                AccountLocalStore.saveUser(type, entity.getContent().getUserDetail().getUsername(), password, AppInfoUtils.getChannelName(this), AppInfoUtils.getChannelIdByConfig(this), token, String.valueOf(System.currentTimeMillis() / 1000),String.valueOf(entity.getContent().getUserToken().getExpiresIn()));
                // Posted sticky, so subscribers that register after this still receive the login
                // result.
                EventBus.getDefault().postSticky(new LoginComplete(true));// 分发事件
                hideLoading2();
                // With password status 0 the screen is not finished here; requestRandomPassword
                // finishes it once its dialog is answered.
                if (entity.getContent().getUserDetail().getPasswordStatus() != 0) {
                    ToastUtils.show(this, getString(R.string.login_success));
                    finish();
                } else {
                    // 自动生成随机密码
                    requestRandomPassword();
                }
                break;
        }
    }

    // 当前用户不在本地用户列表中时上报用户数据
    public void hideLoading2() {
        // Reads the user id just stored by setUserId and compares it as a string with each entry
        // of the saved UserList. A report starts only when no entry matches, including when the
        // list is empty.
        String userId = String.valueOf(SystemUserCache.loadUserCache().userId);
        List<String> userIdList = PrefsUtils.getStringList("UserList", "ListSize", "userId");
        boolean isContain = false;
        for (int i = 0; i < userIdList.size(); i++) {
            if (TextUtils.equals(userId , userIdList.get(i))) {
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            UserDataReporter.getInstance().startReport(getApplicationContext());
        }
    }
    
    /**
     * Shared by the QQ and Weibo buttons. Results arrive only because onActivityResult forwards
     * them to UMShareAPI.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {}
        
        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only QQ and Weibo are mapped; a success for any other platform shows the toast and
            // does nothing else.
            Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            switch (platform) {
                case QQ:
                case SINA:
                    // Each field is added only when non-empty, so the request carries just what
                    // the platform returned.
                    if(data == null) return;
                    Map<String,Object> params =new HashMap<>();;
                    String uid = data.get("uid");
                    String token = data.get("accessToken");
                    if(!TextUtils.isEmpty(uid)) params.put("openId",uid);
                    if(!TextUtils.isEmpty(token)) params.put("accessToken",token);
                    // 获取用户token失效时间
                    try {
                        // The expiration is parsed as milliseconds, and a missing or non-numeric
                        // value throws. The fallback uses now plus 30 days, 2,592,000,000 ms,
                        // which needs the long literal because it exceeds the int range.
                        String expiration = DateUtils.formatMillis(Long.parseLong(data.get("expiration")));
                        if (!TextUtils.isEmpty(expiration)) {
                            params.put("expirationTime", expiration);
                        }
                    } catch (Exception err) {
                        String expiration = DateUtils.formatMillis(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
                        if (!TextUtils.isEmpty(expiration)) {
                            params.put("expirationTime", expiration);
                        }
                    }
                    String nickname = data.get("name");
                    if(!TextUtils.isEmpty(nickname)) params.put("nickname",nickname);
                    // The two platforms return the avatar under different keys, iconurl for QQ and
                    // avatar_large otherwise.
                    if (platform == SHARE_MEDIA.QQ) {
                        String avatar = data.get("iconurl");//qq
                        if(!TextUtils.isEmpty(avatar)) params.put("avatar",avatar);
                    } else {
                        String avatar = data.get("avatar_large");//微博
                        if(!TextUtils.isEmpty(avatar)) params.put("avatar",avatar);
                    }
                    // Gender maps 男 to "1", 女 to "0" and anything else, including a missing value,
                    // to "-1".
                    if("男".equals(data.get("gender"))) {
                        params.put("sex","1");
                    }else if("女".equals(data.get("gender"))) {
                        params.put("sex","0");
                    }else {
                        params.put("sex","-1");
                    }
                    String unionId = data.get("unionid");
                    if(!TextUtils.isEmpty(unionId)) params.put("unionId",unionId);
                    showCancelableDialog(getString(R.string.loging_ing));
                    if (platform == SHARE_MEDIA.QQ) {
                        loginType = "qq";
                    } else {
                        loginType = "weibo";
                    }
                    // Username and password are null here; the presenter gets only the parameter
                    // map.
                    presenter.requestUserEntity(loginType, null, null, params);
                    break;
            }
        }
        
        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
            Log.e("data", "" + t.toString());
        }
        
        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginActivity.this, "关闭授权", Toast.LENGTH_SHORT).show();
            Log.e("data", "关闭授权");
        }
    };
    /**
     * @desc 调用回调时的入口
     */
    private void startPlatformAuth(SHARE_MEDIA shareMedia, UMAuthListener umAuthListener) {
        // Starts authorization and profile fetch; the outcome reaches the listener through the
        // onActivityResult forwarding below.
        UMShareAPI.get(this).getPlatformInfo(this, shareMedia, umAuthListener);
    }
    /**
     * @desc 请求回调，这个回调行为需要手动调用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is required for the QQ and Weibo authorization result to reach
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 监听微信返回消息
     * @param wxRespEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLogin(WxRespEvent wxRespEvent) {
        // Ignores a WxRespEvent that arrives within 1000 ms of the last accepted one, so a reply
        // delivered twice sends one login request.
        if(System.currentTimeMillis() - lastWxLoginTime  < 1000) {
            return;
        }
        lastWxLoginTime = System.currentTimeMillis();
        Toast.makeText(this,wxRespEvent.getResult(),Toast.LENGTH_SHORT).show();
        // A null response still shows the result text but sends no login.
        if (wxRespEvent.getResp() != null) {
            Map<String, Object> wxParams = new HashMap<>();
            wxParams.put("code", wxRespEvent.getResp().code);
            wxParams.put("state", wxRespEvent.getResp().state);
            wxParams.put("lang", wxRespEvent.getResp().lang);
            wxParams.put("country", wxRespEvent.getResp().country);
            showCancelableDialog(getString(R.string.loging_ing));
            // The code, state, lang and country from the reply are sent with type wechat.
            presenter.requestUserEntity("wechat", null, null, wxParams);
        }
    }
    
    /**
     * 获取第三方登录配置后发起微信授权
     */
    @Override
    public void showOtherConfig(DataObject<OtherConfigInfo> otherConfig) {
        dismissDialog();
        if (otherConfig == null) {
            return;
        }
        // A status other than 1 shows the server message; a success without content stops
        // silently.
        if (otherConfig.getStatus() != 1) {
            ToastUtils.show(this, otherConfig.getMsg());
        } else {
            if (otherConfig.getContent() == null) {
                return;
            }
            // Only the wechat case exists. loginType must be non-null here, or the string switch
            // throws.
            switch (loginType) {
                case "wechat":
                    // The source marker and a newly created API instance are set on each request.
                    // Scope and state come from the server config, and the reply returns through
                    // wxLogin.
                    BaseAppConfig.wxLoginSource = "box_login";
                    wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_share_appid), true);
                    wxApi.registerApp(getString(R.string.wx_share_appid));
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope =otherConfig.getContent().getScope();
                    req.state = otherConfig.getContent().getState();
                    wxApi.sendReq(req);
                    break;
            }
        }
    }
    
    /**
     * Replaced on every WeChat config response; as a field, the instance outlives showOtherConfig.
     */
    private IWXAPI wxApi;
    
    /**
     * 自动生成随机密码
     */
    private void requestRandomPassword() {
        // The generated value is stored in this.password before the request, and the final local
        // copy is the one the callback saves and shows.
        final String password = ConvertUtils.generateRandomId();
        this.password = password;//保存密码
        final Callback<DataObject> callback = new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                // A missing body or a status other than 1 ends silently, leaving the screen open.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getStatus() == 1) {
                    // The record is rewritten with the new password, keeping the username and
                    // token already in SystemUserCache.
                    AccountLocalStore.saveUser(AccountLocalStore.getLoginType(),
                            SystemUserCache.loadUserCache().username,
                            password,
                            AppInfoUtils.getChannelName(LoginActivity.this),
                            AppInfoUtils.getChannelIdByConfig(LoginActivity.this),
                            SystemUserCache.loadUserCache().token,
                            String.valueOf(System.currentTimeMillis() / 1000),
                            String.valueOf(SystemUserCache.loadUserCache().reservedLong));
                    // No dialog is shown if the screen is already closing.
                    if (isFinishing()) {
                        return;
                    }
                    runOnUiThread(() -> {
                        // 弹出修改密码弹窗
                        showPasswordDialog(password);
                    });
                }
            }
    
            /**
             * 密码弹窗
             * @param password
             */
            private void showPasswordDialog(String password) {
                // The dialog shows the username and generated password, and its result goes to
                // onPasswordDialogResult.
                DialogHelper.showAccountDialog(LoginActivity.this,
                        SystemUserCache.loadUserCache().username,
                        password,
                        (dialog, which) -> onPasswordDialogResult(password, dialog, which)).show();
            }
    
            /**
             * 密码弹窗结果
             * @param password
             */
            private void onPasswordDialogResult(String password, UserPasswordDialog dialog, int which) {
                // Choice 3 opens SetAccountPwActivity with the old account and the generated
                // password, and choice 1 saves a screenshot of the dialog. Every choice then
                // closes this screen.
                if (which == 3) {
                    // 弹出设置账号密码页面
                    Intent setPwIntent = new Intent(LoginActivity.this, SetAccountPwActivity.class);
                    setPwIntent.putExtra(SetAccountPwActivity.EXTRA_OLD_ACCOUNT, SystemUserCache.loadUserCache().username);
                    setPwIntent.putExtra(SetAccountPwActivity.EXTRA_OLD_PASSWORD, password);
                    startActivity(setPwIntent);
                } else if (which == 1) {
                    // 保存密码截屏
                    dialog.saveScreenshot();
                }
                if (!isFinishing()) {
                    finish();
                }
            }
    
            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                // On failure the screen stays open, and the generated password is held only in
                // this.password, not in the local store.
                t.printStackTrace();
                ToastUtils.show(LoginActivity.this, "密码生成失败，请重试");
            }
        };
        String userToken = token;
        // The request uses the token from the successful login, and the callback above runs when
        // it completes.
        AccountApiClient.getInstance().setPassword(userToken, password).enqueue(callback);
    }
    
}
