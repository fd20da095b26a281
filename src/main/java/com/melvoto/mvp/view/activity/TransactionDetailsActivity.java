/*
 * Shows one account-trade record and lets the seller cancel it, close it or change its price.
 * Intent extras choose a status code from "1" to "5". loadDetails sends the matching presenter
 * request, and the presenter reports back through the View2 callbacks, which fill the views, build
 * the cancel-reason list or switch the page to its closed state. The loaded bean, the chosen
 * cancel reason and the typed new price are kept in fields, so the popups built later can read
 * them. initData must register the LoadSir service before initListeners builds the presenter with
 * it, and loadDetails needs both.
 */
package com.melvoto.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.mvp.bean.ReportShareBean;
import com.melvoto.mvp.bean.TransactionDetailsBean;
import com.melvoto.mvp.contract.TransactionDetailsContract;
import com.melvoto.mvp.presenter.TransactionDetailsPresenterImpl;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.utils.AmountFormat;
import com.melvoto.utils.DrawableUtils;
import com.pellanix.basecommonlib.adapter.commadapter.CommonAdapter;
import com.pellanix.basecommonlib.adapter.commadapter.MultiItemTypeAdapter;
import com.pellanix.basecommonlib.adapter.commadapter.ViewHolder;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.pellanix.basecommonlib.widget.assninegridview.AssNineGridView;
import com.pellanix.basecommonlib.widget.assninegridview.AssNineGridViewClickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.downframework.PurchasedDialog;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.xiaoheihe.gamebox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View2 so the presenter can push loaded beans and results back into this screen. The
 * view fields are bound through ButterKnife annotations.
 */
public class TransactionDetailsActivity extends AtBaseActivity implements TransactionDetailsContract.View2 {

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.details_time)
    TextView detailsTime;
    @BindView(R.id.iv_game_icon)
    BmRoundCardImageView ivGameIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_district_service)
    TextView tvDistrictService;
    @BindView(R.id.tv_information_state)
    TextView tvInformationState;
    @BindView(R.id.tv_game_download)
    TextView tvGameDownload;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv_amount_account)
    TextView tvAmountAccount;
    @BindView(R.id.linear_btn_status)
    LinearLayout linearBtnStatus;

    @BindView(R.id.tv_creation_time)
    TextView tvCreationTime;

    /**
     * Created in initListeners rather than at declaration because its constructor takes
     * loadService, which initData registers first.
     */
    private TransactionDetailsPresenterImpl presenter;
    private String transactionId;
    /**
     * Status code read from the intent. Every later branch compares it with "1" to "5" through
     * TextUtils.equals, so any other value, null included, requests and fills nothing.
     */
    private String status;
    private String paySuccessType;
    private String orderNo;
    /**
     * The last bean received in showTransactionDetails. onEditPriceClicked reads its service
     * charge proportion from here, so it is null until a load succeeds.
     */
    private TransactionDetailsBean transactionDetails;

    @BindView(R.id.tv_shelf_time)
    TextView tvShelfTime;
    @BindView(R.id.tv_two_level_cipher)
    /*二级密码*/
    TextView tvTwoLevelCipher;
    @BindView(R.id.tv_reason)
    /*停售原因*/
    TextView tvReason;
    @BindView(R.id.tv_recovery_amount)
    TextView tvRecoveryAmount;
    @BindView(R.id.purchase_success)
    LinearLayout purchaseSuccess;
    @BindView(R.id.tv_service_charge)
    TextView tvServiceCharge;
    @BindView(R.id.successful_sale)
    LinearLayout successfulSale;
    @BindView(R.id.purchase_amount)
    /*成交金额*/
    TextView purchaseAmount;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Only tested for emptiness. For status "3", a non-empty value skips the cancel action and
     * shows the closed layout instead of the audit state.
     */
    private String inAudit;
    @BindView(2131493399)
    View viewRecoveryAmount;
    private Button btnSubmit;

    @BindView(R.id.tv_trumpet_name)
    TextView tvTrumpetName;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;

    /**
     * Shared by both popups. Each create method replaces it, and the click handlers dismiss
     * whichever popup was built last.
     */
    private PopupWindow popupWindow;
    /**
     * Set to true only when setAuditStatusView receives audit status 3, and never set back to
     * false in this class. onViewClicked checks it before opening the edit screen.
     */
    private boolean reEditable;
    public LoadService loadService;
    /**
     * Built in showReportShare from the presenter's reason list. The cancel popup attaches it as
     * is, so the list appears only if reasons arrived before the popup opens.
     */
    private CommonAdapter<ReportShareBean> reportAdapter;
    public TextView tvComplete;
    public RecyclerView reportRecyclerView;

    @BindView(R.id.tv_re_edit)
    Button btnAuditStatus;
    @BindView(R.id.edit_price)
    ImageView editPrice;
    @BindView(R.id.linear_level_cipher)
    LinearLayout linearLevelCipher;
    @BindView(R.id.linear_details)
    LinearLayout linearDetails;
    @BindView(R.id.linear_in_sale)
    LinearLayout linearInSale;


    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;

    @BindView(R.id.transaction_closed)
    LinearLayout transactionClosed;
    @BindView(R.id.tv_selling_time)
    TextView tvSellingTime;
    @BindView(R.id.purchase_order_no)
    TextView purchaseOrderNo;
    /**
     * Text of the selected cancel reason. It is set by list clicks, or defaulted to the first item
     * each time the cancel popup opens. It is then sent as the reason parameter and shown by
     * showLoading2.
     */
    private String cancelReason;
    @BindView(R.id.purchase_time)
    TextView purchaseTime;
    @BindView(R.id.nine_grid_view)
    AssNineGridView nineGridView;

    /**
     * Raw digits last typed into the price popup. finishLoadMore shows this text in tvPrice.
     */
    private String newPriceText;
    /**
     * The typed whole-unit price times 100. For example, "58" becomes 5800. It is sent as the
     * price parameter on submit.
     */
    private long newPriceCents;
    public EditText etPrice;
    public TextView tvEditPrice;
    private Button btnEditInput;

    public TextView tvEdit;
    public TextView tvEditServiceCharge;
    /*手续费率*/
    private double serviceChargeRate;

/**
 * 交易详情
 */

@Override
public void initData() {
    // LoadSir wraps the scroll view so loading states can replace it. onReload repeats the whole
    // request from the same intent extras.
    loadService = LoadSir.getDefault().register(scrollView, new Callback.OnReloadListener() {
        @Override
        public void onReload(View v) {
            loadDetails();
        }
    });

    // initListeners must run before loadDetails because it creates the presenter that loadDetails
    // calls.
    initListeners();
    loadDetails();
}

/**
 * Rereads every extra on each call, so a reload after an error sends the same values. If both the
 * id and the order number are empty, nothing is requested and the loading callback stays shown.
 */
public void loadDetails() {
    loadService.showCallback(LoadingCallback.class);
    transactionId = getIntent().getStringExtra("id");
    status = getIntent().getStringExtra("status");
    orderNo = getIntent().getStringExtra("orderNo");
    paySuccessType = getIntent().getStringExtra("paySuccess");
    inAudit = getIntent().getStringExtra("inAudit");

    // Either key is enough to pass this check, but each branch then puts only the one it needs, id
    // or orderNo.
    if (!TextUtils.isEmpty(transactionId) || !TextUtils.isEmpty(orderNo)) {
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("platformId", 7);
        parameter.put("productId", 25);
        parameter.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(this));

        // Statuses "1" and "4" look the record up by order number, while "2", "3" and "5" use the
        // id. Each status calls a different presenter method.
        if (TextUtils.equals("1", status)) {
            parameter.put("orderNo", orderNo);
            presenter.loadTransactionList(parameter);
        } else if (TextUtils.equals("2", status)) {
            // Status "2" always gets the cancel title on the action bar's right and a
            // presenter.start() call. Status "3" gets both only when inAudit is empty.
            actionBar.setRightTitleColorRes(getResources().getString(com.melvoto.R.string.cancel_transaction), com.melvoto.R.color.black_000000);
            presenter.start();
            parameter.put("id", transactionId);
            presenter.loadTransactionOrder(parameter);
        } else if (TextUtils.equals("3", status)) {
            /*未审核*/
            if (TextUtils.isEmpty(inAudit)) {
                actionBar.setRightTitleColorRes(getResources().getString(com.melvoto.R.string.cancel_transaction), com.melvoto.R.color.black_000000);
                presenter.start();
            }
            parameter.put("id", transactionId);
            presenter.loadTransactionDetails(parameter);

        } else if (TextUtils.equals("4", status)) {
            parameter.put("orderNo", orderNo);
            presenter.loadTransactionStatus(parameter);
        } else if (TextUtils.equals("5", status)) {
            /*交易关闭*/
            parameter.put("id", transactionId);
            presenter.loadTransactionRefund(parameter);
        }
    }
}

@Override
public int getLayoutId() {
    return com.melvoto.R.layout.transaction_details_activity;
}

@SuppressLint("CheckResult")
public void initListeners() {
    actionBar.setMiddleTitleWithColorRes(getResources().getString(com.melvoto.R.string.transaction_details), com.melvoto.R.color.black_000000);
    actionBar.setBackBtnResource(com.melvoto.R.drawable.icon_back);
    actionBar.getBackBtn().setOnClickListener(this::onBackClicked);

    presenter = new TransactionDetailsPresenterImpl(this, this, loadService);

    // throttleFirst lets the first click through and drops the rest for one second, so a quick
    // double tap opens a single popup.
    RxView.clicks(editPrice).throttleFirst(1L, TimeUnit.SECONDS).subscribe(this::onEditPriceClicked);
    RxView.clicks(actionBar.getRightTitle()).throttleFirst(1L, TimeUnit.SECONDS).subscribe(this::onCancelReasonClicked);

}

/**
 * 返回
 */
private void onBackClicked(View view) {
    finish();
}

/**
 * 编辑价格
 */
private void onEditPriceClicked(Object it) throws Exception {
    // Passes the proportion string from the last loaded bean. The popup parses it into
    // serviceChargeRate.
    createEditPricePopup(scrollView, transactionDetails.getServiceChargeProportion());
}

/**
 * 取消原因
 */
private void onCancelReasonClicked(Object it) throws Exception {
    createCancelReasonPopup(scrollView);
}

/**
 * 加载进行中，待成交，已成交，交易关闭的页面
 */
@SuppressLint("SetTextI18n")
@Override
public void showTransactionDetails(final TransactionDetailsBean transactionDetails) {
    // The success state is shown even for a null bean; in that case no view is filled.
    loadService.showSuccess();
    if (transactionDetails != null) {
        this.transactionDetails = transactionDetails;

        // Status "1" shows the purchase block with its order number and floored amount, and marks
        // the information as audited.
        if (TextUtils.equals("1", status)) {
            purchaseSuccess.setVisibility(View.VISIBLE);
            detailsTime.setText(getString(com.melvoto.R.string.upper_shelf));
            purchaseTime.setText(transactionDetails.getCreateTime());
            tvShelfTime.setText(transactionDetails.getShelvesTime());
            purchaseOrderNo.setText(transactionDetails.getOrderNo());
            // Bean amounts are passed through AmountFormat.formatCentsFloor for display, which
            // matches the times-100 conversion used when a new price is submitted.
            purchaseAmount.setText(AmountFormat.formatCentsFloor(transactionDetails.getAmount()));

            tvInformationState.setText(com.melvoto.R.string.information_audited);
            tvInformationState.setBackground(DrawableUtils.createRoundedBackground(TransactionDetailsActivity.this, getResources().getColor(com.melvoto.R.color.color_101A1E), 8));
            // The string resource is a format that takes the creation days and the floored total
            // recharge, and the result is parsed as HTML.
            tvCreationTime.setText(Html.fromHtml(String.format(getString(com.melvoto.R.string.details_color_00b6ed), String.valueOf(transactionDetails.getChildUserCreateDays()),
                    AmountFormat.formatCentsFloor(transactionDetails.getTotalRecharge()))));


        } else if (TextUtils.equals("2", status)) {

            // Status "2" shows the price edit icon and the standard recycle amount. Passing audit
            // status 2 makes setAuditStatusView show the in-sale block and hide the bottom button.
            editPrice.setVisibility(View.VISIBLE);
            viewRecoveryAmount.setVisibility(View.VISIBLE);
            tvRecoveryAmount.setVisibility(View.VISIBLE);

            tvRecoveryAmount.setText(Html.fromHtml(String.format(getString(com.melvoto.R.string.recovery_amount), AmountFormat.formatCentsFloor(transactionDetails.getStandardRecycleAmount()))));
            detailsTime.setText(getString(com.melvoto.R.string.at_submit));
            tvShelfTime.setText(transactionDetails.getCreateTime());
            tvCreationTime.setText(Html.fromHtml(String.format(getString(com.melvoto.R.string.details_color_00b6ed), String.valueOf(transactionDetails.getChildUserCreateDays()),
                    AmountFormat.formatCentsFloor(transactionDetails.getTotalRecharge()))));
            setAuditStatusView(2, getString(com.melvoto.R.string.information_audited), "");

        } else if (TextUtils.equals("3", status)) {

            // With inAudit set, the details block is swapped for the closed block, showing the
            // user's cancel time and reason. Otherwise the audit status, name and reason come from
            // the bean.
            if (!TextUtils.isEmpty(inAudit)) {
                detailsTime.setText(getString(com.melvoto.R.string.at_close));
                linearDetails.setVisibility(View.GONE);
                transactionClosed.setVisibility(View.VISIBLE);
                tvShelfTime.setText(transactionDetails.getUserCancelCreateTime());
                tvReason.setText("原因：" + transactionDetails.getUserCancelReason());
            } else {
                detailsTime.setText(getString(com.melvoto.R.string.at_submit));
                tvShelfTime.setText(transactionDetails.getCreateTime());
                setAuditStatusView(transactionDetails.getAuditStatus(), transactionDetails.getAuditStatusName(), transactionDetails.getAuditReason());
            }
        } else if (TextUtils.equals("4", status)) {
            detailsTime.setText(getString(com.melvoto.R.string.upper_shelf));
            tvShelfTime.setText(transactionDetails.getShelvesTime());
            tvInformationState.setText(com.melvoto.R.string.information_audited);
            tvInformationState.setBackground(DrawableUtils.createRoundedBackground(TransactionDetailsActivity.this, getResources().getColor(com.melvoto.R.color.color_101A1E), 8));
            successfulSale.setVisibility(View.VISIBLE);
            tvSellingTime.setText(transactionDetails.getCreateTime());
            tvOrderNo.setText(transactionDetails.getOrderNo());

            // A charge of zero or less shows the no-fee label; otherwise the floored charge is
            // shown inside the label.
            if (transactionDetails.getServiceCharge() <= 0L) { /*无手续费*/
                tvServiceCharge.setText("(无手续费)：");
            } else {
                tvServiceCharge.setText("(手续费" + AmountFormat.formatCentsFloor(transactionDetails.getServiceCharge()) + ")：");
            }
            tvAmountAccount.setText(AmountFormat.formatCentsFloor(transactionDetails.getRealAmount()));
            tvCreationTime.setText(Html.fromHtml(String.format(getString(com.melvoto.R.string.details_color_00b6ed), String.valueOf(transactionDetails.getChildUserCreateDays()),
                    AmountFormat.formatCentsFloor(transactionDetails.getTotalRecharge()))));
        } else if (TextUtils.equals("5", status)) {

            // Status "5" shows the closed block with the pull-off-shelves time and reason, and
            // hides the details block.
            detailsTime.setText(getString(com.melvoto.R.string.at_submit));
            tvShelfTime.setText(transactionDetails.getPullOffShelvesTime());

            transactionClosed.setVisibility(View.VISIBLE);
            linearDetails.setVisibility(View.GONE);
            tvReason.setText("原因：" + transactionDetails.getPullOffShelvesReason());
        }

        // From here on, the fields are filled the same way for every status.
        ivGameIcon.setIconImage(transactionDetails.getIcon());
        ivGameIcon.setTagImage(transactionDetails.getAppCornerMarks());
        tvGameName.setText(transactionDetails.getGameName());
        int downloadCount = transactionDetails.getDownloadCount();
        // Counts from 10000 upward are shown in units of ten thousand using integer division. For
        // example, 25300 gives 2, while 9999 is shown as 9999.
        if (downloadCount >= 10000) {
            tvGameDownload.setText(downloadCount / 10000 + "万人在玩" + " | " + transactionDetails.getSizeName());
        } else {
            tvGameDownload.setText(downloadCount + "人在玩" + " | " + transactionDetails.getSizeName());
        }

        tvTrumpetName.setText(transactionDetails.getChildName());
        // The server's service info is parsed as HTML, so markup in it changes styling.
        tvDistrictService.setText(Html.fromHtml(transactionDetails.getGameServiceInfo()));
        tvPrice.setText(AmountFormat.formatCentsFloor(transactionDetails.getPrice()));
        //有填就显示
        if (!TextUtils.isEmpty(transactionDetails.getTradeTitle())) {
            // These optional views are only ever made visible here, never hidden again. A later
            // reload with empty values therefore keeps them with the old text.
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(transactionDetails.getTradeTitle());
        }
        if (!TextUtils.isEmpty(transactionDetails.getProductDesc())) {
            tvIntroduction.setVisibility(View.VISIBLE);
            tvIntroduction.setText(transactionDetails.getProductDesc());
        }
        if (!TextUtils.isEmpty(transactionDetails.getGameInfo())) {
            linearLevelCipher.setVisibility(View.VISIBLE);
            tvTwoLevelCipher.setText(transactionDetails.getGameInfo());
        }

        // A fresh adapter is set on every load, so a reload replaces the image grid.
        nineGridView.setAdapter(new AssNineGridViewClickAdapter(this, transactionDetails.getPatterns()));

        // The extra is not cleared, so each successful reload shows the same dialog again.
        // "paySuccess" shows the default dialog, while "applySuccess" shows a hint dialog without
        // the success mark.
        if (TextUtils.equals("paySuccess", paySuccessType)) {
            //支付成功
            PurchasedDialog.create(this).show();
        } else if (TextUtils.equals("applySuccess", paySuccessType)) { //申请上架成功
            PurchasedDialog.create(this)
                    .setSuccessVisible(false)
                    .setTitleText("温馨提示")
                    .setContentText(getString(com.melvoto.R.string.edit_tips))
                    .setBottomRightText("好的")
                    .show();
        }
    }
}

/**
 * 设置审核状态
 */

public void setAuditStatusView(int auditStatus, String itemName, String reason) {
    // Shows the bottom button bar and gives the scroll view a bottom margin of the dp49 dimension
    // so the bar does not cover its content. showLoading2 resets this margin to zero.
    tvInformationState.setText(itemName);
    linearBtnStatus.setVisibility(View.VISIBLE);
    // New FrameLayout params replace the scroll view's current ones, so any width or height set in
    // the layout file is replaced by match-parent and wrap-content.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    //外部距离，左上右下
    params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(com.melvoto.R.dimen.dp49));
    scrollView.setLayoutParams(params);

    // Statuses 0 and 1 set a waiting text and a button drawable. Status 2 hides the button and
    // shows the in-sale block. Status 3 shows the reason in red and enables re-editing. Any other
    // value only sets the label text.
    switch (auditStatus) {
        case 0:
            tvInformationState.setTextColor(getResources().getColor(com.melvoto.R.color.color_AB47BC));
            tvInformationState.setBackground(DrawableUtils.createRoundedBackground(TransactionDetailsActivity.this, getResources().getColor(com.melvoto.R.color.color_AB47BC), 8));
            btnAuditStatus.setBackground(getResources().getDrawable(com.melvoto.R.drawable.awaiting_audit));
            tvCreationTime.setText("请耐心等待审核");
            break;
        case 1:
            tvInformationState.setTextColor(getResources().getColor(com.melvoto.R.color.color_FF9800));
            tvInformationState.setBackground(DrawableUtils.createRoundedBackground(TransactionDetailsActivity.this, getResources().getColor(com.melvoto.R.color.color_FF9800), 8));
            btnAuditStatus.setBackground(getResources().getDrawable(com.melvoto.R.drawable.official_audit));
            tvCreationTime.setText("审核中，请耐心等待");
            break;
        case 2:
            tvInformationState.setTextColor(getResources().getColor(com.melvoto.R.color.color_22A658));
            tvInformationState.setBackground(DrawableUtils.createRoundedBackground(TransactionDetailsActivity.this, getResources().getColor(com.melvoto.R.color.color_22A658), 8));
            btnAuditStatus.setVisibility(View.GONE);
            linearInSale.setVisibility(View.VISIBLE);
            break;
        case 3:
            reEditable = true;
            tvInformationState.setTextColor(getResources().getColor(com.melvoto.R.color.color_E63946));
            tvInformationState.setBackground(DrawableUtils.createRoundedBackground(TransactionDetailsActivity.this, getResources().getColor(com.melvoto.R.color.color_E63946), 8));
            tvCreationTime.setText(reason);
            tvCreationTime.setTextColor(getResources().getColor(com.melvoto.R.color.color_E63946));
            btnAuditStatus.setBackground(getResources().getDrawable(com.melvoto.R.drawable.re_edit));
            break;
    }


}

/**
 * 加载报告内容
 */

@Override
public void showReportShare (final List < ReportShareBean > beans) {
    // A null or empty list leaves reportAdapter unchanged, so the cancel popup then shows no list,
    // or the one built earlier.
    if (beans != null && beans.size() > 0) {
        reportAdapter = new CommonAdapter<ReportShareBean>(this, com.melvoto.R.layout.cancel_transaction_item, beans) {

            @Override
            protected void convert(ViewHolder viewHolder, ReportShareBean reportShareBean, int position) {
                viewHolder.setText(com.melvoto.R.id.tv_reason, reportShareBean.getReport());
                CheckBox checkBox = (CheckBox) viewHolder.getView(com.melvoto.R.id.cb_report);
                checkBox.setChecked(reportShareBean.isFlag());
            }
        };

        reportAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Single choice: every flag is cleared, the clicked item's flag is set, and its
                // text is saved as cancelReason before the whole list redraws.
                for (ReportShareBean bean : reportAdapter.getDatas()
                ) {
                    bean.setFlag(false);
                }
                reportAdapter.getDatas().get(position).setFlag(true);
                cancelReason = reportAdapter.getDatas().get(position).getReport();
                reportAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}


@SuppressLint("SetTextI18n")
@Override
public void showLoading2() {
    // Called after a cancel or close request. It switches the page to the closed block, hides the
    // edit icon, the cancel action, the details and the button bar, and shows the chosen reason.
    transactionClosed.setVisibility(View.VISIBLE);
    editPrice.setVisibility(View.GONE);
    actionBar.getRightTitle().setVisibility(View.GONE);
    linearDetails.setVisibility(View.GONE);
    linearBtnStatus.setVisibility(View.GONE);
    tvReason.setText("原因：" + cancelReason);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    //外部距离，左上右下
    params.setMargins(0, 0, 0, 0);
    scrollView.setLayoutParams(params);

    // Posts an empty EditPriceBus event for any subscriber. finishLoadMore posts the same event
    // after a price change.
    EventBus.getDefault().post(new EditPriceBus());

}

@Override
public void finishLoadMore() {
    // Shows the price text exactly as typed, in whole units, rather than through formatCentsFloor
    // as the loaded price is.
    tvPrice.setText(newPriceText);
    EventBus.getDefault().post(new EditPriceBus());
    ToastUtils.show(TransactionDetailsActivity.this, "修改成功");
}


/**
 * Opens the edit screen with transactionId passed as shopId, but only after an audit result of 3.
 * Otherwise the click does nothing.
 */
@OnClick(2131492922)
public void onViewClicked() {
    if (reEditable) {
        startActivity(new Intent(this, IWantSellActivity.class)
                .putExtra("shopId", transactionId));
    }
}

private void createCancelReasonPopup(final View view) {
    // The view is inflated without a parent and measured with unspecified specs to get its initial
    // size. commonPopupWindow then replaces the width and height.
    View contentView = LayoutInflater.from(view.getContext()).inflate(com.melvoto.R.layout.cancel_transaction_pop, null);
    contentView.measure(0, 0);
    popupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), false);

    tvComplete = contentView.findViewById(com.melvoto.R.id.tv_complete);
    reportRecyclerView = contentView.findViewById(com.melvoto.R.id.recyclerView);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    reportRecyclerView.setLayoutManager(linearLayoutManager);

    // Each opening resets the selection to the first reason, so while reasons exist, cancelReason
    // is never left over from an earlier opening.
    if (reportAdapter != null && reportAdapter.getDatas().size() > 0) {
        for (ReportShareBean bean : reportAdapter.getDatas()
        ) {
            bean.setFlag(false);

        }
        reportAdapter.getDatas().get(0).setFlag(true);
        cancelReason = reportAdapter.getDatas().get(0).getReport();
    }
    reportRecyclerView.setAdapter(reportAdapter);

    tvComplete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no reason chosen, for example when no reasons loaded, the popup stays open and
            // a toast asks for one.
            if (TextUtils.isEmpty(cancelReason)) {
                ToastUtils.show(TransactionDetailsActivity.this, "请选择取消原因");
                return;
            }
            popupWindow.dismiss();

            Map<String, Object> parameter = new HashMap<>();
            parameter.put("platformId", 7);
            parameter.put("productId", 25);
            parameter.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(TransactionDetailsActivity.this));
            parameter.put("terminal", "android");
            parameter.put("reason", cancelReason);

            // Status "2" sends the request through loadTransactionConfirm and status "3" through
            // loadTransactionClose. For any other status, the popup is dismissed and nothing is
            // sent.
            if (TextUtils.equals("2", status)) {

                parameter.put("id", transactionId);
                presenter.loadTransactionConfirm(parameter);

            } else if (TextUtils.equals("3", status)) {

                parameter.put("id", transactionId);
                presenter.loadTransactionClose(parameter);

            }

        }
    });

    commonPopupWindow(view);

}


/**
 * Shows the current popupWindow at the bottom, at full width, with the bottom animation. With a
 * background drawable set and outside touches enabled, a tap outside dismisses it.
 */
public void commonPopupWindow(View view) {
    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setAnimationStyle(com.melvoto.R.style.AnimBottom);
    popupWindow.setBackgroundDrawable(new ColorDrawable());
    popupWindow.setOutsideTouchable(true);
    popupWindow.setTouchable(true);
    popupWindow.setFocusable(true);
    //设置位置
    popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
}

/*改价弹框*/
@SuppressLint("CheckResult")
private void createEditPricePopup(View view, String ServiceChargeProportion) {
    // Builds the price popup. It shows the fee label, previews the seller's net amount as the
    // price is typed, and on submit sends the price in cents.
    View contentView = LayoutInflater.from(view.getContext()).inflate(com.melvoto.R.layout.editing_price_pop, null);
    contentView.measure(0, 0);
    popupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), false);

    tvEdit = contentView.findViewById(com.melvoto.R.id.tv_edit);
    etPrice = contentView.findViewById(com.melvoto.R.id.et_price);
    tvEditPrice = contentView.findViewById(com.melvoto.R.id.tv_price);
    btnEditInput = contentView.findViewById(com.melvoto.R.id.btn_edit_input);
    tvEditServiceCharge = contentView.findViewById(com.melvoto.R.id.tv_service_charge);
    btnSubmit = contentView.findViewById(com.melvoto.R.id.btn_submit);
    // Sets serviceChargeRate for a nonzero proportion before any text change is handled, because
    // the watcher below reads it.
    updateServiceChargeText(ServiceChargeProportion, tvEditServiceCharge);

    commonPopupWindow(view);

    RxTextView.textChanges(etPrice)
            .debounce(0, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence charSequence) throws Exception {
                    String text = charSequence.toString();
                    // price is the typed text as an int, with 0 as the fallback when it cannot be
                    // parsed.
                    int price = ConvertUtils.parseInt(charSequence.toString(), 0);

                    if (TextUtils.isEmpty(text)) {
                        tvEditPrice.setText("");
                    } else {
                        // With no rate, the preview equals the price. Otherwise the fee is price
                        // times rate, cut to an int, and the cached minimumSum is used when the
                        // fee is lower. For example, 100 at rate 0.05 gives a fee of 5, so the
                        // preview is 90 if minimumSum is 10, or 95 if it is 5 or less.
                        if (serviceChargeRate == 0){
                            tvEditPrice.setText(String.valueOf(price));
                            newPriceText = text;
                            // The typed whole-unit text is stored times 100. For example, "58"
                            // gives 5800.
                            newPriceCents = Long.parseLong(newPriceText) * 100;
                        }else{
                            double dPrice = price;
                            int servicePrice =(int) (dPrice * serviceChargeRate);
                            if (servicePrice <SystemUserCache.loadUserCache().minimumSum){
                                tvEditPrice.setText(String.valueOf(price - SystemUserCache.loadUserCache().minimumSum));
                                newPriceText = text;
                                newPriceCents = Long.parseLong(newPriceText) * 100;
                            }else{
                                tvEditPrice.setText(String.valueOf(price - servicePrice));
                                newPriceText = text;
                                newPriceCents = Long.parseLong(newPriceText) * 100;
                            }
                        }
                    }

                }
            });

    /*取消*/
    RxView.clicks(btnEditInput).subscribe(new Consumer<Object>() {
        @Override
        public void accept(Object o) throws Exception {
            // Cancel only dismisses; the last typed price stays in newPriceText and newPriceCents.
            popupWindow.dismiss();
        }
    });
    RxView.clicks(btnSubmit).subscribe(new Consumer<Object>() {
        @Override
        public void accept(Object o) throws Exception {
            // An empty field keeps the popup open and shows a toast instead of sending.
            if (TextUtils.isEmpty(etPrice.getText())) {
                ToastUtils.show(TransactionDetailsActivity.this, "请输入价格");
                return;
            }
            popupWindow.dismiss();

            Map<String, Object> parameter = new HashMap<>();
            parameter.put("platformId", 7);
            parameter.put("productId", 25);
            parameter.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(TransactionDetailsActivity.this));
            parameter.put("terminal", "android");

            parameter.put("id", transactionId);
            // Sends newPriceCents from the last text change rather than rereading etPrice at this
            // point.
            parameter.put("price", newPriceCents );

            // The new price is sent through loadTransactionCancel.
            presenter.loadTransactionCancel(parameter);
        }
    });


}

/**
 * The proportion is a whole-percent string. For example, "5" sets the rate to 0.05 and the label
 * to a 5% fee. Zero or unparsable text shows the no-fee label and leaves serviceChargeRate
 * unchanged.
 */
private void updateServiceChargeText(String ServiceChargeProportion, TextView tvEditServiceCharge) {
    if (ConvertUtils.parseInt(ServiceChargeProportion, 0) == 0) {
        tvEditServiceCharge.setText("(无手续费)");
    } else {
        int parseInt = ConvertUtils.parseInt(ServiceChargeProportion, 0);
        serviceChargeRate = parseInt*1.0 / 100;

        if (parseInt == 0) {
            tvEditServiceCharge.setText("(无手续费)");
        } else {
            tvEditServiceCharge.setText("(手续费" + ServiceChargeProportion + "%)");
        }
    }
}


/**
 * Computes the fee in cents from a percent ratio, rounded down to a whole 100-cent unit, then
 * raised to the minimum. For example, 12345 cents at 5 gives 617, then 6, then 600; with a minimum
 * of 1000 the result is 1000. A ratio of 0 returns 0 regardless of the minimum.
 */
private long calculateServiceCharge(long fixedPriceCents, short serviceRatio, long minimumServiceCharge) {
    if (serviceRatio == 0) return 0;

    long charge = fixedPriceCents * serviceRatio / 100 / 100 * 100;
    if (charge <= minimumServiceCharge) {
        charge = minimumServiceCharge;
    }

    return charge;
}
}
