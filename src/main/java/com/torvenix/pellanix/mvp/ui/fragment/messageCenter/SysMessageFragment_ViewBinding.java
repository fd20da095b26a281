/*
 * Binds the fragment's refresh layout and list fields to views looked up by id in the given source
 * view, and clears both fields when unbind is called.
 */
package com.torvenix.pellanix.mvp.ui.fragment.messageCenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaoheihe.gamebox.R;

public class SysMessageFragment_ViewBinding implements Unbinder {
  private SysMessageFragment target;

  /**
   * Throws if either view is missing from the source, with the field name in the message to show
   * which one.
   */
  @UiThread
  public SysMessageFragment_ViewBinding(SysMessageFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysMessageFragment target = this.target;
    // A second unbind throws, because the first call sets the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
