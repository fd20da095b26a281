/*
 * Binds the fragment's view fields and its clear-history click handler to views found under the
 * given root, and releases them on unbind. The constructor looks up each required view by id,
 * passing the field name for error messages, assigns it to the fragment, and wraps onClick in a
 * debouncing listener. unbind may run once; it nulls the fragment's view fields and detaches the
 * listener.
 */
package com.torvenix.pellanix.mvp.ui.fragment.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.FlowLineNewLinLayout;
import com.torvenix.pellanix.widget.PullToRefresh.PullToRefreshRecyclerView;
import com.xiaoheihe.gamebox.R;

public class SearchKeyFragment_ViewBinding implements Unbinder {
  private SearchKeyFragment target;

  private View viewClearHistory;

  @UiThread
  public SearchKeyFragment_ViewBinding(final SearchKeyFragment target, View source) {
    this.target = target;

    View view;
    target.searchKeyContainer = Utils.findRequiredViewAsType(source, R.id.id_fragment_searchKey_recycle, "field 'searchKeyContainer'", PullToRefreshRecyclerView.class);
    target.flow_history = Utils.findRequiredViewAsType(source, R.id.flow_history, "field 'flow_history'", FlowLineNewLinLayout.class);
    target.clearLocalHistoryContainer = Utils.findRequiredViewAsType(source, R.id.id_ll_fragment_searchKey_clearLocalHistoryContainer, "field 'clearLocalHistoryContainer'", LinearLayout.class);
    target.linearPopularSearch = Utils.findRequiredViewAsType(source, R.id.linear_popular_search, "field 'linearPopularSearch'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", RecyclerView.class);
    target.tvShowAll = Utils.findRequiredViewAsType(source, R.id.tv_show_all, "field 'tvShowAll'", TextView.class);
    // This view is not stored on the fragment; it is kept here so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.id_tv_fragment_searchKey_clearHistory, "method 'onClick'");
    viewClearHistory = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchKeyFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchKeyContainer = null;
    target.flow_history = null;
    target.clearLocalHistoryContainer = null;
    target.linearPopularSearch = null;
    target.gridView = null;
    target.tvShowAll = null;

    viewClearHistory.setOnClickListener(null);
    viewClearHistory = null;
  }
}
