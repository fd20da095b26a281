/*
 * Binds a phone number to the current account in steps driven by presenter replies. "Get code"
 * checks the number and calls hideAppAction. The reply of type 4 with status 1 triggers
 * showAppAction, and type 1 with status 1 starts a 60-second countdown on the button. "Next step"
 * sends the token, number and code through hideAppActionDetail. Type 12 with status 1 stores the
 * number in both user caches, posts UpdateInfo and closes the screen. tel and identifyingCode hold
 * the values from the last click, so the replies handled in onAppActionEvent reuse them.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.utils.UserCache;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.entity.UpdateInfo;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.mvp.contract.AppActionContract;
import com.torvenix.pellanix.mvp.presenter.ActionPresenter;
import com.torvenix.pellanix.mvp.ui.callback.SimpleTextWatcher;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/BindTelActivity")
public class BindTelActivity extends BamenActivity implements AppActionContract.AppActionCallback {
    @BindView(R.id.id_et_activity_bindTel_inputTel)
    TextInputEditText inputTelEt;
    @BindView(R.id.id_til_activity_bindTel_inputUsernameContainer)
    TextInputLayout usernameContainer;
    @BindView(R.id.id_tv_activity_bindTel_showTelErr)
    TextView showTelErrTv;
    @BindView(R.id.id_et_activity_bindTel_inputIdentifyingCode)
    TextInputEditText inputIdentifyingCodeEt;
    @BindView(R.id.id_til_activity_bindTel_inputIdentifyingCodeContainer)
    TextInputLayout inputIdentifyingCodeContainer;
    @BindView(R.id.id_btn_activity_bindTel_getIdentifyingCode)
    TextView getIdentifyingCodeBtn;
    @BindView(R.id.id_tv_activity_bindTel_showIdentifyingCodeErr)
    TextView showIdentifyingCodeErrTv;
    @BindView(R.id.id_btn_activity_bindTel_nextStep)
    Button completeBtn;

    @BindView(R.id.id_bab_activity_bindTel_actionBar)
    BamenActionBar actionBar;

    private AppActionContract.AppActionView presenter;

    /**
     * Captured at click time and reused by later replies, so editing the inputs afterwards does
     * not change requests already under way.
     */
    private String tel;
    private String identifyingCode;

    /**
     * Seconds left before the code can be requested again. It goes back to 60 when the countdown
     * ends.
     */
    private int countdown = 60;

    @Override
    public void initViews() {
        // Must run before any click, because it creates the presenter that onClick uses.
        hideLoading2();
        bindListeners();
    }


    private void hideLoading2() {
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.setSplitViewVisible(false);
        presenter = new ActionPresenter(this);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void bindListeners() {
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);

        // Hides the error as soon as the user edits the field, so a message only stays up for the
        // value that failed.
        inputTelEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);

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
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_tel;
    }

    @OnClick({R.id.id_btn_activity_bindTel_getIdentifyingCode, R.id.id_btn_activity_bindTel_nextStep})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.id_btn_activity_bindTel_getIdentifyingCode:
                // An empty number shows the error and sends nothing. Otherwise a cancelable dialog
                // opens, which onAppActionEvent dismisses.
                tel = inputTelEt.getText().toString();

                if (TextUtils.isEmpty(tel)) {
                    showTelErrTv.setText(R.string.empty_tel);
                    showTelErrTv.setVisibility(View.VISIBLE);

                } else {
                    showCancelableDialog(resources.getString(R.string.loading));
                    presenter.hideAppAction(tel);
                }
                break;

            case R.id.id_btn_activity_bindTel_nextStep:
                // Records an analytics event on every press, before any input is checked.
                TCAgent.onEvent(this, "我的-设置", "绑定手机号-确定");
                identifyingCode = inputIdentifyingCodeEt.getText().toString();

                // The code is checked before the number, so if both are empty only the code error
                // appears.
                if (TextUtils.isEmpty(identifyingCode)) {
                    showIdentifyingCodeErrTv.setText(R.string.empty_identifying_code);
                    showIdentifyingCodeErrTv.setVisibility(View.VISIBLE);

                } else {
                    // The number is read again because it may have been edited, or never sent,
                    // since the last code request.
                    tel = inputTelEt.getText().toString();

                    if (TextUtils.isEmpty(tel)) {
                        showTelErrTv.setText(R.string.empty_tel);
                        showTelErrTv.setVisibility(View.VISIBLE);

                    } else {
                        showCancelableDialog(resources.getString(R.string.loading));
                        SystemUserCache userCache = SystemUserCache.loadUserCache();
                        presenter.hideAppActionDetail(userCache.token, tel, identifyingCode);
                    }

                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops pending countdown messages so the handler does not touch views after the screen is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Each message counts down by one, updates the button and schedules the next message 1 second
     * later. From 60, the button shows 59 first and then down to 1. On the message that reaches 0,
     * the text is restored, the button is enabled and countdown is reset to 60.
     */
    @SuppressLint("HandlerLeak")
    final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countdown--;
            // The remaining seconds are shown in red and the rest of the text in black;
            // Html.fromHtml applies the colours.
            String format = "<font color='#ff0000'>%ss后</font><font color='#000000'>重新获取</font>";
            format = String.format(format, countdown);
            getIdentifyingCodeBtn.setText(Html.fromHtml(format));
            getIdentifyingCodeBtn.setEnabled(false);
            if (countdown > 0) {
                Message msg2 = countdownHandler.obtainMessage();
                countdownHandler.sendMessageDelayed(msg2, 1000);
            } else {
                countdown = 60;
                getIdentifyingCodeBtn.setText(R.string.get_identifying_code);
                getIdentifyingCodeBtn.setEnabled(true);
            }
        }
    };

    /**
     * Every reply first dismisses the loading dialog, then is handled by its type.
     */
    @Override
    public void onAppActionEvent(DataObjectEvent event) {
        dismissDialog();
        // Status 1 continues with showAppAction using the stored number; any other status shows
        // the server message.
        if (event.type == 4) {
            if (event.status != 1) {
                ToastUtils.show(this, event.msg);

            } else {
                presenter.showAppAction(tel);
            }

        } else if (event.type == 1) {
            switch (event.status) {
                case 1:
                    // The first message is sent with no delay, so the button switches to the
                    // countdown right away.
                    countdownHandler.sendMessage(countdownHandler.obtainMessage());
                    ToastUtils.show(this, R.string.send_identifying_code_to_tel_success);
                    break;

                // Statuses -1 and 2 are both reported as a network error.
                case -1:
                case 2:
                    ToastUtils.show(this, R.string.network_err);
                    break;

                default:
                    ToastUtils.show(this, event.msg);
                    break;
            }

        } else if (event.type == 2) {
            switch (event.status) {
                case 0:
                    ToastUtils.show(this, R.string.err_identifying_code);
                    break;

                // Opens the dialog again and submits the stored token, number and code. This is
                // the same request the next-step button sends.
                case 1:
                    SystemUserCache userCache = SystemUserCache.loadUserCache();
                    showCancelableDialog(resources.getString(R.string.loading));
                    presenter.hideAppActionDetail(userCache.token, tel, identifyingCode);
                    break;

                case -1:
                case 2:
                    ToastUtils.show(this, R.string.network_err);
                    break;

                default:
                    ToastUtils.show(this, event.msg);
                    break;
            }

        } else if (event.type == 12) {
            switch (event.status) {
                // Stores the number in both caches, posts UpdateInfo so subscribers can refresh,
                // and closes the screen.
                case 1:
                    SystemUserCache.setTel(tel);
                    UserCache.setTel(tel);
                    EventBus.getDefault().post(new UpdateInfo());
                    finish();
                    break;

                case -1:
                case 2:
                    ToastUtils.show(this, R.string.network_err);
                    break;

                default:
                    ToastUtils.show(this, event.msg);
                    break;
            }
        }
    }
}
