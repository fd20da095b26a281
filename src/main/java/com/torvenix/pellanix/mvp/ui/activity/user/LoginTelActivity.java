/*
 * Runs a phone-number screen that either logs in with an SMS code or, in the other mode, verifies
 * the code and passes on to a follow-up screen. The intent's "type" extra picks the mode: 1, the
 * default, means login. Both flows share the same two inputs. The get-code view asks
 * identifyingCodePresenter to send a code, and the next-step button sends the phone and code
 * either to loginPresenter or back to identifyingCodePresenter to be checked. Results arrive later
 * in showUserEntity and onAppActionEvent, which close the loading dialog and then show a toast,
 * store the session or start the next activity. A successful login for an account without a
 * password triggers requestPassword, and countdownHandler runs the once-per-second re-send
 * countdown that onDestroy stops.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.dialog.UserPasswordDialog;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.model.appinfo.OtherConfigInfo;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.mvp.contract.AppActionContract;
import com.torvenix.pellanix.mvp.contract.OtherConfigContract;
import com.torvenix.pellanix.mvp.presenter.ActionPresenter;
import com.torvenix.pellanix.mvp.presenter.LoginPresenter;
import com.torvenix.pellanix.mvp.ui.callback.SimpleTextWatcher;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.dialog.TelIsRegisteredDialog;
import com.torvenix.pellanix.util.AccountLocalStore;
import com.torvenix.pellanix.util.ViewUtils;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description:手机号验证码登录页
 */
public class LoginTelActivity extends BamenActivity implements OtherConfigContract.View2, AppActionContract.AppActionCallback {

    /**
     * Filled by LoginTelActivity_ViewBinding; these fields are null before binding and after
     * unbind.
     */
    @BindView(R.id.id_bab_activity_registerByTel_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.id_btn_activity_registerByTel_getIdentifyingCode)
    TextView getIdentifyingCodeBtn;
    @BindView(R.id.id_et_activity_registerByTel_inputIdentifyingCode)
    TextInputEditText inputIdentifyingCodeEt;
    @BindView(R.id.id_et_activity_registerByTel_inputTel)
    TextInputEditText inputTelEt;
    @BindView(R.id.id_til_activity_registerByTel_inputIdentifyingCodeContainer)
    TextInputLayout inputIdentifyingCodeContainer;
    @BindView(R.id.id_til_activity_registerByTel_inputTelContainer)
    TextInputLayout inputTelContainer;
    @BindView(R.id.id_tv_activity_registerByTel_showIdentifyingCodeErr)
    TextView showIdentifyingCodeErrTv;
    @BindView(R.id.id_tv_activity_registerByTel_showTelErr)
    TextView showTelErrTv;
    @BindView(R.id.id_btn_activity_registerByTel_nextStep)
    Button nextStepBtn;
    @BindView(R.id.titleShow)
    TextView titleShow;
    /**
     * tel and code keep the last submitted values so the asynchronous callbacks can reuse them;
     * salt holds the random password set by requestPassword and is written into the saved account
     * in showUserEntity.
     */
    private String tel,code,salt;
    /**
     * 1 selects the login flow and any other value the verify-then-continue flow; it is read from
     * the intent in hideLoading2.
     */
    private int type;
    private OtherConfigContract.Presenter loginPresenter;
    private AppActionContract.AppActionView identifyingCodePresenter;
    /**
     * Seconds left before another code may be requested; the handler counts it down from 60 and
     * resets it to 60 when it reaches 0.
     */
    private int countdownSeconds = 60;

    /**
     * Session token from a successful login; requestPassword sends it to authorize setting the
     * password.
     */
    private String token;

    @Override
    public void initViews() {
        // All view setup is in hideLoading2, which needs the bound views, so it runs from
        // initViews.
        hideLoading2();
    }


    private void hideLoading2() {
        String title = getIntent().getStringExtra("title");
        titleShow.setText(title);
        type = getIntent().getIntExtra("type",1);
        // Both presenters get this activity as their callback, which is how results reach
        // showUserEntity and onAppActionEvent.
        loginPresenter = new LoginPresenter(this);
        identifyingCodePresenter = new ActionPresenter(this);
        // 设置ActionBar
        actionBar.setBackBtnResource(R.drawable.icon_back);
        actionBar.setSplitViewVisible(false);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        // 发现输入框值改变时隐藏错误提示
        inputTelEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                // Any edit hides the stale validation error as soon as the user starts correcting
                // the field.
                showTelErrTv.setVisibility(View.INVISIBLE);
            }
        });
        inputIdentifyingCodeEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                showIdentifyingCodeErrTv.setVisibility(View.INVISIBLE);
            }
        });

        // The button label follows the mode: the login flow ends on this screen, while the other
        // flow continues to another one.
        if(type==1){
            nextStepBtn.setText("登录");
        }else{
            nextStepBtn.setText("下一步");
        }
    }

    private void onBackClick(View v){
        this.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_tel;
    }


    @OnClick(R.id.id_btn_activity_registerByTel_getIdentifyingCode)
    public void onClickVerifyCode() {
        // Kept in the field because onAppActionEvent sends to this number again when a type 4
        // result has status 1.
        tel = inputTelEt.getText().toString().trim();
        if (TextUtils.isEmpty(tel)){
            showTelErrTv.setText(R.string.empty_tel);
            showTelErrTv.setVisibility(View.VISIBLE);
            return;
        }
        // The request runs in the background; the dialog shown next is dismissed when
        // onAppActionEvent receives the result.
        identifyingCodePresenter.showAppAction(tel);
        showCancelableDialog(resources.getString(R.string.loading));
    }

    @OnClick(R.id.id_btn_activity_registerByTel_nextStep)
    public void onClickLogin() {
        ViewUtils.hideKeyboard(this);
        String tel = inputTelEt.getText().toString().trim();
        String code = inputIdentifyingCodeEt.getText().toString().trim();

        // The phone is checked before the code, so with both fields empty only the phone error
        // shows.
        if(TextUtils.isEmpty(tel)){
            showTelErrTv.setText(R.string.empty_tel);
            showTelErrTv.setVisibility(View.VISIBLE);
            return;
        }

        if(TextUtils.isEmpty(code)){
            showIdentifyingCodeErrTv.setText(R.string.empty_identifying_code);
            showIdentifyingCodeErrTv.setVisibility(View.VISIBLE);
            return;
        }
        this.tel = inputTelEt.getText().toString();
        this.code = code;
        // Type 1 logs in directly with the SMS code and is answered in showUserEntity; any other
        // type only verifies the code and is answered as a type 2 event in onAppActionEvent.
        if(type==1){
            loginPresenter.requestUserEntity("smsCaptcha",this.tel,code,null);
        }else{
            identifyingCodePresenter.hideAppActionResult(this.tel,code);
        }
    }


    /**
     * login result callback
     * @param loginType login type
     * @param userEntity {@link UserEntity}
     */
    @Override
    public void showUserEntity(String loginType, UserEntity userEntity) {
        // The loading dialog is closed before any branch; a null entity then ends the call with no
        // message.
        dismissDialog();
        if(userEntity == null){
            return;
        }
        // Status 0 shows the server message, 1 means success, 2 and -1 show a generic failure, and
        // any other status does nothing.
        switch (userEntity.getStatus()) {
            case 0:
                ToastUtils.show(this,userEntity.getMsg());
                break;
            case 1:
                ToastUtils.show(this,getString(R.string.login_success));
                token = userEntity.getContent().getUserToken().getToken();
                // Set globally so later requests in the app carry the new session.
                BaseAppConfig.token = token;
                SystemUserCache systemUserCache = new SystemUserCache();
                systemUserCache.userId = userEntity.getContent().getUserDetail().getUserId();
                systemUserCache.token = userEntity.getContent().getUserToken().getToken();
                systemUserCache.username = userEntity.getContent().getUserDetail().getUsername();
                systemUserCache.password = salt;
                systemUserCache.birthday = userEntity.getContent().getUserDetail().getBirthday();
                systemUserCache.nickname = userEntity.getContent().getUserDetail().getNickname();
                systemUserCache.sex = String.valueOf(userEntity.getContent().getUserDetail().getSex());
                systemUserCache.tel = userEntity.getContent().getUserDetail().getPhone();
                systemUserCache.updUsername = userEntity.getContent().getUserDetail().getUsernameStatus();
                systemUserCache.headUrl = userEntity.getContent().getUserDetail().getAvatar();
                systemUserCache.loginStatus = true;
                // 保存当前用户系统用户缓存
                SystemUserCache.saveUserCache(systemUserCache);
                // The login time is saved in whole seconds, so a millisecond clock of 5250 is
                // stored as "5", next to the token's expiresIn value.
                AccountLocalStore.saveUser(loginType, userEntity.getContent().getUserDetail().getUsername(),
                    salt, AppInfoUtils.getChannelName(this),
                    AppInfoUtils.getChannelIdByConfig(this), token,
                    String.valueOf(System.currentTimeMillis() / 1000),
                    String.valueOf(userEntity.getContent().getUserToken().getExpiresIn()));
                // Posted sticky, so a subscriber that registers after this point still receives
                // the login result.
                EventBus.getDefault().postSticky(new LoginComplete(true));
                if (userEntity.getContent().getUserDetail().getPasswordStatus() == 0) {// 待设置密码
                    requestPassword();
                } else {
                    // When the account already has a password, any live LoginActivity instance is
                    // finished and its static reference cleared before this screen closes.
                    if(LoginActivity.instance!=null){
                        LoginActivity.instance.finish();
                        LoginActivity.instance = null;
                    }
                    finish();
                }
                break;
            case 2:
            case -1:
                ToastUtils.show(this, "登录失败");
                break;
        }
    }


    /**
     * 请求密码
     */
    private void requestPassword() {
        // The generated id becomes the account password, and salt keeps it so this activity knows
        // the password it set.
        final String randomPassword = ConvertUtils.generateRandomId();
        salt = randomPassword;
        AccountApiClient.getInstance().setPassword(token, randomPassword).enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                // Only a body with status 1 counts as success; any other response is dropped
                // without a message.
                if (response.body() != null && response.body().getStatus() == 1) {
                    // Saves the stored account again with the new password, reading the username
                    // and token back from the user cache written at login and using the cache's
                    // reservedLong as the expiry field.
                    AccountLocalStore.saveUser(AccountLocalStore.getLoginType(), SystemUserCache.loadUserCache().username,
                        randomPassword, AppInfoUtils.getChannelName(LoginTelActivity.this),
                        AppInfoUtils.getChannelIdByConfig(LoginTelActivity.this), SystemUserCache.loadUserCache().token,
                        String.valueOf(System.currentTimeMillis() / 1000), String.valueOf(SystemUserCache.loadUserCache().reservedLong));
                    // Skipped when the activity is finishing, because the dialog needs a live
                    // activity window.
                    if (!isFinishing()) {
                        // 显示生成的密码
                        runOnUiThread(() -> showPasswordDialog(randomPassword));
                    }
                }
            }


            private void showPasswordDialog(String randomPassword) {
                DialogHelper.showAccountDialog(LoginTelActivity.this, SystemUserCache.loadUserCache().username, randomPassword,
                        new UserPasswordDialog.UserPasswordDialogListener() {
                    @Override
                    public void OnViewClick(UserPasswordDialog dialog1, int buttonType) {
                        if (buttonType == 3) {// 去修改密码
                            // Passes the current username and the random password so the next
                            // screen can change them without the user typing them.
                            Intent intent = new Intent(LoginTelActivity.this, SetAccountPwActivity.class);
                            intent.putExtra(SetAccountPwActivity.EXTRA_OLD_ACCOUNT, SystemUserCache.loadUserCache().username);
                            intent.putExtra(SetAccountPwActivity.EXTRA_OLD_PASSWORD, randomPassword);
                            LoginTelActivity.this.startActivity(intent);
                            if(LoginActivity.instance!=null){
                                LoginActivity.instance.finish();
                                LoginActivity.instance = null;
                            }
                        } else if (buttonType == 1) {// 已保存截图
                            dialog1.saveScreenshot();
                        }
                        // Every button, including ones other than 1 and 3, ends this screen unless
                        // it is already finishing.
                        if (!LoginTelActivity.this.isFinishing()) {
                            LoginTelActivity.this.finish();
                        }
                    }
                }).show();
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                // On failure the password was not set, so only a toast shows and the screen stays
                // open; nothing retries automatically.
                t.printStackTrace();
                ToastUtils.show(LoginTelActivity.this,  "密码生成失败，请重试");
            }
        });
    }


    /**
     * got login otherConfig info result
     * @param otherConfigInfo otherConfigInfo
     */
    @Override
    public void showOtherConfig(DataObject<OtherConfigInfo> otherConfigInfo) {
    }


    /**
     * 输入手机号码之后获取验证码（注册手机号码是否存在）
     * @param appActionEvent appActionEvent
     */
    @Override
    public void onAppActionEvent(DataObjectEvent appActionEvent) {
        // Every event closes the loading dialog first, whichever request produced it.
        dismissDialog();
        if(appActionEvent == null) {
            return;
        }
        if (appActionEvent.type == 1) {// 发送验证码
            switch (appActionEvent.status) {
                case 0:
                    ToastUtils.show(this, appActionEvent.msg);
                    break;
                case 1:
                    // Starts the countdown; the first message is handled at once and shows 59s.
                    countdownHandler.sendMessage(countdownHandler.obtainMessage());
                    ToastUtils.show(this, R.string.send_identifying_code_to_tel_success);
                    break;
            }
        } else if (appActionEvent.type == 4) {
            switch (appActionEvent.status) {
                case 0:
                    if (!TextUtils.isEmpty(appActionEvent.msg)) {
                        ToastUtils.show(this, appActionEvent.msg);
                    } else {
                        TelIsRegisteredDialog isRegisteredDialog = new TelIsRegisteredDialog(this);
                        isRegisteredDialog.show();
                    }
                    break;
                case 2:
                case -1:
                    ToastUtils.show(this, R.string.network_err);
                    break;
                case 1:
                    identifyingCodePresenter.showAppAction(tel);
                    break;
            }
        } else if (appActionEvent.type == 2) {// 验证验证码
            switch (appActionEvent.status) {
                case -1:
                case 2:// 请求异常
                    ToastUtils.show(this, R.string.network_err);
                    break;
                case 1:// 验证通过
                    // Passes tel, code and the mode to UpdateUserInfoActivity with fragment_flag
                    // 8, then finishes this screen so back does not return to it.
                    Intent intent = new Intent(this, UpdateUserInfoActivity.class);
                    intent.putExtra("fragment_flag",8);
                    intent.putExtra("type",type);
                    intent.putExtra("tel",tel);
                    intent.putExtra("code",code);
                    startActivity(intent);
                    finish();
                    break;
                case 0:
                    // Status 0 with an empty message gives the user no feedback.
                    if (!TextUtils.isEmpty(appActionEvent.msg)) {
                        ToastUtils.show(this, appActionEvent.msg);
                    }
                    break;
            }
        }
    }


    /**
     * 验证码重新获取倒计时
     */
    @SuppressLint("HandlerLeak")
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The count drops before it is drawn, so starting from 60 the button first shows 59s;
            // it reaches 0 on the sixtieth message, about 59 seconds after the first.
            countdownSeconds--;
            getIdentifyingCodeBtn.setText(Html.fromHtml("<font color='#ff0000'>" + countdownSeconds + "s后</font><font color='#000000'>重新获取</font>"));
            // Disabled on every tick so no second code can be requested during the countdown.
            getIdentifyingCodeBtn.setEnabled(false);
            // Each tick schedules the next one a second later; at 0 the count resets to 60 and the
            // button becomes usable again.
            if (countdownSeconds > 0) {
                Message message = countdownHandler.obtainMessage();
                countdownHandler.sendMessageDelayed(message, 1000);
            } else {
                countdownSeconds = 60;
                getIdentifyingCodeBtn.setText(R.string.get_identifying_code);
                getIdentifyingCodeBtn.setEnabled(true);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending messages ends the countdown loop so it stops updating the button after
        // the activity is destroyed.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }
}
