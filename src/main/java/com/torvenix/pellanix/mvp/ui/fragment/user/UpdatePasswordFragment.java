/*
 * Changes the account password. The user enters old and new passwords; the confirm button
 * validates them and sends an update through UserPresenter2, and the reply arrives in
 * onAccountEvent. On success the new password is stored in SystemUserCache and in
 * AccountLocalStore's record, and the fragment immediately logs in again with it.
 * onAccountLoginResult then spreads the fresh token to several static holders, posts a sticky
 * LoginComplete event and closes the activity. The forgot-password link is throttled with RxView
 * and either opens the phone-based reset or asks the user to bind a phone first.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.download.StringUtils;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.utils.AppRunMode;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.melvoto.constant.AppConstants;
import com.google.android.material.textfield.TextInputEditText;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.events.LoginResultEvent;
import com.torvenix.pellanix.data.events.SimpleSysUserEvent;
import com.torvenix.pellanix.data.model.userinfo.SimpleUserLocalRecord;
import com.torvenix.pellanix.mvp.contract.AccountContract;
import com.torvenix.pellanix.mvp.presenter.UserPresenter2;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.FindPasswordByTelActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UpdateUserInfoActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.AccountLocalStore;
import com.torvenix.pellanix.util.ViewUtils;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class UpdatePasswordFragment extends BamenFragment implements AccountContract.AccountCallback {

    @BindView(R.id.id_et_fragment_updatePassword_inputOldPassword)
    TextInputEditText inputOldPasswordEt;
    @BindView(R.id.id_tv_fragment_updatePassword_showOldPasswordErr)
    TextView showOldPasswordErrTv;
    @BindView(R.id.id_et_updatePassword_inputNewPassword)
    TextInputEditText inputNewPasswordEt;
    @BindView(R.id.id_tv_updatePassword_showNewPasswordErr)
    TextView showNewPasswordErrTv;
    @BindView(R.id.id_btn_updatePassword_confirm)
    Button comfirmBtn;
    @BindView(R.id.id_et_updatePassword_old_password_toggle)
    CheckBox oldPasswordToggle;
    @BindView(R.id.id_et_updatePassword_password_toggle)
    CheckBox newPasswordToggle;
    @BindView(R.id.tv_forget_password)
    TextView forgetPassword;
    private String oldPassword;
    /**
     * Read again in onAccountEvent for caching and re-login, so it must keep the submitted value
     * until the update reply arrives.
     */
    private String newPassword;
    private AccountContract.AccountView presenter;
    private BamenActionBar actionBar;

    public static UpdatePasswordFragment newInstance() {

        Bundle args = new Bundle();

        UpdatePasswordFragment fragment = new UpdatePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new UserPresenter2(this); //创建 Presenter
        setupViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update_password; //定义Fragment布局
    }

    /**
     * The back button and forgot-password link are wired only when the host is
     * UpdateUserInfoActivity; under any other host the link does nothing. The subscription's
     * Disposable is not kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    private void setupViews() {
        if (activity instanceof UpdateUserInfoActivity) {
            actionBar = ((UpdateUserInfoActivity) activity).getBamenActionBar();
            actionBar.setBackBtnResource(R.drawable.back_black);
            actionBar.setActionBarBackgroundColor("#FFFFFF");
            actionBar.setSplitViewVisible(false);
            actionBar.getBackBtn().setOnClickListener(FixOnClickLambda -> onBackClick(FixOnClickLambda));
            // throttleFirst passes the first click and drops the rest for three seconds, so a
            // double tap opens one screen or one dialog.
            RxView.clicks(forgetPassword).throttleFirst(3L, TimeUnit.SECONDS)  //每3秒只接收一个数据
                    .subscribe(o -> onForgetPasswordClick(o));
        }
    }

    private void onBackClick(View view) {
        activity.finish();
    }

    /**
     * Declared to throw Exception only to fit the RxJava consumer lambda. The cache is loaded
     * twice: once for the test and once for the extra.
     */
    private void onForgetPasswordClick(Object o) throws Exception {
        // A non-empty cached phone number goes to FindPasswordByTelActivity under "key_tel"; a
        // null or empty one shows the bind-phone dialog instead.
        if (!TextUtils.isEmpty(SystemUserCache.loadUserCache().tel)) {
            Intent intent = new Intent(getActivity(), FindPasswordByTelActivity.class);
            intent.putExtra("key_tel", SystemUserCache.loadUserCache().tel);
            startActivity(intent);
        } else {
            @SuppressLint("ResourceType") CommonDialog dialog = DialogHelper.createConfirmDialog(getActivity(), getString(R.string.binding_prompt),
                    getString(R.string.next_times), getString(R.string.bind), (d, which) -> onBindDialogClick(d, which));

            dialog.show();
        }
    }

    private void onBindDialogClick(CommonDialog dialog, int which) {
        // Only a which value of 3 opens BindTelActivity; any other value closes the dialog without
        // further action.
        if (which == 3) {
            startActivity(new Intent(getActivity(), BindTelActivity.class));
        }
    }

    /**
     * A single handler serves the three views that the ViewBinding class routes here.
     */
    @OnClick({R.id.id_btn_updatePassword_confirm, R.id.id_et_updatePassword_old_password_toggle, R.id.id_et_updatePassword_password_toggle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_updatePassword_confirm:
                ViewUtils.hideKeyboard(activity);
                // The analytics event is recorded before validation, so it counts every press,
                // including rejected ones.
                TCAgent.onEvent(getContext(), "我的-设置", "修改密码-确定");
                oldPassword = inputOldPasswordEt.getText().toString();
                // Validation stops at the first failure: empty old password, then empty new
                // password, then StringUtils.checkPassword on the new one. The old password is
                // never checked against the rule.
                if (TextUtils.isEmpty(oldPassword)) {
                    showOldPasswordErrTv.setText(R.string.empty_password);
                    showOldPasswordErrTv.setVisibility(View.VISIBLE);
                    return;
                }
                newPassword = inputNewPasswordEt.getText().toString();
                if (TextUtils.isEmpty(newPassword)) {
                    showNewPasswordErrTv.setText(R.string.empty_password);
                    showNewPasswordErrTv.setVisibility(View.VISIBLE);
                    return;
                }
                if (!StringUtils.checkPassword(newPassword)) {
                    showNewPasswordErrTv.setText(R.string.password_rule);
                    showNewPasswordErrTv.setVisibility(View.VISIBLE);
                    return;
                }
                // The account id comes from the "statisticsNo" common parameter, with 0 passed to
                // parseInt as the fallback.
                int accountId = ConvertUtils.parseInt((String) CommonParams.get(getContext()).get("statisticsNo"), 0);
                // The reply comes back in onAccountEvent as type 5.
                presenter.showAccountUpdate(accountId, oldPassword, newPassword);
                showLoadingDialog(resources.getString(R.string.loading));
                break;
            //可以看见密码
            case R.id.id_et_updatePassword_old_password_toggle:
                // The CheckBox has already flipped by the time its click listener runs, so checked
                // means the user just asked to see the text. HideReturnsTransformationMethod shows
                // it as typed, and PasswordTransformationMethod masks it again.
                if (oldPasswordToggle.isChecked()) {
                    inputOldPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    inputOldPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.id_et_updatePassword_password_toggle:
                if (newPasswordToggle.isChecked()) {
                    inputNewPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    inputNewPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccountEvent(DataObjectEvent event) {
        // The dialog is dismissed for any event type, but only type 5 is acted on.
        dismissLoadingDialog();
        if (event.type == 5) {
            switch (event.status) {
                case -1:
                case 2:
                    ToastUtils.show(activity, R.string.network_err);
                    break;
                case 0:
                    ToastUtils.show(activity, event.msg);
                    break;
                case 1:
                    ToastUtils.show(activity, R.string.update_password_success);
                    SystemUserCache.setPassword(newPassword);

                    //保存修改后的密码
                    SimpleUserLocalRecord user = AccountLocalStore.getCurrentUser();
                    AccountLocalStore.saveUser(AccountLocalStore.getLoginType(),
                            user.getUsername(), newPassword, AppInfoUtils.getChannelName(activity), AppInfoUtils.getChannelIdByConfig(activity),
                            user.getToken(), user.getLandingTime(), user.getExpires());

                    // Logs in again with the new credentials. The reply arrives in
                    // onAccountLoginResult, so the activity stays open until then.
                    presenter.showAccountLogin(user.getUsername(), newPassword);
                    break;
            }
        }
    }

    @Override
    public void onAccountLoginResult(LoginResultEvent event) {
        // Any exception thrown while handling the result, e.g. a null in the result chain, is
        // printed, and the screen stays open.
        try {
            switch (event.status) {
                case 1:
                    // The same token is written into four separate static holders and then the
                    // user cache; the expiry goes only to BaseAppConfig.
                    BaseAppConfig.token = event.result.getContent().getUserToken().getToken();
                    com.datacollect.config.DataCollectConfig.token = BaseAppConfig.token;
                    AppConstants.token = BaseAppConfig.token;
                    AppRunMode.token = BaseAppConfig.token;
                    BaseAppConfig.tokenExpiresIn = event.result.getContent().getUserToken().getExpiresIn();
                    SystemUserCache.setToken(BaseAppConfig.token);
                    // The event is posted sticky, so subscribers that register after this point
                    // still receive it.
                    EventBus.getDefault().postSticky(new LoginComplete(true));
                    activity.finish();
                    break;
                case 0:
                case -1:
                case 2:
                    // Failure statuses clear the whole cached user and show the server's message;
                    // the activity is not closed.
                    SystemUserCache.clearUserCache();
                    ToastUtils.show(getContext(), event.msg);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccountUserEvent(SimpleSysUserEvent event) {

    }
}
