/*
 * Binds the title view of BmMoreActivity by id: the one-argument constructor searches the window's
 * decor view and the two-argument one searches a given root, and binding fails if the id is absent
 * or has the wrong type.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailTitleView;
import com.xiaoheihe.gamebox.R;

public class BmMoreActivity_ViewBinding implements Unbinder {
  private BmMoreActivity target;

  @UiThread
  public BmMoreActivity_ViewBinding(BmMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BmMoreActivity_ViewBinding(BmMoreActivity target, View source) {
    this.target = target;

    target.downloadBac = Utils.findRequiredViewAsType(source, R.id.home_detail_title, "field 'downloadBac'", BmHomepageDetailTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BmMoreActivity target = this.target;
    // A second unbind call throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadBac = null;
  }
}
