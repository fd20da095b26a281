/*
 * Wires a GameDetailTitleView to its child views. The constructor looks up each required view by
 * id, casts it, assigns it to the target's field and hooks the search-download icon's click to
 * target.onViewClicked. unbind reverses this, clearing the fields and the listener, and may be
 * called only once. The ids come from two different R classes, so each one must exist in the
 * merged resources.
 */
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
 * Binds the game detail title view's fields and its download-icon click after inflation.
 */
public class GameDetailTitleView_ViewBinding implements Unbinder {
  private GameDetailTitleView target;

  private View viewSearchDownload;

  @UiThread
  public GameDetailTitleView_ViewBinding(GameDetailTitleView target) {
    // Uses the target itself as the root to search, for a view that holds its own children.
    this(target, target);
  }

  @UiThread
  public GameDetailTitleView_ViewBinding(final GameDetailTitleView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.id_ib_view_actionBar_back, "field 'backBtn'", ImageButton.class);
    target.middleTitle = Utils.findRequiredViewAsType(source, R.id.id_tv_view_actionBar_middleTitle, "field 'middleTitle'", TextView.class);
    target.idIvHaveDownload = Utils.findRequiredViewAsType(source, R.id.id_iv_have_download, "field 'idIvHaveDownload'", ImageView.class);
    view = Utils.findRequiredView(source, com.xiaoheihe.gamebox.R.id.id_iv_search_download, "field 'idIvSearchDownload' and method 'onViewClicked'");
    target.idIvSearchDownload = Utils.castView(view, com.xiaoheihe.gamebox.R.id.id_iv_search_download, "field 'idIvSearchDownload'", ImageView.class);
    // Kept so unbind can remove the listener after the target is released.
    viewSearchDownload = view;
    // DebouncingOnClickListener drops further clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.id_iv_message_center_updateCount = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.id_iv_message_center_updateCount, "field 'id_iv_message_center_updateCount'", TextView.class);
    target.detailsTitleBg = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.rl_details_title_bg, "field 'detailsTitleBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailTitleView target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.middleTitle = null;
    target.idIvHaveDownload = null;
    target.idIvSearchDownload = null;
    target.id_iv_message_center_updateCount = null;
    target.detailsTitleBg = null;

    // Removing the listener makes the view drop its reference to the target through the anonymous
    // class.
    viewSearchDownload.setOnClickListener(null);
    viewSearchDownload = null;
  }
}
