/*
 * Checks a user name and password when next step is clicked, sends them through the action
 * presenter with a loading dialog up, and handles the answer in onAppActionEvent. The pair is kept
 * in fields at click time so the success branch can pass the same values on.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.basecommonlib.download.StringUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.model.RegisterEvent;
import com.torvenix.pellanix.mvp.contract.AppActionContract;
import com.torvenix.pellanix.mvp.presenter.ActionPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.xiaoheihe.gamebox.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户名注册：用户名与密码合规后注册，注册成功后回到登录页自动登录（RegisterEvent）。
 */
public class RegisterByUserNameActivity extends BamenActivity implements AppActionContract.AppActionCallback {

    private EditText inputUsernameEt;
    private EditText inputPasswordEt;
    private TextView showUsernameErrTv;
    private TextView showPasswordErrTv;
    private AppActionContract.AppActionView presenter;
    /**
     * Set by onNextStepClick and read when the success event is posted, so it always holds the
     * values of the last attempt.
     */
    private String username;
    private String password;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    public void initViews() {
        presenter = new ActionPresenter(this);
        inputUsernameEt = findViewById(R.id.id_et_activity_registerByUsername_inputUsername);
        inputPasswordEt = findViewById(R.id.id_et_activity_registerByUsername_inputPassword);
        showUsernameErrTv = findViewById(R.id.id_tv_activity_registerByUsername_showUsernameErr);
        showPasswordErrTv = findViewById(R.id.id_tv_activity_registerByUsername_showPasswordErr);
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_registerByUsername_actionBar);
        actionBar.setBackBtnResource(R.drawable.icon_back);
        actionBar.setMiddleTitleAndColor("用户名注册", "#000000");
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        findViewById(R.id.id_btn_activity_registerByUsername_nextStep).setOnClickListener(this::onNextStepClick);
    }

    private void onNextStepClick(View view) {
        // The user name is trimmed but the password is not, so leading or trailing spaces count as
        // part of the password.
        username = inputUsernameEt.getText().toString().trim();
        password = inputPasswordEt.getText().toString();
        // Both errors are hidden first, so only the check that failed this time shows. INVISIBLE
        // keeps their space in the layout.
        showUsernameErrTv.setVisibility(View.INVISIBLE);
        showPasswordErrTv.setVisibility(View.INVISIBLE);
        // The user name is checked first and a failure stops there, so at most one error shows. An
        // empty name shows empty_username; a non-empty name that fails checkUsername shows
        // username_rule.
        if (TextUtils.isEmpty(username) || !StringUtils.checkUsername(username)) {
            showUsernameErrTv.setText(TextUtils.isEmpty(username) ? R.string.empty_username : R.string.username_rule);
            showUsernameErrTv.setVisibility(View.VISIBLE);
            return;
        }
        if (!StringUtils.checkPassword(password)) {
            // If checkPassword rejects the text, empty text picks empty_password and anything else
            // picks password_rule.
            showPasswordErrTv.setText(TextUtils.isEmpty(password) ? R.string.empty_password : R.string.password_rule);
            showPasswordErrTv.setVisibility(View.VISIBLE);
            return;
        }
        presenter.showAppActionFailure(username, password);
        showCancelableDialog(resources.getString(R.string.loading));
    }

    @Override
    public void onAppActionEvent(DataObjectEvent event) {
        // Every event closes the dialog, even one of another type that is then ignored.
        dismissDialog();
        if (event.type != 3) {
            return;
        }
        // Status 1 posts the pair as a sticky event, which EventBus keeps and also delivers to
        // subscribers that register later, then closes this screen. Status 0 shows the server's
        // message, and any other status shows a network error.
        switch (event.status) {
            case 1:
                ToastUtils.show(this, "注册成功");
                EventBus.getDefault().postSticky(new RegisterEvent(username, password));
                finish();
                break;
            case 0:
                ToastUtils.show(this, event.msg);
                break;
            default:
                ToastUtils.show(this, R.string.network_err);
                break;
        }
    }
}
