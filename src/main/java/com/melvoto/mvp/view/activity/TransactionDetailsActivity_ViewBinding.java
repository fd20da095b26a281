/*
 * Binds TransactionDetailsActivity's views with ButterKnife. The constructor resolves every view
 * of the detail page from source into the activity's fields and wires one click, from tv_re_edit
 * to target.onViewClicked, through a DebouncingOnClickListener. The view with id tv_re_edit is
 * stored as btnAuditStatus and must be a Button, or castView throws. unbind reverses the work,
 * nulling the fields and detaching that listener, and may be called only once.
 */
package com.melvoto.mvp.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.pellanix.basecommonlib.widget.assninegridview.AssNineGridView;
import com.torvenix.basecommonres.view.BamenActionBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvoto.R;

/**
 * Binds the trade detail's views from transaction_details_activity; the audit-state button re-edits a refused listing.
 */
public class TransactionDetailsActivity_ViewBinding implements Unbinder {
  private TransactionDetailsActivity target;

  /**
   * Kept apart from target.btnAuditStatus so unbind can still remove the listener after the
   * target's fields are nulled and this.target is dropped.
   */
  private View viewReEdit;

  /**
   * Must run on the UI thread; each required lookup throws if its id is absent, so the layout must
   * carry every id used below.
   */
  @UiThread
  public TransactionDetailsActivity_ViewBinding(final TransactionDetailsActivity target, View source) {
    this.target = target;

    // Used for the one view that needs both a field and a listener.
    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.detailsTime = Utils.findRequiredViewAsType(source, R.id.details_time, "field 'detailsTime'", TextView.class);
    // ivGameIcon must be a BmRoundCardImageView and nineGridView an AssNineGridView; the typed
    // lookups check both.
    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", BmRoundCardImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDistrictService = Utils.findRequiredViewAsType(source, R.id.tv_district_service, "field 'tvDistrictService'", TextView.class);
    target.tvInformationState = Utils.findRequiredViewAsType(source, R.id.tv_information_state, "field 'tvInformationState'", TextView.class);
    target.tvGameDownload = Utils.findRequiredViewAsType(source, R.id.tv_game_download, "field 'tvGameDownload'", TextView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvAmountAccount = Utils.findRequiredViewAsType(source, R.id.tv_amount_account, "field 'tvAmountAccount'", TextView.class);
    target.linearBtnStatus = Utils.findRequiredViewAsType(source, R.id.linear_btn_status, "field 'linearBtnStatus'", LinearLayout.class);
    target.tvCreationTime = Utils.findRequiredViewAsType(source, R.id.tv_creation_time, "field 'tvCreationTime'", TextView.class);
    target.tvShelfTime = Utils.findRequiredViewAsType(source, R.id.tv_shelf_time, "field 'tvShelfTime'", TextView.class);
    target.tvTwoLevelCipher = Utils.findRequiredViewAsType(source, R.id.tv_two_level_cipher, "field 'tvTwoLevelCipher'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvRecoveryAmount = Utils.findRequiredViewAsType(source, R.id.tv_recovery_amount, "field 'tvRecoveryAmount'", TextView.class);
    target.purchaseSuccess = Utils.findRequiredViewAsType(source, R.id.purchase_success, "field 'purchaseSuccess'", LinearLayout.class);
    target.tvServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tvServiceCharge'", TextView.class);
    target.successfulSale = Utils.findRequiredViewAsType(source, R.id.successful_sale, "field 'successfulSale'", LinearLayout.class);
    target.purchaseAmount = Utils.findRequiredViewAsType(source, R.id.purchase_amount, "field 'purchaseAmount'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // Taken as a plain View with no cast, so any view type is accepted under view_recovery_amount.
    target.viewRecoveryAmount = Utils.findRequiredView(source, R.id.view_recovery_amount, "field 'viewRecoveryAmount'");
    target.tvTrumpetName = Utils.findRequiredViewAsType(source, R.id.tv_trumpet_name, "field 'tvTrumpetName'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    // The description names both the field and the method, so a missing tv_re_edit reports both
    // uses in its error.
    view = Utils.findRequiredView(source, R.id.tv_re_edit, "field 'btnAuditStatus' and method 'onViewClicked'");
    // castView checks the view already found instead of searching again, and fails if it is not a
    // Button.
    target.btnAuditStatus = Utils.castView(view, R.id.tv_re_edit, "field 'btnAuditStatus'", Button.class);
    // Saved here, so unbind knows exactly which view's listener to clear.
    viewReEdit = view;
    // Drops further clicks until the main thread has finished handling the current one, so a quick
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the final constructor parameter, not this.target, so the listener would still
        // reach the activity after unbind clears the field; unbind detaches the listener, so no
        // click arrives afterwards.
        target.onViewClicked();
      }
    });
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'editPrice'", ImageView.class);
    target.linearLevelCipher = Utils.findRequiredViewAsType(source, R.id.linear_level_cipher, "field 'linearLevelCipher'", LinearLayout.class);
    target.linearDetails = Utils.findRequiredViewAsType(source, R.id.linear_details, "field 'linearDetails'", LinearLayout.class);
    target.linearInSale = Utils.findRequiredViewAsType(source, R.id.linear_in_sale, "field 'linearInSale'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.transactionClosed = Utils.findRequiredViewAsType(source, R.id.transaction_closed, "field 'transactionClosed'", LinearLayout.class);
    target.tvSellingTime = Utils.findRequiredViewAsType(source, R.id.tv_selling_time, "field 'tvSellingTime'", TextView.class);
    target.purchaseOrderNo = Utils.findRequiredViewAsType(source, R.id.purchase_order_no, "field 'purchaseOrderNo'", TextView.class);
    target.purchaseTime = Utils.findRequiredViewAsType(source, R.id.purchase_time, "field 'purchaseTime'", TextView.class);
    target.nineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'nineGridView'", AssNineGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionDetailsActivity target = this.target;
    // A second unbind throws here, so viewReEdit below is never dereferenced after it was nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above trips on any later call.
    this.target = null;

    // Drops every view reference, so the activity's fields no longer hold the view tree.
    target.actionBar = null;
    target.detailsTime = null;
    target.ivGameIcon = null;
    target.tvTitle = null;
    target.tvDistrictService = null;
    target.tvInformationState = null;
    target.tvGameDownload = null;
    target.tvGameName = null;
    target.tvAmountAccount = null;
    target.linearBtnStatus = null;
    target.tvCreationTime = null;
    target.tvShelfTime = null;
    target.tvTwoLevelCipher = null;
    target.tvReason = null;
    target.tvRecoveryAmount = null;
    target.purchaseSuccess = null;
    target.tvServiceCharge = null;
    target.successfulSale = null;
    target.purchaseAmount = null;
    target.scrollView = null;
    target.viewRecoveryAmount = null;
    target.tvTrumpetName = null;
    target.tvOrderNo = null;
    target.btnAuditStatus = null;
    target.editPrice = null;
    target.linearLevelCipher = null;
    target.linearDetails = null;
    target.linearInSale = null;
    target.tvPrice = null;
    target.tvIntroduction = null;
    target.transactionClosed = null;
    target.tvSellingTime = null;
    target.purchaseOrderNo = null;
    target.purchaseTime = null;
    target.nineGridView = null;

    // Removing the listener cuts the link from the view back to the activity through the anonymous
    // class; then the saved view is released.
    viewReEdit.setOnClickListener(null);
    viewReEdit = null;
  }
}
