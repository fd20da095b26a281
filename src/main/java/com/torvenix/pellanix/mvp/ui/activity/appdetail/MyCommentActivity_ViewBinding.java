/*
 * Wires MyCommentActivity's fields to views found by id under the window's decor view. Clicks on
 * the recycler and the three placeholder views are sent to onViewClicked through debouncing
 * listeners. The constructor fails if any required id is missing or has the wrong type. It keeps
 * the clickable views so that unbind can detach their listeners. unbind clears every bound field
 * and listener and may be called only once.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.torvenix.pellanix.widget.refreshloadmore.RefreshLoadMoreLayout;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class MyCommentActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private MyCommentActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View viewMyCommentRecycler;

  private View viewOffline;

  private View viewEmpty;

  private View viewLoadLose;

  @UiThread
  public MyCommentActivity_ViewBinding(MyCommentActivity target) {
    // Uses the decor view as the search root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommentActivity_ViewBinding(final MyCommentActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found or the view is not the expected class. The message names the
    // field.
    target.myCommentTitle = Utils.findRequiredViewAsType(source, R.id.my_comment_title, "field 'myCommentTitle'", BamenActionBar.class);
    view = Utils.findRequiredView(source, R.id.my_comment_recycler, "field 'myCommentRecycler' and method 'onViewClicked'");
    target.myCommentRecycler = Utils.castView(view, R.id.my_comment_recycler, "field 'myCommentRecycler'", RecyclerView.class);
    viewMyCommentRecycler = view;
    // The debouncing listener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.myCommentRefresh = Utils.findRequiredViewAsType(source, R.id.my_comment_refresh, "field 'myCommentRefresh'", RefreshLoadMoreLayout.class);
    view = Utils.findRequiredView(source, R.id.id_bab_myComment_offline, "field 'mOfflineView' and method 'onViewClicked'");
    target.mOfflineView = Utils.castView(view, R.id.id_bab_myComment_offline, "field 'mOfflineView'", LinearLayout.class);
    viewOffline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bab_myComment_emptyView, "field 'mEmptyView' and method 'onViewClicked'");
    target.mEmptyView = Utils.castView(view, R.id.id_bab_myComment_emptyView, "field 'mEmptyView'", LinearLayout.class);
    viewEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bab_myComment_loadlose, "field 'mLoadLoseView' and method 'onViewClicked'");
    target.mLoadLoseView = Utils.castView(view, R.id.id_bab_myComment_loadlose, "field 'mLoadLoseView'", LinearLayout.class);
    viewLoadLose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_cpb_myComment_progressBar, "field 'mProgressBar'", CommonProgressBar.class);
    target.mLoadOverView = Utils.findRequiredViewAsType(source, R.id.loadover, "field 'mLoadOverView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myCommentTitle = null;
    target.myCommentRecycler = null;
    target.myCommentRefresh = null;
    target.mOfflineView = null;
    target.mEmptyView = null;
    target.mLoadLoseView = null;
    target.mProgressBar = null;
    target.mLoadOverView = null;

    // Listeners are removed so these views no longer hold a reference to the activity through
    // their listeners.
    viewMyCommentRecycler.setOnClickListener(null);
    viewMyCommentRecycler = null;
    viewOffline.setOnClickListener(null);
    viewOffline = null;
    viewEmpty.setOnClickListener(null);
    viewEmpty = null;
    viewLoadLose.setOnClickListener(null);
    viewLoadLose = null;
  }
}
