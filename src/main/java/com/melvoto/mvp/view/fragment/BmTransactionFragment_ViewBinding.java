/*
 * Copies views from an inflated layout into fields of BmTransactionFragment and later clears them.
 * The constructor looks up each view in the source view by its id and stores it in the matching
 * fragment field, cast to that field's type. unbind() sets the same fields to null and drops the
 * reference to the fragment. The constructor must run before unbind(), and unbind() may succeed
 * only once.
 */
package com.melvoto.mvp.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvoto.R;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BmTransactionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled in. unbind() sets it to null, and that is how a second
   * unbind() call is detected.
   */
  private BmTransactionFragment target;

  @UiThread
  public BmTransactionFragment_ViewBinding(BmTransactionFragment target, View source) {
    this.target = target;

    target.choiceGameClose = Utils.findRequiredViewAsType(source, R.id.choice_game_img, "field 'choiceGameClose'", ImageView.class);
    // findRequiredView has no class argument, so statusBarFix gets a plain View and needs no cast.
    target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
    target.atTransactionDetails = Utils.findRequiredViewAsType(source, R.id.at_transaction_details, "field 'atTransactionDetails'", TextView.class);
    target.tvMySellaccout = Utils.findRequiredViewAsType(source, R.id.my_sellaccout, "field 'tvMySellaccout'", TextView.class);
    target.tvMyMinaccout = Utils.findRequiredViewAsType(source, R.id.my_minaccout, "field 'tvMyMinaccout'", TextView.class);
    target.tvTransactionRecord = Utils.findRequiredViewAsType(source, R.id.transaction_record, "field 'tvTransactionRecord'", TextView.class);
    target.tvContactCustomer = Utils.findRequiredViewAsType(source, R.id.contact_customer, "field 'tvContactCustomer'", TextView.class);
    target.tvNewSell = Utils.findRequiredViewAsType(source, R.id.tv_new_sell, "field 'tvNewSell'", TextView.class);
    target.trumpet_recovery = Utils.findRequiredViewAsType(source, R.id.trumpet_recovery, "field 'trumpet_recovery'", TextView.class);
    target.tvChoice = Utils.findRequiredViewAsType(source, R.id.tv_choice, "field 'tvChoice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the fragment into a local before clearing this.target, so the fields below can still
    // be nulled through it.
    BmTransactionFragment target = this.target;
    // A second unbind() finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view bound in the constructor, so the fragment keeps no reference to a
    // destroyed view tree.
    target.choiceGameClose = null;
    target.statusBarFix = null;
    target.atTransactionDetails = null;
    target.tvMySellaccout = null;
    target.tvMyMinaccout = null;
    target.tvTransactionRecord = null;
    target.tvContactCustomer = null;
    target.tvNewSell = null;
    target.trumpet_recovery = null;
    target.tvChoice = null;
    target.tvPrice = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.appBarLayout = null;
  }
}
