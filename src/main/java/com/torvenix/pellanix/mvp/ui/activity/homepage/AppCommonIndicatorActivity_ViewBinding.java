/*
 * Binds the activity's four @BindView fields to their views by resource id and clears them again
 * on unbind.
 */
package com.torvenix.pellanix.mvp.ui.activity.homepage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailTitleView;
import com.xiaoheihe.gamebox.R;

public class AppCommonIndicatorActivity_ViewBinding implements Unbinder {
  private AppCommonIndicatorActivity target;

  /**
   * Uses the window's decor view as the root to search, so the activity's content view must be set
   * before binding.
   */
  @UiThread
  public AppCommonIndicatorActivity_ViewBinding(AppCommonIndicatorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppCommonIndicatorActivity_ViewBinding(AppCommonIndicatorActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing, or for typed lookups when the view's class does
    // not match, and the field name is given in the message.
    target.downloadBac = Utils.findRequiredViewAsType(source, R.id.home_detail_title, "field 'downloadBac'", BmHomepageDetailTitleView.class);
    target.indicatorMagic = Utils.findRequiredViewAsType(source, R.id.id_mi_activity_commonIndicator_magicIndicator, "field 'indicatorMagic'", MagicIndicator.class);
    target.fragmentContainerVp = Utils.findRequiredViewAsType(source, R.id.id_vp_activity_commonIndicator_fragmentContainer, "field 'fragmentContainerVp'", ViewPager.class);
    target.lineButtom = Utils.findRequiredView(source, R.id.line_bottom, "field 'lineButtom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AppCommonIndicatorActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadBac = null;
    target.indicatorMagic = null;
    target.fragmentContainerVp = null;
    target.lineButtom = null;
  }
}
