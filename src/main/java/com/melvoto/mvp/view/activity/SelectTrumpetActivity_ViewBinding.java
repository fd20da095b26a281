/*
 * Looks up the six views that SelectTrumpetActivity needs, by ID under a root view, and stores
 * them in that activity's fields. It uses ButterKnife's findRequiredViewAsType, which fails when
 * an ID is absent or the view has another class, so the layout must already be set. unbind clears
 * the same six fields and may run only once.
 */
package com.melvoto.mvp.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvoto.R;
import com.torvenix.basecommonres.view.BamenActionBar;

public class SelectTrumpetActivity_ViewBinding implements Unbinder {
  private SelectTrumpetActivity target;

  @UiThread
  public SelectTrumpetActivity_ViewBinding(SelectTrumpetActivity target) {
    // The decor view is the search root, covering the whole content hierarchy of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTrumpetActivity_ViewBinding(SelectTrumpetActivity target, View source) {
    this.target = target;

    target.tvAddgmeHint = Utils.findRequiredViewAsType(source, R.id.tv_addgme_hint, "field 'tvAddgmeHint'", TextView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.linearDetailsView = Utils.findRequiredViewAsType(source, R.id.linear_details_view, "field 'linearDetailsView'", LinearLayout.class);
    target.tvTrumpetCount = Utils.findRequiredViewAsType(source, R.id.tv_trumpet_count, "field 'tvTrumpetCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.trumpet_recyclerView, "field 'recyclerView'", RecyclerView.class);
    // linearSelectGame is the view that SelectTrumpetActivity registers with LoadSir, so its
    // binding must succeed before setupView runs.
    target.linearSelectGame = Utils.findRequiredViewAsType(source, R.id.linear_select_game, "field 'linearSelectGame'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTrumpetActivity target = this.target;
    // A repeated unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddgmeHint = null;
    target.actionBar = null;
    target.linearDetailsView = null;
    target.tvTrumpetCount = null;
    target.recyclerView = null;
    target.linearSelectGame = null;
  }
}
