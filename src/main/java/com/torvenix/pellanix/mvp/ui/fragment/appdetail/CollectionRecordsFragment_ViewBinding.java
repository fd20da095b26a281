/*
 * ButterKnife binding for CollectionRecordsFragment. The constructor finds the refresh layout and
 * the recycler view in the source view and assigns them to the fragment's fields, failing when
 * either is missing or of the wrong type.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaoheihe.gamebox.R;

public class CollectionRecordsFragment_ViewBinding implements Unbinder {
  private CollectionRecordsFragment target;

  @UiThread
  public CollectionRecordsFragment_ViewBinding(CollectionRecordsFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionRecordsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a second unbind throw instead of nulling the fields again.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
