/*
 * Binds AddGameActivity's views and click handlers for ButterKnife. The constructor finds each
 * required view in source, casts it into the activity's field, and sends taps on the delete icon,
 * search button and sort label to onViewClicked. unbind reverses all of this and may run only
 * once; a second call throws. The one-argument constructor binds against the window's decor view,
 * so the layout must already be set.
 */
package com.melvoto.mvp.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvoto.R;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AddGameActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value is how a second unbind is detected.
   */
  private AddGameActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View tvTimeSortView;

  private View tvSearchView;

  private View ivDeleteSearchView;

  @UiThread
  public AddGameActivity_ViewBinding(AddGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGameActivity_ViewBinding(final AddGameActivity target,
      View source) {
    this.target = target;

    View view;
    // The Utils.findRequiredViewAsType calls look up views that are only fields. The Utils.findRequiredView calls look up views
    // that also receive a click listener; those are kept so unbind can detach them.
    target.linearDetailsView = Utils.findRequiredViewAsType(source, R.id.linear_details_view,
        "field 'linearDetailsView'", LinearLayout.class);
    target.etAddGameSearch = Utils.findRequiredViewAsType(source, R.id.et_add_game_search,
        "field 'etAddGameSearch'", EditText.class);
    // findRequiredView throws if the id is missing from source; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.iv_delete_search, "field 'ivDeleteSearch' and method 'onViewClicked'");
    target.ivDeleteSearch = Utils.castView(view, R.id.iv_delete_search,
        "field 'ivDeleteSearch'", ImageView.class);
    ivDeleteSearchView = view;
    // DebouncingOnClickListener drops a tap that comes before the previous tap has been handled,
    // so rapid double taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAddgmeHint = Utils.findRequiredViewAsType(source, R.id.tv_addgme_hint,
        "field 'tvAddgmeHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'",
        TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_sort, "field 'tvTimeSort' and method 'onViewClicked'");
    target.tvTimeSort = Utils.castView(view, R.id.tv_time_sort,
        "field 'tvTimeSort'", TextView.class);
    tvTimeSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linearGameList = Utils.findRequiredViewAsType(source, R.id.linear_game_list,
        "field 'linearGameList'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.relativeSearch = Utils.findRequiredViewAsType(source, R.id.relative_search, "field 'relativeSearch'", RelativeLayout.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.title_actionbar, "field 'actionBar'", BamenActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGameActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else, so any later call fails the check above.
    this.target = null;

    target.linearDetailsView = null;
    target.etAddGameSearch = null;
    target.ivDeleteSearch = null;
    target.tvAddgmeHint = null;
    target.tvSearch = null;
    target.tvTimeSort = null;
    target.linearGameList = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.relativeSearch = null;
    target.actionBar = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    ivDeleteSearchView.setOnClickListener(null);
    ivDeleteSearchView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    tvTimeSortView.setOnClickListener(null);
    tvTimeSortView = null;
  }
}
