/*
 * Lets a signed-in user set an account name and password. The screen is prefilled with an old
 * account and password taken from the intent. Listeners hide the error hints while the user types
 * and show the clear button only while the username field has text. The next-step button checks
 * both values with StringUtils, then calls the presenter with the cached token and the old
 * password while a loading dialog shows. The UserInfoCallback methods dismiss the dialog. After a
 * successful reset a second update call is made. On a status-1 result, onUserInfoLoaded writes the
 * new token and profile into global config fields, SystemUserCache and AccountLocalStore, then
 * posts a sticky LoginComplete.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.constant.AppConstants;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.AppRunMode;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.datacollect.config.DataCollectConfig;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.mvp.contract.UserInfoContract;
import com.torvenix.pellanix.mvp.presenter.AccountPresenter;
import com.torvenix.pellanix.mvp.ui.callback.SimpleTextWatcher;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.util.AccountLocalStore;
import com.pellanix.basecommonlib.download.StringUtils;
import com.torvenix.pellanix.util.ViewUtils;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class SetAccountPwActivity extends BamenActivity implements View.OnClickListener, UserInfoContract.UserInfoCallback {

    @BindView(R.id.id_bab_activity_registerByUsername_actionBar)
    BamenActionBar actionBar; // activity 标题
    @BindView(R.id.id_et_activity_registerByUsername_inputUsername)
    TextInputEditText inputUsernameEt; // 用户名
    @BindView(R.id.id_til_activity_registerByUsername_inputUsernameContainer)
    TextInputLayout inputUsernameContainer; // 用户名行的容器
    @BindView(R.id.id_tv_activity_registerByUsername_showUsernameErr)
    TextView showUsernameErrTv; // 用户名验证不通过的提示tv
    @BindView(R.id.id_et_activity_registerByUsername_inputPassword)
    TextInputEditText inputPasswordEt; // 密码
    @BindView(R.id.id_til_activity_registerByUsername_inputPasswordContainer)
    TextInputLayout inputPasswordContainer; // 密码行的容器
    @BindView(R.id.id_tv_activity_registerByUsername_showPasswordErr)
    TextView showPasswordErrTv; // 密码验证不通过的提示tv
    @BindView(R.id.id_btn_activity_registerByUsername_nextStep)
    Button nextStepBtn; // 下一步
    @BindView(R.id.iv_activity_login_password_toggle)
    CheckBox passwordToggle;
    @BindView(R.id.iv_activity_login_inputUsername_clear)
    ImageView ivClearInput;
    /**
     * Captured when next step is clicked and read again in onUserInfoReset and onUserInfoLoaded,
     * so they hold the values the user submitted.
     */
    private String username;
    private String password;
    private AccountPresenter presenter;

    /**
     * The defaults are replaced by the intent extras in initIntentData; oldPassword is later sent
     * with the update request.
     */
    private String oldAccount = "";
    private String oldPassword = "";

    // Intent 传入的原账号、原密码的 key
    public static String EXTRA_OLD_ACCOUNT = "oldaccount";
    public static String EXTRA_OLD_PASSWORD = "oldPassword";

    @Override
    public void initViews() {
        initIntentData();
        initListeners();
    }

    private void initIntentData() {
        actionBar.setBackBtnResource(R.drawable.icon_back);

        actionBar.setSplitViewVisible(false);

        // The presenter gets this activity both as context and as the callback that receives the
        // results.
        presenter = new AccountPresenter(this, this);
        Intent intent = getIntent();
        if (intent != null) {
            oldAccount = intent.getStringExtra(EXTRA_OLD_ACCOUNT);
            oldPassword = intent.getStringExtra(EXTRA_OLD_PASSWORD);
            inputUsernameEt.setText(oldAccount);
            inputPasswordEt.setText(oldPassword);
            // Puts the cursor at the end of the prefilled account.
            inputUsernameEt.setSelection(oldAccount.length());
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @SuppressLint("CheckResult")
    private void initListeners() {
        actionBar.getBackBtn().setOnClickListener(this::onBackClick); // 标题栏：返回键
        // The password hint is hidden on every edit and only comes back after the next failed
        // check.
        inputPasswordEt.addTextChangedListener(new SimpleTextWatcher() { // 密码输入框输入监听，隐藏密码错误提示文本
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                showPasswordErrTv.setVisibility(View.INVISIBLE);
            }
        });

        // 监听用户名输入框文本内容，隐藏错误提示并切换清除按钮的显示
        RxTextView.textChanges(inputUsernameEt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> onUsernameChanged(charSequence));
    }

    /**
     * 监测inputUsernameEt中的输入内容
     */
    private void onUsernameChanged(CharSequence charSequence) throws Exception {
        // RxTextView emits the current text when it subscribes, so this also sets the clear
        // button's first state.
        showUsernameErrTv.setVisibility(View.INVISIBLE);
        if (charSequence != null && !TextUtils.isEmpty(charSequence.toString())) {
            // Null checks guard against the bound view being cleared while an emission is still
            // pending.
            if (ivClearInput != null) {
                ivClearInput.setVisibility(View.VISIBLE);
            }
        } else {

            if (ivClearInput != null) {
                ivClearInput.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.id_btn_activity_registerByUsername_nextStep, R.id.iv_activity_login_inputUsername_clear, R.id.iv_activity_login_password_toggle})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity_login_inputUsername_clear:
                if (inputUsernameEt != null) {
                    // The clear button empties both fields, not just the username.
                    inputUsernameEt.setText("");
                }
                if (inputPasswordEt != null) {
                    inputPasswordEt.setText("");
                }

                break;
            case R.id.iv_activity_login_password_toggle:

                // Checked means plain text; unchecked masks the password again.
                if (passwordToggle.isChecked()) {
                    inputPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    inputPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end after the display method changes.
                inputPasswordEt.setSelection(inputPasswordEt.getText().toString().length());
                break;
            case R.id.id_btn_activity_registerByUsername_nextStep:
                ViewUtils.hideKeyboard(this);
                // The username is trimmed but the password is not, so spaces in a password are
                // kept and checked.
                username = inputUsernameEt.getText().toString().trim();
                password = inputPasswordEt.getText().toString();
                // The username is checked first and a failure returns at once, so at most one hint
                // shows per click.
                if (!StringUtils.checkUsername(username)) {
                    showUsernameErrTv.setText(R.string.username_rule); // 设置文字提示
                    showUsernameErrTv.setVisibility(View.VISIBLE);
                    return;
                }

                if (!StringUtils.checkPassword(password)) {
                    showPasswordErrTv.setText(R.string.password_rule); // 设置文字提示
                    showPasswordErrTv.setVisibility(View.VISIBLE);
                    return;
                }

                // Sends the cached token, the new values and the old password. The dialog shown
                // next is dismissed in onUserInfoReset or onUserInfoMessage.
                presenter.showUserUpdateResult(SystemUserCache.loadUserCache().token, username, password, oldPassword);
                showCancelableDialog(resources.getString(R.string.loading));
                break;
        }
    }

    @Override
    public void onUserInfoLoaded(String username, UserEntity userEntity) {
        // A null entity is ignored and no message is shown.
        if (userEntity == null) {
            return;
        }
        // Statuses -1 and 2 show a fixed failure toast, 0 shows the server's message, 1 applies
        // the login, and any other status is ignored.
        switch (userEntity.getStatus()) {
            case -1:
            case 2:
                ToastUtils.show(this, "重新登录失败");
                break;
            case 0:
                ToastUtils.showText(this, userEntity.getMsg());
                break;
            case 1: {
                // The same token is copied into BaseAppConfig, DataCollectConfig, AppConstants and
                // AppRunMode, so each module reads the new value.
                String token = userEntity.getContent().getUserToken().getToken();
                BaseAppConfig.token = userEntity.getContent().getUserToken().getToken();
                DataCollectConfig.token = BaseAppConfig.token;
                AppConstants.token = BaseAppConfig.token;
                AppRunMode.token = BaseAppConfig.token;
                SystemUserCache.setUserId(userEntity.getContent().getUserDetail().getUserId());
                SystemUserCache.setToken(userEntity.getContent().getUserToken().getToken());
                SystemUserCache.setUsername(userEntity.getContent().getUserDetail().getUsername());
                // Stores the password the user typed, not one from the response.
                SystemUserCache.setPassword(password);
                SystemUserCache.setBirthday(userEntity.getContent().getUserDetail().getBirthday());
                SystemUserCache.setNickname(userEntity.getContent().getUserDetail().getNickname());
                SystemUserCache.setSex(String.valueOf(userEntity.getContent().getUserDetail().getSex()));
                SystemUserCache.setTel(userEntity.getContent().getUserDetail().getPhone());
                SystemUserCache.setUpdUsername(userEntity.getContent().getUserDetail().getUsernameStatus());
                SystemUserCache.setHeadUrl(userEntity.getContent().getUserDetail().getAvatar());
                SystemUserCache.setPasswordState(userEntity.getContent().getUserDetail().getPasswordStatus());
                SystemUserCache.setExpireIn(userEntity.getContent().getUserToken().getExpiresIn());
                SystemUserCache.setLoginStatus(true);
                // The login time is saved in seconds since the epoch, together with the expiresIn
                // value from the response.
                AccountLocalStore.saveUser(username, userEntity.getContent().getUserDetail().getUsername(), password,
                        AppInfoUtils.getChannelName(this), AppInfoUtils.getChannelIdByConfig(this), token,
                        String.valueOf(System.currentTimeMillis() / 1000L),
                        String.valueOf(userEntity.getContent().getUserToken().getExpiresIn()));
                // Posted sticky, so subscribers that register later still receive it.
                EventBus.getDefault().postSticky(new LoginComplete(true));
                // The screen closes only when the returned passwordStatus is non-zero; with 0 it
                // stays open.
                if (userEntity.getContent().getUserDetail().getPasswordStatus() != 0) {
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 密码设置成功
     */
    @Override
    public void onUserInfoReset() {
        dismissDialog();
        ToastUtils.show(this, "设置成功");
        // Once the reset succeeds, a second update is sent with the literal "username" and the
        // submitted credentials.
        presenter.showUserUpdate("username", username, password);
    }

    @Override
    public void onUserInfoMessage(String message) {
        // On the failure path the dialog is closed and the fields keep their values so the user
        // can try again.
        dismissDialog();
        ToastUtils.show(this, message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }
}
