/*
 * Shows one account-editing page, chosen by the int extra fragment_flag. initViews maps the flag
 * to a fragment factory, and that fragment replaces the container's contents in one committed
 * transaction. actionBar is looked up before the transaction, so it is already set when a hosted
 * fragment calls getBamenActionBar. A missing or unlisted flag (0, 2, or anything above 8) closes
 * the activity and shows nothing.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.fragment.user.SetPasswordFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.UpdateNicknameFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.UpdatePasswordFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.UpdateSexFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.UpdateTelFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.UpdateTelTwoFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.UpdateUsernameFragment;
import com.xiaoheihe.gamebox.R;

/**
 * 修改用户信息：按 fragment_flag 装入对应的修改页，各页共用本页的标题栏。
 * 1 换绑手机（先验证原手机）、3 修改密码、4 修改用户名、5 修改昵称、6 修改性别、
 * 7 绑定新手机、8 设置密码（忘记密码验证通过后，带 type、tel、code）。
 */
public class UpdateUserInfoActivity extends BamenActivity {

    private BamenActionBar actionBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_user_info;
    }

    @Override
    public void initViews() {
        actionBar = findViewById(R.id.id_bab_activity_updateUserInfo_actionBar);
        Intent intent = getIntent();
        Fragment fragment;
        // A flag absent from the intent reads as 0 and falls through to default, as do 2 and any
        // value not listed.
        switch (intent.getIntExtra("fragment_flag", 0)) {
            case 1:
                fragment = UpdateTelTwoFragment.newInstance();
                break;
            case 3:
                fragment = UpdatePasswordFragment.newInstance();
                break;
            case 4:
                fragment = UpdateUsernameFragment.newInstance();
                break;
            case 5:
                fragment = UpdateNicknameFragment.newInstance();
                break;
            case 6:
                fragment = UpdateSexFragment.newInstance();
                break;
            case 7:
                fragment = UpdateTelFragment.newInstance();
                break;
            case 8:
                // type defaults to 1 when absent; tel and code are passed exactly as read, which
                // is null if the caller left them out.
                fragment = SetPasswordFragment.newInstanceWithCode(intent.getIntExtra("type", 1),
                        intent.getStringExtra("tel"), intent.getStringExtra("code"));
                break;
            default:
                // The return is needed because finish alone does not stop the method: without it
                // the transaction below would run with fragment unassigned.
                finish();
                return;
        }
        // replace rather than add, so the container never holds two pages; commit is asynchronous,
        // so the fragment's views appear after initViews returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_fl_activity_updateUserInfo_container, fragment).commit();
    }

    /**
     * Returns the bar found in initViews, or null if initViews has not run yet.
     */
    public BamenActionBar getBamenActionBar() {
        return actionBar;
    }
}
