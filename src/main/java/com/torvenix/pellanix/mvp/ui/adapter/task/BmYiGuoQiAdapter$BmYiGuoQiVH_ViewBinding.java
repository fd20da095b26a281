/*
 * Wires the five views of a BmYiGuoQiVH holder from its item view and clears them again on unbind.
 * The constructor looks up each id in the source view and stores the result in the matching holder
 * field. findRequiredViewAsType throws if an id is missing or the view is of another type, and its
 * message quotes the field name. unbind nulls the fields and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.torvenix.pellanix.mvp.ui.adapter.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

public class BmYiGuoQiAdapter$BmYiGuoQiVH_ViewBinding implements Unbinder {
  private BmYiGuoQiAdapter.BmYiGuoQiVH target;

  @UiThread
  public BmYiGuoQiAdapter$BmYiGuoQiVH_ViewBinding(BmYiGuoQiAdapter.BmYiGuoQiVH target,
      View source) {
    this.target = target;

    target.mBmIconType = Utils.findRequiredViewAsType(source, R.id.bm_icon_type, "field 'mBmIconType'", ImageView.class);
    target.mBmCashcouponTitle = Utils.findRequiredViewAsType(source, R.id.bm_cashcoupon_title, "field 'mBmCashcouponTitle'", TextView.class);
    target.mBmCashcouponTime = Utils.findRequiredViewAsType(source, R.id.bm_cashcoupon_time, "field 'mBmCashcouponTime'", TextView.class);
    target.mBmCashcouponType = Utils.findRequiredViewAsType(source, R.id.bm_cashcoupon_type, "field 'mBmCashcouponType'", TextView.class);
    target.cashCouponScope = Utils.findRequiredViewAsType(source, R.id.bm_cashcoupon_scope, "field 'cashCouponScope'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BmYiGuoQiAdapter.BmYiGuoQiVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBmIconType = null;
    target.mBmCashcouponTitle = null;
    target.mBmCashcouponTime = null;
    target.mBmCashcouponType = null;
    target.cashCouponScope = null;
  }
}
