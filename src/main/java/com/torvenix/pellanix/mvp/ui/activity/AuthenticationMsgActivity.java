/*
 * Shows the signed-in user's real-name verification details. initViews binds the text views, sets
 * up the action bar and a notice line, then asks a UserIdPresenter2 for ID info using the base
 * request params plus the cached user token. The answer arrives in onUserIdLoaded, which fills the
 * name and ID-number fields only with non-empty values and leaves the layout's defaults otherwise.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.pellanix.data.model.userinfo.BmUserIDInfo;
import com.torvenix.pellanix.mvp.contract.UserIdContract;
import com.torvenix.pellanix.mvp.presenter.UserIdPresenter2;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

import java.util.Map;

/**
 * 我的认证信息
 */

public class AuthenticationMsgActivity extends BamenActivity implements UserIdContract.UserIdCallback {

    private BamenActionBar actionBar;
    private TextView nameView;
    private TextView numberView;
    private TextView recordView;

    /**
     * Declared as UserIdContract.UserIdView but holds the presenter; the activity itself is passed
     * in as the callback.
     */
    private UserIdContract.UserIdView presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication_msg;
    }

    @Override
    public void initViews() {
        // Views must be bound before initData, which uses actionBar and recordView right away.
        hideLoading2();
        initData();
    }

    private void hideLoading2() {
        actionBar = (BamenActionBar) findViewById(R.id.id_bab_activity_actionBar);
        // This id is taken from the com.torvenix.welfare R class, not the app's own R.
        nameView = (TextView) findViewById(com.torvenix.welfare.R.id.tv_user_name);
        numberView = (TextView) findViewById(R.id.tv_user_number);
        recordView= (TextView) findViewById(R.id.iv_authentication_record);
    }

    private void initData() {
        init_actionBar();
        recordView.setText(buildNoticeText());

        presenter = new UserIdPresenter2(this, this);
        // 用户身份证信息
        Map<String, Object> urlList2 = RequestParamsUtils.getBaseParams(this);
        // The token comes from the cached user; the request carries whatever token that cache
        // holds at this moment.
        urlList2.put("token", SystemUserCache.loadUserCache().token);
        presenter.showUserId(urlList2);

    }

    /**
     * 加载自定义 ActionBar
     */
    private void init_actionBar() {
        StatusBarUtils.setStatusBar(this, -1, 0);
        actionBar.setMiddleTitleResource(R.string.real_name_title, "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        // Back only finishes this activity; no state is passed back.
        actionBar.getBackBtn().setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private SpannableString buildNoticeText() {
        SpannableString spanned = new SpannableString("* 本次实名配合公安系统联网认证，用户身份信息高度保密不会泄露给任何机构及个人，身份信息仅作为认证用途；");
        // The span covers index 0 to 1, i.e. only the leading "*". EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge uncolored.
        spanned.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5343")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanned;

    }

    @Override
    public void onUserIdLoaded(BmUserIDInfo bmUserIDInfo) {
        // An empty or null result changes nothing, and each field is set independently, so a name
        // can show without a number.
        if (!ObjectUtils.isEmpty(bmUserIDInfo)){
            if (!TextUtils.isEmpty(bmUserIDInfo.getRealName())){
                nameView.setText(bmUserIDInfo.getRealName());
            }
            if (!TextUtils.isEmpty(bmUserIDInfo.getIdCardNumber())){
                numberView.setText(bmUserIDInfo.getIdCardNumber());
            }
        }
    }
}
