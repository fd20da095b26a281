/*
 * Binds CommentFragment's three annotated fields to views in the given source view, by id and
 * expected type, and unbind nulls the same fields. target is cleared before the fields, so unbind
 * works once and a second call throws IllegalStateException.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.pellanix.widget.refreshloadmore.RefreshLoadMoreLayout;
import com.xiaoheihe.gamebox.R;

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  @UiThread
  public CommentFragment_ViewBinding(CommentFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is absent or the view has another
    // type.
    target.commentRecycleView = Utils.findRequiredViewAsType(source, R.id.comment_recycleView, "field 'commentRecycleView'", RecyclerView.class);
    target.commentRefresh = Utils.findRequiredViewAsType(source, R.id.comment_refresh, "field 'commentRefresh'", RefreshLoadMoreLayout.class);
    target.commentLoadver = Utils.findRequiredViewAsType(source, R.id.comment_loadover, "field 'commentLoadver'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentRecycleView = null;
    target.commentRefresh = null;
    target.commentLoadver = null;
  }
}
