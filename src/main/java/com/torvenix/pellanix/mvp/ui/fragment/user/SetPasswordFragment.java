/*
 * Lets the user set a password and then signs in with it. A confirm click picks one of three
 * presenter calls from the arguments. With type 1 and a current password it calls showUserAction.
 * With type 1 and no current password, or with another type lacking tel or code, it calls
 * showUserBind with the cached token. With another type plus tel and code it calls showUserVerify.
 * The result callbacks act on status 1: most store the account in AccountLocalStore, post a sticky
 * Close event or finish, and may log in through showUserDetail. onUserDetailLoaded then copies the
 * login result into SystemUserCache and several static token fields. The typed password is kept in
 * a field between the click and those callbacks.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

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

import com.melvoto.constant.AppConstants;
import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.AppRunMode;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.datacollect.config.DataCollectConfig;
import com.datacollect.upload.UserDataReporter;
import com.google.android.material.textfield.TextInputEditText;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.data.model.userinfo.Close;
import com.torvenix.pellanix.mvp.contract.UserActionContract;
import com.torvenix.pellanix.mvp.presenter.UserActionPresenter;
import com.torvenix.pellanix.mvp.ui.activity.user.UpdateUserInfoActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.ViewUtils;
import com.torvenix.pellanix.util.AccountLocalStore;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.downframework.util.PrefsUtils;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SetPasswordFragment extends BamenFragment implements View.OnClickListener, UserActionContract.UserActionCallback {
    @BindView(R.id.id_et_fragment_updatePassword_inputOldPassword)
    TextInputEditText inputOldPasswordEt;
    @BindView(R.id.id_btn_updatePassword_confirm)
    Button comfirmBtn;

    @BindView(R.id.id_tv_fragment_updatePassword_showOldPasswordErr)
    TextView showOldPasswordErrTv;

    @BindView(R.id.id_et_updatePassword_old_password_toggle)
    CheckBox oldPasswordToggle;


    private UserActionPresenter presenter;
    private String password;
    /**
     * Defaults to 1, and newInstanceWithPassword never sets it, so that factory always takes the
     * type-1 branch.
     */
    private int type = 1;
    private String tel;
    private String code;
    private BamenActionBar actionBar;

    /**
     * Used for changing an existing password. The stored "pwd" makes the confirm click call
     * showUserAction instead of showUserBind.
     */
    public static SetPasswordFragment newInstanceWithPassword(String currPassword, String account) {
        Bundle args = new Bundle();
        args.putString("pwd", currPassword);
        args.putString("account", account);
        SetPasswordFragment fragment = new SetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With a type other than 1 and non-empty tel and code, the confirm click calls showUserVerify.
     */
    public static SetPasswordFragment newInstanceWithCode(int type, String tel, String code) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("tel", tel);
        args.putString("code", code);
        SetPasswordFragment fragment = new SetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void setListeners() {
        comfirmBtn.setOnClickListener(this);
        oldPasswordToggle.setOnClickListener(this);
        // The action bar gets its title and back handling only when the host is
        // UpdateUserInfoActivity; other hosts are left untouched.
        if (activity instanceof UpdateUserInfoActivity) {
            actionBar = ((UpdateUserInfoActivity) activity).getBamenActionBar();
            actionBar.setBackBtnResource(R.drawable.icon_back);
            actionBar.setMiddleTitleAndColor("设置密码", "#000000");
            actionBar.getBackBtn().setOnClickListener(this::onBackClicked);
        }
    }

    private void onBackClicked(View v) {
        activity.finish();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments to be set, which both factories do.
        type = getArguments().getInt("type", 1);
        tel = getArguments().getString("tel");
        code = getArguments().getString("code");
        presenter = new UserActionPresenter(this);
        setListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_updatePassword_confirm:
                TCAgent.onEvent(getContext(), "我的-设置", "设置密码-确定");
                ViewUtils.hideKeyboard(activity);
                // Stored in a field because the success callbacks later save this password and log
                // in with it.
                password = inputOldPasswordEt.getText().toString();
                // Empty input shows the inline error and sends nothing, so no loading dialog
                // appears.
                if (TextUtils.isEmpty(password)) {
                    showOldPasswordErrTv.setText(R.string.empty_password);
                    showOldPasswordErrTv.setVisibility(View.VISIBLE);
                    return;
                }
                SystemUserCache userInfo = SystemUserCache.loadUserCache();
                // Example: newInstanceWithPassword("a", "u") leads to showUserAction with "a" and
                // "u". newInstanceWithCode(2, tel, code) with both non-empty leads to
                // showUserVerify.
                if (type == 1) {
                    String currPassword = null;
                    String account = null;
                    if (getArguments() != null) {
                        currPassword = getArguments().getString("pwd");
                        account = getArguments().getString("account");
                    }
                    if (TextUtils.isEmpty(currPassword)) {
                        presenter.showUserBind(userInfo.token, password);
                    } else {
                        Map mapAdvert = CommonParams.get(getContext());
                        // statisticsNo is read from the CommonParams map as a String and parsed,
                        // with 0 passed as the fallback.
                        int statisticsNo = ConvertUtils.parseInt((String) mapAdvert.get("statisticsNo"), 0);
                        presenter.showUserAction(statisticsNo, currPassword, password, account);
                    }
                } else {
                    if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(code)) {
                        presenter.showUserVerify(tel, code, password);
                    } else {
                        presenter.showUserBind(userInfo.token, password);
                    }
                }
                // The dialog opens after the request is issued, and every result callback
                // dismisses it first.
                showLoadingDialog(resources.getString(R.string.loading));
                break;
            case R.id.id_et_updatePassword_old_password_toggle:
                if (oldPasswordToggle.isChecked()) {
                    inputOldPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    inputOldPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the text after the display switch between plain
                // and masked.
                inputOldPasswordEt.setSelection(inputOldPasswordEt.getText().toString().length());
                break;
        }
    }

    @Override
    public void onUserActionEvent(DataObjectEvent event) {
        dismissLoadingDialog();
        // Only type 11 events are handled. Status 0 shows the server message. Status 1 saves the
        // account, posts a sticky Close with the cached username and new password, then logs in.
        if (event.type == 11) {
            switch (event.status) {
                case 0:
                    ToastUtils.showToast(activity, event.msg);
                    break;
                case 1:
                    AccountLocalStore.saveUser(AccountLocalStore.getLoginType(), SystemUserCache.loadUserCache().username, password, AppInfoUtils.getChannelName(getActivity()), AppInfoUtils.getChannelIdByConfig(getActivity()), SystemUserCache.loadUserCache().token,
                            String.valueOf(System.currentTimeMillis() / 1000), String.valueOf(SystemUserCache.loadUserCache().reservedLong));
                    ToastUtils.showToast(activity, "设置密码成功");
                    EventBus.getDefault().postSticky(new Close(true, SystemUserCache.loadUserCache().username, password));
                    login(SystemUserCache.loadUserCache().username, password);
                    break;
                case -1:
                    ToastUtils.showToast(activity, event.msg);
                case 2:
                    ToastUtils.showToast(activity, R.string.network_err);
            }
        }
    }

    @Override
    public void onUserActionEventWith(DataObjectEvent event, String oldPassword, String userName) {
        dismissLoadingDialog();
        // Handles type 6 events. On success it logs in with the userName and oldPassword passed
        // back, only when both are non-empty, then finishes the activity; onUserDetailLoaded
        // checks isFinishing for this reason.
        if (event.type == 6) {
            switch (event.status) {
                case 0:
                    ToastUtils.showToast(activity, event.msg);
                    break;
                case 1:
                    ToastUtils.showToast(activity, "设置密码成功");
                    if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(userName)) {
                        login(userName, oldPassword);
                    }
                    activity.finish();
                    break;
                case -1:
                    ToastUtils.showToast(activity, event.msg);
                case 2:
                    ToastUtils.showToast(activity, R.string.network_err);
            }
        }
    }

    @Override
    public void onUserBindEvent(DataObjectEvent event) {
        dismissLoadingDialog();
        // Also handles type 6. On success the account is saved under the cached tel rather than
        // the username, and Close carries the tel field taken from the arguments.
        if (event.type == 6) {
            switch (event.status) {
                case 0:
                    ToastUtils.showToast(activity, event.msg);
                    break;
                case 1:
                    ToastUtils.showToast(activity, "设置密码成功");
                    AccountLocalStore.saveUser(AccountLocalStore.getLoginType(), SystemUserCache.loadUserCache().tel, password, AppInfoUtils.getChannelName(getActivity()), AppInfoUtils.getChannelIdByConfig(getActivity()), SystemUserCache.loadUserCache().token,
                            String.valueOf(System.currentTimeMillis() / 1000), String.valueOf(SystemUserCache.loadUserCache().reservedLong));
                    EventBus.getDefault().postSticky(new Close(true, tel, password));
                    activity.finish();
                    break;
                case -1:
                    ToastUtils.showToast(activity, event.msg);
                case 2:
                    ToastUtils.showToast(activity, R.string.network_err);
            }
        }
    }

    /**
     * Returns silently when either value is empty. Otherwise it shows a dialog and requests user
     * detail with "username" as the login type.
     */
    private void login(String account, String password) {
        if (TextUtils.isEmpty(account)) {
            return;
        }

        if (TextUtils.isEmpty(password)) {
            return;
        }

        showLoadingDialog(getString(R.string.loging_ing));
        presenter.showUserDetail("username", account, password, null);
    }

    @Override
    public void onUserDetailLoaded(String type, UserEntity data) {
        dismissLoadingDialog();
        if (data == null) {
            return;
        }
        // Statuses -1 and 2 count as failure, 0 shows the server message, and 1 stores the
        // session.
        switch (data.getStatus()) {
            case -1:
            case 2:
                ToastUtils.showToast(activity, "登录失败");
                break;
            case 0:
                ToastUtils.showToast(activity, data.getMsg());
                break;
            case 1:
                String token = data.getContent().getUserToken().getToken();
                // The same token goes to four static fields and to SystemUserCache; a later token
                // change must update all of them.
                BaseAppConfig.token = token;
                DataCollectConfig.token = token;
                AppConstants.token = token;
                AppRunMode.token = token;
                SystemUserCache.setUserId(data.getContent().getUserDetail().getUserId());
                SystemUserCache.setToken(data.getContent().getUserToken().getToken());
                SystemUserCache.setUsername(data.getContent().getUserDetail().getUsername());
                SystemUserCache.setPassword(password);
                SystemUserCache.setBirthday(data.getContent().getUserDetail().getBirthday());
                SystemUserCache.setNickname(data.getContent().getUserDetail().getNickname());
                SystemUserCache.setSex(String.valueOf(data.getContent().getUserDetail().getSex()));

                SystemUserCache.setTel(data.getContent().getUserDetail().getPhone());
                SystemUserCache.setUpdUsername(data.getContent().getUserDetail().getUsernameStatus());
                SystemUserCache.setHeadUrl(data.getContent().getUserDetail().getAvatar());
                SystemUserCache.setPasswordState(data.getContent().getUserDetail().getPasswordStatus());
                SystemUserCache.setExpireIn(data.getContent().getUserToken().getExpiresIn());
                SystemUserCache.setLoginStatus(true);
                AccountLocalStore.saveUser(type, data.getContent().getUserDetail().getUsername(), password, AppInfoUtils.getChannelName(activity), AppInfoUtils.getChannelIdByConfig(activity), token,
                        String.valueOf(System.currentTimeMillis() / 1000), String.valueOf(data.getContent().getUserToken().getExpiresIn()));

                // Posted as sticky, so subscribers that register later still receive it.
                EventBus.getDefault().postSticky(new LoginComplete(true));
                checkDataCollect();
                // Only a non-zero password status ends the screen with a success toast. If the
                // activity is already finishing, for example after onUserActionEventWith, it
                // returns without a toast.
                if (data.getContent().getUserDetail().getPasswordStatus() != 0) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    ToastUtils.showToast(activity, getString(R.string.login_success));
                    activity.finish();
                }
                break;
        }
    }

    /**
     * Compares the current user id, as text, with the stored "UserList" ids and starts the report
     * only when it is absent. Example: stored ["12","34"] with user 56 starts it, user 34 does
     * not, and an empty list always starts it.
     */
    public void checkDataCollect() {
        String userId = String.valueOf(SystemUserCache.loadUserCache().userId);
        List<String> userIdList = PrefsUtils.getStringList("UserList", "ListSize", "userId");
        boolean contain = false;
        for (int i = 0; i < userIdList.size(); i++) {
            if (TextUtils.equals(userId, userIdList.get(i))) {
                contain = true;
                break;
            }
        }
        if (!contain) {
            UserDataReporter.getInstance().startReport(getActivity());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_password;
    }
}
