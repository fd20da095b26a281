package com.torvenix.pellanix.mvp.ui.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.welfare.R;

/**
 * Binds the title view's fields and two click handlers after inflation, and unbind clears them
 * again.
 */
public class BmHomepageDetailTitleView_ViewBinding implements Unbinder {
  private BmHomepageDetailTitleView target;

  private View viewSearchDownload;

  private View viewSearch;

  @UiThread
  public BmHomepageDetailTitleView_ViewBinding(BmHomepageDetailTitleView target) {
    // Uses the view itself as the root for all id lookups.
    this(target, target);
  }

  @UiThread
  public BmHomepageDetailTitleView_ViewBinding(final BmHomepageDetailTitleView target,
      View source) {
    this.target = target;

    View view;
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.id_ib_view_actionBar_back, "field 'backBtn'", ImageButton.class);
    target.middleTitle = Utils.findRequiredViewAsType(source, R.id.id_tv_view_actionBar_middleTitle, "field 'middleTitle'", TextView.class);
    // The view found here both fills the field and is kept in viewSearchDownload, so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, com.xiaoheihe.gamebox.R.id.id_iv_search_download, "field 'idIvSearchDownload' and method 'onViewClicked'");
    target.idIvSearchDownload = Utils.castView(view, com.xiaoheihe.gamebox.R.id.id_iv_search_download, "field 'idIvSearchDownload'", ImageView.class);
    viewSearchDownload = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself, so
    // rapid taps call onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.xiaoheihe.gamebox.R.id.id_iv_search, "field 'idIvSearch' and method 'onViewClicked'");
    target.idIvSearch = Utils.castView(view, com.xiaoheihe.gamebox.R.id.id_iv_search, "field 'idIvSearch'", ImageView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.idIvHaveDownload = Utils.findRequiredViewAsType(source, R.id.id_iv_have_download, "field 'idIvHaveDownload'", ImageView.class);
    target.detailsTitleBg = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.rl_details_title_bg, "field 'detailsTitleBg'", RelativeLayout.class);
    target.wantShare = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.id_tv_wantShare, "field 'wantShare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BmHomepageDetailTitleView target = this.target;
    // A second call to unbind throws. The target is cleared right after the check, so the check
    // holds on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.middleTitle = null;
    target.idIvSearchDownload = null;
    target.idIvSearch = null;
    target.idIvHaveDownload = null;
    target.detailsTitleBg = null;
    target.wantShare = null;

    // Removing the listeners stops these views from holding a reference to the target.
    viewSearchDownload.setOnClickListener(null);
    viewSearchDownload = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
