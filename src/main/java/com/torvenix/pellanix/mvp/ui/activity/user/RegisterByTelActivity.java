/*
 * Registers a new account with a phone number, a password and a verification code sent by text.
 * Clicks on the bound views go to onClick, which checks the input and hands work to an
 * ActionPresenter. Results come back later through onAppActionEvent, keyed by event type and
 * status, and a success there can trigger the next presenter call. The telNumber, password and
 * identifyingCode fields carry input from a click to those later callbacks. A Handler on the main
 * thread runs the resend countdown on the code button, and onDestroy drops its pending ticks.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.download.StringUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.model.RegisterEvent;
import com.torvenix.pellanix.mvp.contract.AppActionContract;
import com.torvenix.pellanix.mvp.presenter.ActionPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.callback.SimpleTextWatcher;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.tendcloud.tenddata.TCAgent;
import com.datacollect.upload.UserDataReporter;
import com.xiaoheihe.gamebox.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the callback interface so the presenter created in setupViews can send results back
 * through onAppActionEvent.
 */
public class RegisterByTelActivity extends BamenActivity implements AppActionContract.AppActionCallback {
    @BindView(R.id.id_bab_activity_registerByTel_actionBar)
    BamenActionBar actionBar;

    @BindView(R.id.id_et_activity_registerByTel_inputTel)
    TextInputEditText inputTelEt;
    @BindView(R.id.id_til_activity_registerByTel_inputTelContainer)
    TextInputLayout inputTelContainer;
    @BindView(R.id.id_tv_activity_registerByTel_showTelErr)
    TextView showTelErrTv;

    @BindView(R.id.id_et_activity_registerByTel_inputPassword)
    TextInputEditText inputPassword;
    @BindView(R.id.id_til_activity_registerByTel_inputPasswordContainer)
    TextInputLayout inputPasswordContainer;
    @BindView(R.id.id_tv_activity_registerByTel_showPasswordErr)
    TextView showPasswordErrTv;

    @BindView(R.id.id_et_activity_registerByTel_inputIdentifyingCode)
    TextInputEditText inputIdentifyingCodeEt;
    @BindView(R.id.id_til_activity_registerByTel_inputIdentifyingCodeContainer)
    TextInputLayout inputIdentifyingCodeContainer;
    @BindView(R.id.id_tv_activity_registerByTel_showIdentifyingCodeErr)
    TextView showIdentifyingCodeErrTv;

    @BindView(R.id.id_tv_activity_registerByTel_protocols)
    TextView protocolsTv;
    @BindView(R.id.id_btn_activity_registerByTel_nextStep)
    Button nextStepBtn;
    @BindView(R.id.id_TV_activity_registerByTel_useUsername)
    TextView useUsernameTv;
    @BindView(R.id.id_btn_activity_registerByTel_getIdentifyingCode)
    TextView getIdentifyingCodeBtn;

    /**
     * Set when a code is requested and read again on a type 4 success and on a registration
     * result, so it holds the number last used to request a code until the type 2 success branch
     * overwrites it.
     */
    private String telNumber;
    /**
     * Stored by the next-step click so the type 2 success branch can forward the same code to the
     * registration call.
     */
    private String identifyingCode;
    private String password;

    /**
     * Created in setupViews, which initViews runs; onClick and onAppActionEvent assume it is
     * already set.
     */
    private AppActionContract.AppActionView presenter;

    // 计时器
    private int countdownSeconds = 60;
    /**
     * Its checked state is read after each click to choose plain or masked password display.
     */
    @BindView(R.id.iv_activity_registerByTel_password_toggle)
    CheckBox passwordToggle;
    /**
     * This anonymous Handler keeps a reference to the activity, so onDestroy must clear its queue
     * to stop ticks touching views after the screen is gone.
     */
    @SuppressLint("HandlerLeak")
    final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick decrements before drawing: the first message, sent right after a
            // successful code request, shows 59s, and 59 more one-second ticks bring the value to
            // 0.
            countdownSeconds--;
            getIdentifyingCodeBtn.setText(Html.fromHtml("<font color='#ff0000'>" + countdownSeconds + "s后</font><font color='#000000'>重新获取</font>"));
            // Disabled on every tick so a new code cannot be requested while the countdown runs.
            getIdentifyingCodeBtn.setEnabled(false);
            // While time remains, each tick queues exactly one delayed successor; at 0 the count
            // resets to 60 and the button gets its normal label back and is enabled again.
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
    public int getLayoutId() {
        return R.layout.activity_register_by_tel;
    }

    @Override
    public void initViews() {
        setupViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setupViews() {
        presenter = new ActionPresenter(this);
        actionBar.setBackBtnResource(R.drawable.icon_back);
        actionBar.setSplitViewVisible(false);
        // The agreement text comes from LoginActivity; LinkMovementMethod makes its links
        // clickable and the transparent highlight hides the tint shown when a link is pressed.
        protocolsTv.setText(LoginActivity.buildAgreementText(this));
        protocolsTv.setHighlightColor(Color.TRANSPARENT);
        protocolsTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initListeners() {
        actionBar.getBackBtn().setOnClickListener(this::onBackClicked);

        // Each watcher hides the matching error label as soon as its field is edited; INVISIBLE
        // keeps the label's space, so the form does not shift.
        inputTelEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                super.beforeTextChanged(s, start, before, count);
                showTelErrTv.setVisibility(View.INVISIBLE);
            }
        });

        inputPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                super.beforeTextChanged(s, start, before, count);
                showPasswordErrTv.setVisibility(View.INVISIBLE);
            }
        });

        inputIdentifyingCodeEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                super.beforeTextChanged(s, start, before, count);
                showIdentifyingCodeErrTv.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * One handler serves all five clickable views; the binding class wraps each view in a
     * debouncing listener that calls this method.
     */
    @OnClick({R.id.id_tv_activity_registerByTel_protocols, R.id.id_btn_activity_registerByTel_nextStep,
            R.id.id_TV_activity_registerByTel_useUsername, R.id.id_btn_activity_registerByTel_getIdentifyingCode,R.id.iv_activity_registerByTel_password_toggle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_tv_activity_registerByTel_protocols:
                TCAgent.onEvent(this, "手机号注册页面", "小黑盒手游用户使用协议");
                startActivity(new Intent(RegisterByTelActivity.this, ProtocolActivity.class));
                break;
            case R.id.id_btn_activity_registerByTel_nextStep:
                TCAgent.onEvent(this, "手机号注册页面", "下一步");
                // The next-step path checks, in order, that the phone is not empty, that the
                // password is not empty, that the password passes the rule, and that the code is
                // not empty. It stops at the first failure and shows that message, so the
                // presenter is called only when all pass; the phone is only checked for emptiness.
                String telInput = inputTelEt.getText().toString().trim();
                password = inputPassword.getText().toString().trim();
                identifyingCode = inputIdentifyingCodeEt.getText().toString().trim();

                if (TextUtils.isEmpty(telInput)) {
                    showTelErrTv.setText(R.string.empty_tel);
                    showTelErrTv.setVisibility(View.VISIBLE);
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    showPasswordErrTv.setText(R.string.empty_password);
                    showPasswordErrTv.setVisibility(View.VISIBLE);
                    return;
                }

                if (!StringUtils.checkPassword(password)) {
                    showPasswordErrTv.setText(R.string.password_rule);
                    showPasswordErrTv.setVisibility(View.VISIBLE);
                    return;
                }

                if (TextUtils.isEmpty(identifyingCode)) {
                    showIdentifyingCodeErrTv.setText(R.string.empty_identifying_code);
                    showIdentifyingCodeErrTv.setVisibility(View.VISIBLE);
                    return;
                }

                // The loading dialog stays up until a result event arrives, because
                // onAppActionEvent dismisses it first.
                presenter.showAppActionResult(telInput, identifyingCode);
                showCancelableDialog(resources.getString(R.string.loading));
                break;
            case R.id.id_TV_activity_registerByTel_useUsername:
                TCAgent.onEvent(this, "手机号注册页面", "使用用户名注册");
                // Opens username registration and closes this screen, so pressing back there does
                // not return here.
                startActivity(new Intent(RegisterByTelActivity.this, RegisterByUserNameActivity.class));
                finish();
                break;
            case R.id.id_btn_activity_registerByTel_getIdentifyingCode:
                TCAgent.onEvent(this, "手机号注册页面", "获取验证码");
                // Stored in a field rather than a local so the type 4 and type 3 callbacks can use
                // the same number.
                telNumber = inputTelEt.getText().toString().trim();
                if (TextUtils.isEmpty(telNumber)) {
                    showTelErrTv.setText(R.string.empty_tel);
                    showTelErrTv.setVisibility(View.VISIBLE);
                    return;
                }
                presenter.hideAppAction(telNumber);
                showCancelableDialog(resources.getString(R.string.loading));
                break;
            case R.id.iv_activity_registerByTel_password_toggle:
                // Checked shows the password as plain text; unchecked masks it again.
                if (passwordToggle.isChecked()){
                    inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                inputPassword.setSelection(inputPassword.getText().toString().length());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every queued countdown tick so none runs after the activity and its views are
        // gone.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onAppActionEvent(DataObjectEvent event) {
        // Dismissed for every event, including types and statuses that no branch below handles.
        dismissDialog();//对话框消失
        if (event.type == 1) {// 获取验证码
            switch (event.status) {
                case 1:
                    TCAgent.onEvent(RegisterByTelActivity.this, "手机号注册页面", "验证码成功发送到手机号码上");
                    // Starts the countdown with an immediate message; handleMessage then drives
                    // the rest of the sequence.
                    countdownHandler.sendMessage(countdownHandler.obtainMessage()); // 开始计时
                    ToastUtils.show(this, R.string.send_identifying_code_to_tel_success);
                    break;
                case 0:
                    TCAgent.onEvent(RegisterByTelActivity.this, "手机号注册页面", "验证码发送到手机上失败");
                    ToastUtils.show(this, event.msg);
                    break;
                default:
                    break;
            }
        } else if (event.type == 4) {
            // 检查手机号是否已注册
            switch (event.status) {
                // Statuses 2 and -1 share the network error message.
                case 2:
                case -1:
                    ToastUtils.show(this, R.string.network_err);
                    break;
                case 0:
                    ToastUtils.show(this, event.msg);
                    break;
                case 1:
                    // Passes the stored number on to showAppAction; the countdown starts only
                    // later, on a type 1 success.
                    presenter.showAppAction(telNumber);
                    break;
                case 20902002:
                    // Opens a dialog whose callback, onExistDialogResult, decides whether this
                    // screen closes.
                    DialogHelper.showDismissableDialog(this, getString(R.string.tel_is_exist), "取消", "去登陆", this::onExistDialogResult).show();
                    break;
                default:
                    ToastUtils.show(this, event.msg);
                    break;
            }
        } else if (event.type == 2) {// 校验验证码
            switch (event.status) {
                case 2:
                case -1:
                    ToastUtils.show(this, R.string.network_err);
                    break;
                case 1:
                    // Phone and password are read again from the fields, so the registration call
                    // uses their current text rather than the values checked at the next-step
                    // click.
                    telNumber = inputTelEt.getText().toString();
                    password = inputPassword.getText().toString();
                    presenter.showAppActionWithContext(telNumber, password, identifyingCode, getApplicationContext());
                    break;
                case 0:
                    ToastUtils.show(this, R.string.err_identifying_code);
                    break;
                default:
                    break;
            }
        } else if (event.type == 3) {// 注册
            switch (event.status) {
                case 2:
                case -1:
                    ToastUtils.show(this, R.string.network_err);
                    break;
                case 1:
                    // The sticky RegisterEvent carries the phone number and password, so a
                    // subscriber that registers later still receives them; then this screen
                    // closes.
                    UserDataReporter.getInstance().startReport(getApplicationContext());
                    Log.d("gl", "注册成功");
                    TCAgent.onEvent(RegisterByTelActivity.this, "小黑盒手游-用户注册成功", telNumber);
                    ToastUtils.show(this, "注册成功");
                    EventBus.getDefault().postSticky(new RegisterEvent(telNumber, password));
                    finish();
                    break;
                case 0:
                    TCAgent.onEvent(RegisterByTelActivity.this, "小黑盒手游-用户注册失败", telNumber);
                    ToastUtils.show(this, "注册失败");
                    break;
                default:
                    break;
            }
        }
    }

    private void onExistDialogResult(CommonDialog dialog, int which) {
        // Only a result of 3 closes this screen; any other value leaves the form open.
        if (which == 3) {
            finish();
        }
    }
}
