/*
 * Lets the user pick male or female and saves the choice through the account presenter. On view
 * creation it builds a UserPresenter2 with this fragment as its callback. It then draws
 * check/uncheck icons on both radio buttons and preselects one from the cached sex code, "1" for
 * male and "0" for female. When hosted in UpdateUserInfoActivity, it also wires the action bar's
 * back and save buttons. Saving stores the chosen code in selectedSex and sends action 3 with the
 * cached token behind a loading dialog. onAccountUserEvent then closes the dialog and, on success,
 * writes selectedSex to the cache and finishes the activity.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.events.LoginResultEvent;
import com.torvenix.pellanix.data.events.SimpleSysUserEvent;
import com.torvenix.pellanix.mvp.contract.AccountContract;
import com.torvenix.pellanix.mvp.presenter.UserPresenter2;
import com.torvenix.pellanix.mvp.ui.activity.task.TaskUserInfoHelper;
import com.torvenix.pellanix.mvp.ui.activity.user.UpdateUserInfoActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class UpdateSexFragment extends BamenFragment implements AccountContract.AccountCallback{

    @BindView(R.id.id_rb_fragment_updateSex_male)
    AppCompatRadioButton maleRb;
    @BindView(R.id.id_rb_fragment_updateSex_female)
    AppCompatRadioButton femaleRb;
    @BindView(R.id.id_rg_fragment_updateSex_selector)
    RadioGroup sexSelectorRg;

    /**
     * Holds a UserPresenter2 created in onViewCreated, so it is set before any save click can
     * reach submitSex.
     */
    private AccountContract.AccountView presenter;
    private BamenActionBar actionBar;

    /**
     * Written in submitSex and read again in onAccountUserEvent, so the code cached on success is
     * the one that was sent; if no button is checked it keeps its previous value.
     */
    String selectedSex;//点击保存时被赋值

    /**
     * Attaches an empty Bundle; the fragment reads no arguments.
     */
    public static UpdateSexFragment newInstance() {
        Bundle args = new Bundle();
        UpdateSexFragment fragment = new UpdateSexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update_sex;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new UserPresenter2(this);
        setupViews();
    }

    private void setupViews() {
        // Both buttons share these two drawables; only which one is attached changes.
        final Drawable checkbt=activity.getResources().getDrawable(R.drawable.ic_radio_bt_check);
        final Drawable fixbe =activity.getResources().getDrawable(R.drawable.ic_radio_bt_uncheck);
        // setCompoundDrawables draws with the drawable's existing bounds (unlike the
        // WithIntrinsicBounds variant), so each icon is fixed at 50x50 px here.
        checkbt.setBounds(0,0,50,50);
        fixbe.setBounds(0,0,50,50);
        // Both buttons start unchecked; a cached value other than "1" or "0", including null,
        // leaves them that way.
        maleRb.setCompoundDrawables(null, null, fixbe, null);
        femaleRb.setCompoundDrawables(null, null, fixbe, null);

        SystemUserCache userCache = SystemUserCache.loadUserCache();
        if ("1".equals(userCache.sex)) {//男
            maleRb.setCompoundDrawables(null, null, checkbt, null);
            // This runs before the listener is attached below, so the check icon has to be set by
            // hand here.
            maleRb.setChecked(true);
        } else if ("0".equals(userCache.sex)) {//女
            femaleRb.setCompoundDrawables(null, null, checkbt, null);
            femaleRb.setChecked(true);
        }

        // Keeps the icons in step with the selection: the newly checked id gets checkbt and the
        // other button gets fixbe.
        sexSelectorRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
                switch (viewId) {
                    case R.id.id_rb_fragment_updateSex_male:
                        maleRb.setCompoundDrawables(null, null, checkbt, null);
                        femaleRb.setCompoundDrawables(null, null, fixbe, null);
                        break;

                    case R.id.id_rb_fragment_updateSex_female:
                        femaleRb.setCompoundDrawables(null, null, checkbt, null);
                        maleRb.setCompoundDrawables(null, null, fixbe, null);
                        break;

                    default:
                        break;
                }
            }
        });

        // The save hook exists only in this host, so in any other activity submitSex is never
        // reached.
        if (activity instanceof UpdateUserInfoActivity) {
            actionBar = ((UpdateUserInfoActivity) activity).getBamenActionBar();
            actionBar.setBackBtnResource(R.drawable.back_black);
            actionBar.setActionBarBackgroundColor("#FFFFFF");
            actionBar.setMiddleTitleResource(R.string.update_sex, "#000000");
            actionBar.setRightTitleResource(R.string.save, "#000000");

            actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            actionBar.getRightTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitSex();
                }
            });
        }
    }

    /**
     * Maps the checked button to a code and sends it; e.g. female checked gives selectedSex "0"
     * and showAccountAction(3, token, "0"). The loading dialog is closed in onAccountUserEvent.
     */
    private void submitSex() {
        if (maleRb.isChecked()) {
            selectedSex = "1";
        } else if (femaleRb.isChecked()) {
            selectedSex = "0";
        }
        SystemUserCache userCache = SystemUserCache.loadUserCache();
        presenter.showAccountAction(3, userCache.token, selectedSex);
        showLoadingDialog(resources.getString(R.string.loading));
    }

    /**
     * Required by AccountCallback; account events are not used here.
     */
    @Override
    public void onAccountEvent(DataObjectEvent event) {

    }

    /**
     * Status 0 shows the server message, 1 is success, -1 and 2 show a network error, and any
     * other status only closes the dialog.
     */
    @Override
    public void onAccountUserEvent(SimpleSysUserEvent event) {
        dismissLoadingDialog();
        switch (event.status) {
            case 0:
                ToastUtils.show(activity, event.msg);
                break;
            case 1:
                // The reward is claimed only once both the sex and profile flags are true, so
                // whichever of the two is completed second triggers it.
                BaseAppConfig.sexPerfected = true;
                if(BaseAppConfig.sexPerfected && BaseAppConfig.profilePerfected) {
                    TaskUserInfoHelper.claimTaskReward(getContext(), "task_user_perfecting_personal");
                }
                // The cache is updated only after server success, with the same code that was
                // submitted.
                SystemUserCache.setSex(selectedSex);
                activity.finish();
                break;

            case -1:
            case 2:
                ToastUtils.show(activity, R.string.network_err);
                break;

            default:
                break;
        }
    }

    /**
     * Required by AccountCallback; login results are not handled here.
     */
    @Override
    public void onAccountLoginResult(LoginResultEvent event) {

    }
}
