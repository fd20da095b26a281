/*
 * Looks up PaymentPageActivity's three annotated views and assigns them to its fields; unbind
 * nulls them again. The amount text is resolved through the imported R class and the other two
 * through the fully qualified R, matching the ids in the activity's annotations. unbind drops the
 * target first, so a second call throws.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.welfare.R;

public class PaymentPageActivity_ViewBinding implements Unbinder {
  private PaymentPageActivity target;

  @UiThread
  public PaymentPageActivity_ViewBinding(PaymentPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentPageActivity_ViewBinding(PaymentPageActivity target, View source) {
    this.target = target;

    // Throws, naming the field, when the id is missing or its view is not a TextView.
    target.payOrderAmount = Utils.findRequiredViewAsType(source, R.id.bm_pay_order_amount, "field 'payOrderAmount'", TextView.class);
    target.payRecycleView = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.pay_recycleView, "field 'payRecycleView'", RecyclerView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentPageActivity target = this.target;
    // A repeated unbind fails here because the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payOrderAmount = null;
    target.payRecycleView = null;
    target.actionBar = null;
  }
}
