/*
 * Binds the recharge screen's eight fields by id under one root. It attaches click listeners that
 * call the activity's imgactiveUrl and contactService. The two clickable views are kept in fields
 * so unbind can remove their listeners as well as null the activity's fields; unbind may run only
 * once.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.XRadioGroup;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

/**
 * Binds the recharge screen's views and routes the activity banner and customer-service clicks.
 */
public class BmRechargeActivity_ViewBinding implements Unbinder {
    private BmRechargeActivity target;
    /**
     * Kept so unbind can detach their listeners. The service view has no activity field, only the
     * click method.
     */
    private View bannerView;
    private View serviceView;

    @UiThread
    public BmRechargeActivity_ViewBinding(BmRechargeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BmRechargeActivity_ViewBinding(final BmRechargeActivity target, View source) {
        this.target = target;

        target.mBmAppPayNum = Utils.findRequiredViewAsType(source, R.id.bm_app_pay_num, "field 'mBmAppPayNum'", XRadioGroup.class);
        target.mBmAppInput = Utils.findRequiredViewAsType(source, R.id.bm_app_input, "field 'mBmAppInput'", EditText.class);
        target.selectMoney = Utils.findRequiredViewAsType(source, R.id.bm_app_pay_select_money, "field 'selectMoney'", TextView.class);
        target.payRecycleView = Utils.findRequiredViewAsType(source, R.id.pay_recycleView, "field 'payRecycleView'", RecyclerView.class);
        target.rbDefaut = Utils.findRequiredViewAsType(source, R.id.rb_defaut, "field 'rbDefaut'", RadioButton.class);
        target.bmHint = Utils.findRequiredViewAsType(source, R.id.bm_hint, "field 'bmHint'", TextView.class);
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
        // One lookup serves both the field and the click, so the description names both. castView
        // then throws if the view is not an ImageView.
        bannerView = Utils.findRequiredView(source, R.id.img_recharge_url, "field 'imgRechargeUrl' and method 'imgactiveUrl'");
        target.imgRechargeUrl = Utils.castView(bannerView, R.id.img_recharge_url, "field 'imgRechargeUrl'", ImageView.class);
        // The debouncing listener drops further clicks until the main thread has run its posted
        // re-enable, so a double tap reaches imgactiveUrl once.
        bannerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.imgactiveUrl(v);
            }
        });
        serviceView = Utils.findRequiredView(source, R.id.bm_app_pay_service, "method 'contactService'");
        serviceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.contactService(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BmRechargeActivity target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBmAppPayNum = null;
        target.mBmAppInput = null;
        target.selectMoney = null;
        target.payRecycleView = null;
        target.rbDefaut = null;
        target.bmHint = null;
        target.actionBar = null;
        target.imgRechargeUrl = null;

        // Removing the listeners stops these views from holding a reference to the released
        // activity through them.
        bannerView.setOnClickListener(null);
        bannerView = null;
        serviceView.setOnClickListener(null);
        serviceView = null;
    }
}
