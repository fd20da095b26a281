/*
 * Binds three views from MyShareFragment's layout into the fragment's fields when it is
 * constructed with the fragment and its root view, and unbind clears them again. Construction must
 * come before unbind, and each instance can be unbound only once.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaoheihe.gamebox.R;

public class MyShareFragment_ViewBinding implements Unbinder {
  private MyShareFragment target;

  @UiThread
  public MyShareFragment_ViewBinding(MyShareFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name appears in the message, so a layout lacking any of these ids cannot be
    // bound.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.share_refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.tvShareDrafts = Utils.findRequiredViewAsType(source, R.id.tv_share_drafts, "field 'tvShareDrafts'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyShareFragment target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSmartRefreshLayout = null;
    target.tvShareDrafts = null;
  }
}
