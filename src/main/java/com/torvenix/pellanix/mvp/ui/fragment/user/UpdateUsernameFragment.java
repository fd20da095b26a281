/*
 * Lets the signed-in user pick a new username and saves it. Setup wires the hosting activity's
 * shared action bar: back closes the activity, and the right-hand save title runs submitUsername.
 * That method validates the input locally, then asks the presenter to change the name and shows a
 * loading dialog. The presenter answers through onAccountEvent, which on success updates the
 * cached user, rewrites the stored account under the new name and returns it to the caller as the
 * "updateName" result. The username field carries the submitted value between those two calls.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pellanix.basecommonlib.download.StringUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.events.LoginResultEvent;
import com.torvenix.pellanix.data.events.SimpleSysUserEvent;
import com.torvenix.pellanix.data.model.userinfo.SimpleUserLocalRecord;
import com.torvenix.pellanix.mvp.contract.AccountContract;
import com.torvenix.pellanix.mvp.presenter.UserPresenter2;
import com.torvenix.pellanix.mvp.ui.callback.SimpleTextWatcher;
import com.torvenix.pellanix.mvp.ui.activity.user.UpdateUserInfoActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.AccountLocalStore;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

/**
 * 修改用户名
 */
public class UpdateUsernameFragment extends BamenFragment implements AccountContract.AccountCallback {

    @BindView(R.id.id_et_fragment_updateUsername_inputUsername)
    TextInputEditText inputUsernameEt;

    @BindView(R.id.id_tv_fragment_updateUsername_showTelErr)
    TextView showUsernameErrTv;

    /**
     * Created in onViewCreated with this fragment as callback, so it is null until then.
     */
    private AccountContract.AccountView presenter;

    private BamenActionBar actionBar;

    /**
     * Set at submit time and read again when the result arrives, so editing the input in between
     * does not change what gets saved.
     */
    private String username;

    public static UpdateUsernameFragment newInstance() {
        
        Bundle args = new Bundle();
        
        UpdateUsernameFragment fragment = new UpdateUsernameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update_username;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new UserPresenter2(this);
        setupViews();
    }

    private void setupViews() {
        // Any edit hides the error text, so a shown error lasts only until the user types again.
        inputUsernameEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                super.beforeTextChanged(charSequence, start, count, after);
                showUsernameErrTv.setVisibility(View.INVISIBLE);
            }
        });

        // The action bar belongs to the activity; under any other host the save action is never
        // wired, and submitUsername is not triggered from this screen.
        if (activity instanceof UpdateUserInfoActivity) {
            // 获取公共的actionBar控件
            actionBar = ((UpdateUserInfoActivity) activity).getBamenActionBar();
            actionBar.setBackBtnResource(R.drawable.back_black);
            actionBar.setActionBarBackgroundColor("#FFFFFF");
            actionBar.setMiddleTitleResource(R.string.update_username, "#000000");
            actionBar.setRightTitleResource(R.string.save, "#000000");
            actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
            actionBar.getRightTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitUsername();
                }
            });
        }
    }

    public void submitUsername() {
        username = inputUsernameEt.getText().toString();
        // Checks run in order: an empty name shows the empty message, otherwise a name rejected by
        // StringUtils.checkUsername shows the rule message; only a name passing both reaches the
        // presenter.
        if (TextUtils.isEmpty(username)) {
            showUsernameErrTv.setText(R.string.empty_username);
            showUsernameErrTv.setVisibility(View.VISIBLE);
        } else if (!StringUtils.checkUsername(username)) {
            showUsernameErrTv.setText(R.string.username_rule);
            showUsernameErrTv.setVisibility(View.VISIBLE);
        } else {
            // The request is sent before the dialog is shown; onAccountEvent always dismisses the
            // dialog first, whatever the event.
            presenter.showAccountCode(username);
            showLoadingDialog(resources.getString(R.string.loading));
        }
    }

    @Override
    public void onAccountEvent(DataObjectEvent dataObjectEvent) {
        dismissLoadingDialog();
        // Only events of type 7 are handled here; any other type just closes the loading dialog.
        if (dataObjectEvent.type == 7) {
            switch (dataObjectEvent.status) {
                case 1:
                    ToastUtils.show(activity, R.string.update_username_success);
                    SystemUserCache.setUsername(username);
                    // Stores 2 in the update flag to mark the username as already changed.
                    SystemUserCache.setUpdUsername(2);
                    SimpleUserLocalRecord user = AccountLocalStore.getCurrentUser();
                    // The token, landing time and expiry are carried over only when a token is
                    // stored; with no token all three are saved as empty strings. The stored
                    // password is kept, so the next automatic login uses the new name with the old
                    // password.
                    String token = TextUtils.isEmpty(user.getToken()) ? "" : user.getToken();
                    String landingTime = TextUtils.isEmpty(user.getToken()) ? "" : user.getLandingTime();
                    String expires = TextUtils.isEmpty(user.getToken()) ? "" : user.getExpires();
                    AccountLocalStore.saveUser(AccountLocalStore.getLoginType(), username, user.getPassword(),
                            AppInfoUtils.getChannelName(activity), AppInfoUtils.getChannelIdByConfig(activity),
                            token, landingTime, expires);
                    Intent intent = new Intent();
                    intent.putExtra("updateName", username);
                    // The new name goes back to the caller as the "updateName" extra with
                    // RESULT_OK before the activity closes.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    break;
                case 0:
                    // Status 0 shows the server's own message; -1 and 2 show the generic network
                    // error, and any other status is ignored.
                    ToastUtils.show(activity, dataObjectEvent.msg);
                    break;
                case -1:
                case 2:
                    ToastUtils.show(activity, R.string.network_err);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Login and user events are part of the callback contract but are not used by this screen.
     */
    @Override
    public void onAccountLoginResult(LoginResultEvent resultEvent) {

    }

    @Override
    public void onAccountUserEvent(SimpleSysUserEvent simpleSysUserEvent) {

    }
}
