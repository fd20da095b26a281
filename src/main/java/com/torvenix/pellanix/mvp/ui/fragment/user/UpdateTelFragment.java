/*
 * Binds a new phone number in two steps: request a code for the typed number, then confirm with
 * that code. Button taps read the inputs into the tel and identifyingCode fields and call the
 * ActionPresenter behind a loading dialog. Every server result arrives in onAppActionEvent, which
 * closes the dialog and branches on event.type. A type 4 success starts the 60-second resend
 * countdown and calls showAppAction(tel). A type 2 success submits token, number and code, and a
 * type 12 success stores the number in both user caches and finishes the activity.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.utils.UserCache;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.mvp.contract.AppActionContract;
import com.torvenix.pellanix.mvp.presenter.ActionPresenter;
import com.torvenix.pellanix.mvp.ui.activity.user.UpdateUserInfoActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.ViewUtils;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

public class UpdateTelFragment extends BamenFragment implements AppActionContract.AppActionCallback {

    @BindView(R.id.id_et_fragment_updateTel_inputTel)
    TextInputEditText inputTelEt;
    @BindView(R.id.id_et_fragment_updateTel_inputIdentifyingCode)
    TextInputEditText inputIdentifyingCodeEt;
    @BindView(R.id.id_btn_fragment_updateTel_getIdentifyingCode)
    Button getIdentifyingCodeBtn;
    @BindView(R.id.id_btn_fragment_updateTell_confirm)
    Button confirmBtn;

    /**
     * Created in onViewCreated with this fragment as its callback.
     */
    private AppActionContract.AppActionView presenter;
    private BamenActionBar actionBar;

    /**
     * Seconds left before a new code can be requested; only countdownHandler changes it, and it is
     * reset to 60 when the countdown ends.
     */
    private int countdown = 60;
    /**
     * Set on each button tap and on a type 2 success; the value present when type 12 succeeds is
     * what gets cached.
     */
    private String tel;
    private String identifyingCode;

    private Resources resources2;

    public static UpdateTelFragment newInstance() {
        Bundle args = new Bundle();
        UpdateTelFragment fragment = new UpdateTelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update_tel;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ActionPresenter(this);
        setupViews();
    }

    private void setupViews() {
        resources2 = activity.getResources();
        if (activity instanceof UpdateUserInfoActivity) {
            actionBar = ((UpdateUserInfoActivity) activity).getBamenActionBar();
            actionBar.setBackBtnResource(R.drawable.back_black);
            actionBar.setActionBarBackgroundColor("#FFFFFF");
            actionBar.setMiddleTitleResource(R.string.update_tel, "#000000");

            // Back simply finishes the host activity.
            actionBar.getBackBtn().setOnClickListener(this::onBackClicked);
        }
    }

    private void onBackClicked(View v) {
        activity.finish();
    }

    /**
     * ButterKnife routes both buttons here through debounced listeners set up in the generated
     * binding.
     */
    @OnClick({R.id.id_btn_fragment_updateTell_confirm, R.id.id_btn_fragment_updateTel_getIdentifyingCode})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_fragment_updateTel_getIdentifyingCode:
                // Only emptiness is checked; any non-empty text goes to the presenter as is.
                tel = inputTelEt.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.show(getActivity(), R.string.empty_tel);
                    return;
                }
                presenter.hideAppAction(tel);
                // Closed in onAppActionEvent whichever event type comes back.
                showLoadingDialog(resources.getString(R.string.loading));//显示获取验证码的dialog
                break;

            case R.id.id_btn_fragment_updateTell_confirm:
                ViewUtils.hideKeyboard(activity);
                // Records an analytics event through TCAgent before validation, so it fires even
                // when input is empty.
                TCAgent.onEvent(getContext(),"我的-设置","绑定手机号-确定");
                // The code is checked before the number, so with both empty the user sees the
                // empty-code toast.
                identifyingCode = inputIdentifyingCodeEt.getText().toString();
                if (TextUtils.isEmpty(identifyingCode)) {
                    ToastUtils.show(getActivity(), R.string.empty_identifying_code);
                    return;
                }
                tel = inputTelEt.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.show(getActivity(), R.string.empty_tel);
                    return;
                }
                SystemUserCache userCache = SystemUserCache.loadUserCache();
                presenter.hideAppActionDetail(userCache.token, tel, identifyingCode);
                showLoadingDialog(resources.getString(R.string.loading));
                break;

            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countdown--;
            getIdentifyingCodeBtn.setText(Html.fromHtml("<font color='#ff0000'>" + countdown + "s后</font>" +
                    "<font color='#000000'>重新获取</font>"));
            // Disabled on every tick so the button cannot start a second request or a second chain
            // while counting.
            getIdentifyingCodeBtn.setEnabled(false);
            if (countdown > 0) {
                // Only one pending message exists at a time; each tick schedules the next.
                Message msg2 = countdownHandler.obtainMessage();
                countdownHandler.sendMessageDelayed(msg2, 1000);
            } else {
                countdown = 60;
                getIdentifyingCodeBtn.setText(R.string.get_identifying_code);
                getIdentifyingCodeBtn.setEnabled(true);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler does not touch the button after the fragment is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAppActionEvent(DataObjectEvent event) {//这里相当于多次回调了，整理一下啊，客官们~~
        dismissLoadingDialog();
        // Only success gives feedback here; any other status just closes the dialog.
        if (event.type == 1) {//获取验证码
            switch (event.status) {
                case 1:
                    ToastUtils.show(activity, R.string.send_identifying_code_to_tel_success);
                    break;
                default:
                    break;
            }
        } else if (event.type == 4) {//验证手机号
            switch (event.status) {
                case 1:
                    // Sending the first tick starts the countdown; showAppAction uses tel as read
                    // at the get-code tap.
                    countdownHandler.sendMessage(countdownHandler.obtainMessage());
                    presenter.showAppAction(tel);
                    break;
                case -1:
                case 2:
                    ToastUtils.show(activity, R.string.network_err);
                    break;
                default:
                    ToastUtils.show(activity, event.msg);
                    break;
            }
        } else if (event.type == 2) {//验证验证码
            switch (event.status) {
                case 1:
                    // Re-reads both inputs so the values sent are whatever is in the fields now,
                    // not those from an earlier tap.
                    tel = inputTelEt.getText().toString();
                    identifyingCode = inputIdentifyingCodeEt.getText().toString();
                    SystemUserCache userCache = SystemUserCache.loadUserCache();
                    presenter.hideAppActionDetail(userCache.token, tel, identifyingCode);
                    break;
                case -1:
                case 2:
                    ToastUtils.show(activity, R.string.network_err);
                    break;
                default:
                    ToastUtils.show(activity, event.msg);
                    break;
            }
        } else if (event.type == 12) {//修改手机号
            switch (event.status) {
                case 1:
                    ToastUtils.show(activity, R.string.update_tel_success);
                    // Written to both SystemUserCache and UserCache so the two caches hold the
                    // same number.
                    SystemUserCache.setTel(tel);
                    UserCache.setTel(tel);
                    activity.finish();
                    break;

                // Status 0 shows a fixed failure text, while unlisted statuses show the server's
                // message.
                case 0:
                    ToastUtils.show(activity, R.string.update_tel_failure);
                    break;

                case -1:
                case 2:
                    ToastUtils.show(activity, R.string.network_err);
                    break;
                default:
                    ToastUtils.show(activity, event.msg);
                    break;
            }
        }
    }

}
