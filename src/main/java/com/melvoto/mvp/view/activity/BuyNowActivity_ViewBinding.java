/*
 * Binds BuyNowActivity's views with ButterKnife. The constructor looks up each view in source by
 * id and stores it in the activity's field, and unbind clears those fields again.
 * findRequiredViewAsType throws if an id is missing or holds another view type, putting the quoted
 * field name in the message, so all eleven ids must be present. No click listeners are set here,
 * so unbinding only drops view references.
 */
package com.melvoto.mvp.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvenix.basecommonres.view.BamenActionBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvoto.R;

/**
 * Binds the checkout's views from buy_now_activity.
 */
public class BuyNowActivity_ViewBinding implements Unbinder {
  private BuyNowActivity target;

  /**
   * Must run on the UI thread once the views exist, that is, after the content view is set; the
   * quoted strings are used only in error messages.
   */
  @UiThread
  public BuyNowActivity_ViewBinding(final BuyNowActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.payRecycleView = Utils.findRequiredViewAsType(source, R.id.pay_recycle_view, "field 'payRecycleView'", RecyclerView.class);
    target.payPrice = Utils.findRequiredViewAsType(source, R.id.pay_price, "field 'payPrice'", TextView.class);
    target.subMoney = Utils.findRequiredViewAsType(source, R.id.sub_money, "field 'subMoney'", TextView.class);
    target.payLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'payLayout'", LinearLayout.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
    target.imgChoice = Utils.findRequiredViewAsType(source, R.id.img_choice, "field 'imgChoice'", ImageView.class);
    target.transactionImg = Utils.findRequiredViewAsType(source, R.id.transaction_img, "field 'transactionImg'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.allPrice = Utils.findRequiredViewAsType(source, R.id.all_price, "field 'allPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyNowActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, which makes double unbinding
    // visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call trips the check above.
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object still lives, and
    // any later use of them fails fast with a NullPointerException.
    target.actionBar = null;
    target.payRecycleView = null;
    target.payPrice = null;
    target.subMoney = null;
    target.payLayout = null;
    target.btnBuy = null;
    target.imgChoice = null;
    target.transactionImg = null;
    target.tvGameName = null;
    target.tvIntroduction = null;
    target.allPrice = null;
  }
}
