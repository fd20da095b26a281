/*
 * Sets ClosedFragment's recyclerView and refreshLayout from the inflated layout by id, and sets
 * them back to null on unbind. unbind() clears its target first, so a second call throws
 * IllegalStateException.
 */
package com.melvoto.mvp.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvoto.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ClosedFragment_ViewBinding implements Unbinder {
  private ClosedFragment target;

  @UiThread
  public ClosedFragment_ViewBinding(ClosedFragment target, View source) {
    this.target = target;

    // Throws at bind time if either id is missing or the view is not of the given class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClosedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
