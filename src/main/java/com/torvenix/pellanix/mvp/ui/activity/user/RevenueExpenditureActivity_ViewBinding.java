/*
 * Fills RevenueExpenditureActivity's three @BindView fields (action bar, refresh layout, recycler
 * view) by view id, and sets them back to null on unbind. The one-argument constructor searches
 * the window's decor view. A missing view or a view of the wrong type makes Utils throw, using the
 * quoted field description in the message.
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

public class RevenueExpenditureActivity_ViewBinding implements Unbinder {
  private RevenueExpenditureActivity target;

  @UiThread
  public RevenueExpenditureActivity_ViewBinding(RevenueExpenditureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RevenueExpenditureActivity_ViewBinding(RevenueExpenditureActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RevenueExpenditureActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
