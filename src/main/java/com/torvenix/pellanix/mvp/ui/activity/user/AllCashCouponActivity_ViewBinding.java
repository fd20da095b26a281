/*
 * Finds the three views of AllCashCouponActivity by id and stores them in its fields. unbind
 * clears those fields again.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaoheihe.gamebox.R;

public class AllCashCouponActivity_ViewBinding implements Unbinder {
  private AllCashCouponActivity target;

  @UiThread
  public AllCashCouponActivity_ViewBinding(AllCashCouponActivity target) {
    // Views are searched from the window's decor view, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllCashCouponActivity_ViewBinding(AllCashCouponActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.refreshLayout =Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCashCouponActivity target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.actionBar = null;
    target.refreshLayout = null;
    target.recyclerView = null;

  }
}
