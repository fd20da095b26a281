/*
 * Finds the list and the refresh layout by id and assigns them to the fragment's fields, failing
 * through Utils if either view is missing or has another type; unbind clears both fields and the
 * target reference.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaoheihe.gamebox.R;

public class MyCommentsFragment_ViewBinding implements Unbinder {
  private MyCommentsFragment target;

  @UiThread
  public MyCommentsFragment_ViewBinding(MyCommentsFragment target, View source) {
    this.target = target;

    target.myCommentRecycler = Utils.findRequiredViewAsType(source, R.id.common_recyclerview, "field 'myCommentRecycler'", RecyclerView.class);
    target.myCommentRefresh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'myCommentRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myCommentRecycler = null;
    target.myCommentRefresh = null;
  }
}
