/*
 * Binds seven fields of the recharge-success page by id. Clicks on its two buttons go to the
 * activity's onClick through one shared debouncing listener. The two button views are kept in
 * fields so unbind can remove that listener; unbind may run only once.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

/**
 * Binds the recharge-success page's views and routes both buttons to onClick.
 */
public class TransactionDetailsActivity_ViewBinding implements Unbinder {
    private TransactionDetailsActivity target;
    /**
     * Held only for unbind, which detaches the listener from them.
     */
    private View coinCardView;
    private View privilegesView;

    @UiThread
    public TransactionDetailsActivity_ViewBinding(TransactionDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransactionDetailsActivity_ViewBinding(final TransactionDetailsActivity target, View source) {
        this.target = target;
        // One listener serves both buttons, so onClick gets the clicked view and must tell the two
        // apart. Debouncing drops a repeat click until the main thread runs its posted re-enable,
        // so a double tap reaches onClick once.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };

        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
        // Looked up once for both the field and the click. castView throws if the view is not a
        // Button.
        coinCardView = Utils.findRequiredView(source, R.id.bay_bmbean_card, "field 'mBayBmbeanCard' and method 'onClick'");
        target.mBayBmbeanCard = Utils.castView(coinCardView, R.id.bay_bmbean_card, "field 'mBayBmbeanCard'", Button.class);
        coinCardView.setOnClickListener(click);
        target.mTxtBayBmcard = Utils.findRequiredViewAsType(source, R.id.txt_bay_bmcard, "field 'mTxtBayBmcard'", TextView.class);
        target.mTxtRechargeMoney = Utils.findRequiredViewAsType(source, R.id.txt_recharge_money, "field 'mTxtRechargeMoney'", TextView.class);
        target.mImgVipGrade = Utils.findRequiredViewAsType(source, R.id.img_vip_grade, "field 'mImgVipGrade'", ImageView.class);
        privilegesView = Utils.findRequiredView(source, R.id.btn_view_privileges, "field 'mBtnViewPrivileges' and method 'onClick'");
        target.mBtnViewPrivileges = Utils.castView(privilegesView, R.id.btn_view_privileges, "field 'mBtnViewPrivileges'", Button.class);
        privilegesView.setOnClickListener(click);
        target.mTxtCongratulations = Utils.findRequiredViewAsType(source, R.id.txt_congratulations, "field 'mTxtCongratulations'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransactionDetailsActivity target = this.target;
        // A second unbind throws, as the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionBar = null;
        target.mBayBmbeanCard = null;
        target.mTxtBayBmcard = null;
        target.mTxtRechargeMoney = null;
        target.mImgVipGrade = null;
        target.mBtnViewPrivileges = null;
        target.mTxtCongratulations = null;

        // Detaching the shared listener stops the buttons from keeping the released activity
        // reachable through it.
        coinCardView.setOnClickListener(null);
        coinCardView = null;
        privilegesView.setOnClickListener(null);
        privilegesView = null;
    }
}
