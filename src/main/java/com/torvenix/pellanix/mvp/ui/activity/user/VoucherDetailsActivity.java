/*
 * Shows the details of one voucher. initViews styles the title bar and sets the state label
 * straight from the flag extra. It then asks CashCouponDetailsPresenter for the voucher, passing
 * the id, relationId and flag extras plus the cached user's request parameters. The presenter
 * answers through onCashCouponDetailsLoaded, which fills the remaining text views or shows an
 * error toast.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.widget.TextView;

import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.pellanix.data.cashflow.CashCouponDetailsBean;
import com.torvenix.pellanix.mvp.contract.CashCouponContract;
import com.torvenix.pellanix.mvp.presenter.CashCouponDetailsPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.xiaoheihe.gamebox.R;

/**
 * One voucher of the user (extras id, relationId and flag, the list's tab: 1 usable, 2 used,
 * 3 expired), loaded from the server: name, face value, condition, validity and scope.
 */
public class VoucherDetailsActivity extends BamenActivity implements CashCouponContract.CashCouponCallback {

    @Override
    public int getLayoutId() {
        return R.layout.activity_voucher_details;
    }

    @Override
    public void initViews() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_actionBar);
        // Black title on a white bar with the black back arrow to match; the back button only
        // closes the page.
        actionBar.setMiddleTitleResource(R.string.wallet_voucher_details, "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> finish());

        // The label comes from the extra alone, before any reply; a flag other than "2" or "3",
        // including none, shows as usable.
        String flag = getIntent().getStringExtra("flag");
        ((TextView) findViewById(R.id.tv_voucher_state)).setText(
                "2".equals(flag) ? "已使用" : "3".equals(flag) ? "已过期" : "可使用");
        // Each extra goes in as a name=value string; a missing extra is concatenated as the text
        // null, e.g. "id=null".
        new CashCouponDetailsPresenter(this).showCashCouponDetails(RequestParamsUtils.buildParams(
                SystemUserCache.loadUserCache(),
                "id=" + getIntent().getStringExtra("id"),
                "relationId=" + getIntent().getStringExtra("relationId"),
                "flag=" + flag));
    }

    @Override
    public void onCashCouponDetailsLoaded(CashCouponDetailsBean voucher) {
        // The reply can arrive after the user has left; a finishing page is not updated.
        if (isFinishing()) {
            return;
        }
        // On failure the detail views keep their layout text. On success the amount gets a yuan
        // sign in front, e.g. "10" shows as "¥10".
        if (!voucher.isRequestSuccess()) {
            ToastUtils.show(this, "代金券详情加载失败");
            return;
        }
        ((TextView) findViewById(R.id.tv_voucher_name)).setText(voucher.getName());
        ((TextView) findViewById(R.id.tv_voucher_amount)).setText("¥" + voucher.getAmountStr());
        ((TextView) findViewById(R.id.tv_voucher_condition)).setText(voucher.getReceiveConditionStr());
        ((TextView) findViewById(R.id.tv_voucher_validity)).setText(voucher.getValidityStr());
        ((TextView) findViewById(R.id.tv_voucher_scope)).setText(voucher.getSuitScopeStr());
    }
}
