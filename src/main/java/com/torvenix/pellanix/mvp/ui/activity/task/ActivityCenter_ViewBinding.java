/*
 * Binds ActivityCenter's four annotated views by id into its fields and clears them again on
 * unbind. findRequiredViewAsType throws if an id is missing or the view has another type, naming
 * the field in the message.
 */
package com.torvenix.pellanix.mvp.ui.activity.task;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaoheihe.gamebox.R;

public class ActivityCenter_ViewBinding implements Unbinder {
  private ActivityCenter target;

  @UiThread
  public ActivityCenter_ViewBinding(ActivityCenter target) {
    // With no explicit root, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCenter_ViewBinding(ActivityCenter target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.linearCoupon = Utils.findRequiredViewAsType(source, R.id.linear_coupon, "field 'linearCoupon'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCenter target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.linearCoupon = null;
  }
}
