/*
 * Binds seven views of the gift tab layout into AppGiftTabFragment's fields and later releases
 * them. The constructor looks each id up under the given root and fails if a view is missing or of
 * the wrong class; unbind clears its own reference and then nulls the same fields.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

public class AppGiftTabFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; the null value doubles as the already-unbound marker.
   */
  private AppGiftTabFragment target;

  @UiThread
  public AppGiftTabFragment_ViewBinding(AppGiftTabFragment target, View source) {
    this.target = target;

    target.tvOrdinaryGift = Utils.findRequiredViewAsType(source, R.id.tv_ordinary_gift, "field 'tvOrdinaryGift'", TextView.class);
    target.tvRechargeGift = Utils.findRequiredViewAsType(source, R.id.tv_recharge_gift, "field 'tvRechargeGift'", TextView.class);
    target.tv_my_gift = Utils.findRequiredViewAsType(source, R.id.tv_my_gift, "field 'tv_my_gift'", TextView.class);
    target.mLinearOrdinaryGift = Utils.findRequiredViewAsType(source, R.id.linear_ordinary_gift, "field 'mLinearOrdinaryGift'", LinearLayout.class);
    target.mLinearRechargeGift = Utils.findRequiredViewAsType(source, R.id.linear_recharge_gift, "field 'mLinearRechargeGift'", LinearLayout.class);
    target.mTvOrdinaryGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_ordinary_gift_count, "field 'mTvOrdinaryGiftCount'", TextView.class);
    target.mTvRechargeGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_recharge_gift_count, "field 'mTvRechargeGiftCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppGiftTabFragment target = this.target;
    // A second unbind throws, so each binding object may be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no view references, so code that touches these fields must not
    // run after unbind.
    target.tvOrdinaryGift = null;
    target.tvRechargeGift = null;
    target.tv_my_gift = null;
    target.mLinearOrdinaryGift = null;
    target.mLinearRechargeGift = null;
    target.mTvOrdinaryGiftCount = null;
    target.mTvRechargeGiftCount = null;
  }
}
