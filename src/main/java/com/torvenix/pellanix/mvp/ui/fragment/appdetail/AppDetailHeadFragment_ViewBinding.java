/*
 * Binds five views of the app-detail head fragment into that fragment's fields and later releases
 * them. The constructor looks each id up under the given root view and stores the typed result on
 * the fragment; unbind clears the same fields.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

public class AppDetailHeadFragment_ViewBinding implements Unbinder {
  private AppDetailHeadFragment target;

  /**
   * Each lookup fails at once if the id is missing or the view is not of the given class, so every
   * binding below is required by the layout.
   */
  @UiThread
  public AppDetailHeadFragment_ViewBinding(AppDetailHeadFragment target, View source) {
    this.target = target;

    target.mTvTravelConditionsSuccess = Utils.findRequiredViewAsType(source, R.id.tv_travel_conditions_success, "field 'mTvTravelConditionsSuccess'", TextView.class);
    target.mTvTravelStatus = Utils.findRequiredViewAsType(source, R.id.iv_travel_status, "field 'mTvTravelStatus'", ImageView.class);
    target.mActivityRebate = Utils.findRequiredViewAsType(source, R.id.tv_activity_rebate, "field 'mActivityRebate'", TextView.class);
    target.mRelativeTravelBenefits = Utils.findRequiredViewAsType(source, R.id.relative_travel_benefits, "field 'mRelativeTravelBenefits'", RelativeLayout.class);
    target.mLinearTravelBenefits = Utils.findRequiredViewAsType(source, R.id.linear_travel_benefits, "field 'mLinearTravelBenefits'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppDetailHeadFragment target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that any repeat call reaches the check above.
    this.target = null;

    // Nulling the fields leaves the fragment holding no views after its layout is torn down.
    target.mTvTravelConditionsSuccess = null;
    target.mTvTravelStatus = null;
    target.mActivityRebate = null;
    target.mRelativeTravelBenefits = null;
    target.mLinearTravelBenefits = null;
  }
}
