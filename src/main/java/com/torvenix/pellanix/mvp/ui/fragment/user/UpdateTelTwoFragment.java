/*
 * First step of changing the bound phone number: it verifies ownership of the number currently
 * cached for the user. It shows the cached number through StringUtils.hideTel and requests a code
 * for that number rather than for any typed input. It then submits the typed code with the user's
 * token via updateAppAction. onAppActionEvent closes the loading dialog and starts the 60-second
 * countdown on a type 1 success. On a type 13 success it finishes this activity and opens a new
 * UpdateUserInfoActivity with fragment_flag 7.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.download.StringUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.mvp.contract.AppActionContract;
import com.torvenix.pellanix.mvp.presenter.ActionPresenter;
import com.torvenix.pellanix.mvp.ui.activity.user.UpdateUserInfoActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.CustomerServiceOpener;
import com.torvenix.pellanix.util.ViewUtils;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

public class UpdateTelTwoFragment extends BamenFragment implements AppActionContract.AppActionCallback {

    /**
     * Created in onViewCreated with this fragment as its callback.
     */
    private AppActionContract.AppActionView presenter;
    @BindView(R.id.btn_getIdentifyingCode)
    Button getCodeBtn;
    @BindView(R.id.et_fragment_updateTel_code)
    TextInputEditText etFragmentUpdateCode;
    @BindView(R.id.tv_user_tel)
    TextView tvUserTel;
    @BindView(R.id.tv_user_oldTel)
    TextView tvUserOldTel;

    private BamenActionBar actionBar;

    /**
     * The code last read from the input when "next" is tapped.
     */
    private String code;
    private Resources resources3;

    /**
     * Seconds left before a new code can be requested; reset to 60 when the countdown ends.
     */
    private int countdown = 60;

    public static UpdateTelTwoFragment newInstance() {
        Bundle args = new Bundle();
        UpdateTelTwoFragment fragment = new UpdateTelTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_updatetwo_tel;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ActionPresenter(this);
        setupViews();
    }

    private void setupViews() {
        resources3 = activity.getResources();
        if (activity instanceof UpdateUserInfoActivity) {
            actionBar = ((UpdateUserInfoActivity) activity).getBamenActionBar();
            actionBar.setBackBtnResource(R.drawable.back_black);
            actionBar.setActionBarBackgroundColor("#FFFFFF");
            actionBar.setMiddleTitleResource(R.string.update_tel, "#000000");


            actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        SystemUserCache userCache = SystemUserCache.loadUserCache();
        // Both labels show the same cached number passed through hideTel.
        tvUserTel.setText("当前已绑定手机号：" + StringUtils.hideTel(userCache.tel));
        tvUserOldTel.setText(StringUtils.hideTel(userCache.tel));

    }

    @OnClick({R.id.txt_contactcustomer_service, R.id.btn_getIdentifyingCode, R.id.btn_updateTell_next})
    public void onclick(View v) {
        // Loaded on every tap: its tel is used for the code request and its token for submitting
        // the code.
        SystemUserCache userCache = SystemUserCache.loadUserCache();
        switch (v.getId()) {
            case R.id.txt_contactcustomer_service:
                CustomerServiceOpener.openPersonalChat(getActivity(), "1234567890");
                break;
            case R.id.btn_getIdentifyingCode:
                // Unlike UpdateTelFragment, the countdown here starts only when a type 1 success
                // arrives, not right after the request.
                presenter.showAppAction(userCache.tel);
                showLoadingDialog(resources.getString(R.string.loading));
                break;
            case R.id.btn_updateTell_next:
                ViewUtils.hideKeyboard(activity);
                TCAgent.onEvent(getContext(),"我的-设置","绑定手机号-确定");
                // Only emptiness is checked before the code is sent.
                code = etFragmentUpdateCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(getActivity(), R.string.empty_identifying_code);
                    return;
                }
                // The dialog is closed in onAppActionEvent.
                presenter.updateAppAction(userCache.token, code);
                showLoadingDialog(resources.getString(R.string.loading));
                break;
        }
    }

    @Override
    public void onAppActionEvent(DataObjectEvent event) {
        dismissLoadingDialog();
        // Unlisted statuses of type 1 and all other event types only close the dialog.
        if (event.type == 1) {
            switch (event.status) {
                //获取验证码
                case 1:
                    ToastUtils.show(activity, R.string.send_identifying_code_to_tel_success);
                    countdownHandler.sendMessage(countdownHandler.obtainMessage());
                    break;
            }
        } else if (event.type == 13) {
            switch (event.status) {
                //验证验证码
                case 1:
                    // The current activity is finished and a new one is started, which receives
                    // fragment_flag 7.
                    activity.finish();
                    Intent intent = new Intent(getActivity(), UpdateUserInfoActivity.class);
                    intent.putExtra("fragment_flag", 7);
                    startActivity(intent);
                    break;

                // Status 0 shows a wrong-code message; statuses not listed give no feedback.
                case 0: //验证码错误
                    ToastUtils.show(activity, R.string.err_identifying_code);
                    break;
                case -1:
                case 2:
                    ToastUtils.show(activity, R.string.network_err);
                    break;
            }
        }
    }

    @SuppressLint("HandlerLeak")
    final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countdown--;
            getCodeBtn.setText(Html.fromHtml("<font color='#ff0000'>" + countdown + "s后</font>" +
                    "<font color='#000000'>重新获取</font>"));
            getCodeBtn.setEnabled(false);
            if (countdown > 0) {
                Message msg2 = countdownHandler.obtainMessage();
                countdownHandler.sendMessageDelayed(msg2, 1000);
            } else {
                countdown = 60;
                getCodeBtn.setText(R.string.get_identifying_code);
                getCodeBtn.setEnabled(true);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so none run against views of a destroyed fragment.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
