/*
 * Runs the "buy now" checkout screen for one traded goods item. It shows the item, the
 * platform-coin balance deduction and a list of payment channels, then buys through one of two
 * paths. A "direct" path is used when the deduction covers the price, and a "channel" path hands
 * the remaining amount to an external payment channel. Before either path pays, the commodity is
 * fetched again so that showCommodity can confirm the price has not changed. Channel payments are
 * followed up by showing a status dialog and polling the order every 3 seconds until a presenter
 * callback reports success or failure. On success, sticky EventBus events are posted and the
 * transaction details screen is opened.
 */
package com.melvoto.mvp.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvoto.constant.AppConstants;
import com.melvoto.mvp.adapter.AtPaymentPageAdapter;
import com.melvoto.mvp.bean.ActivityCloseBus;
import com.melvoto.mvp.bean.BmBiAccoutBean;
import com.melvoto.mvp.bean.CommodityBean;
import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.mvp.bean.GoodsDetailsBean;
import com.melvoto.mvp.bean.ImageBean;
import com.melvoto.mvp.bean.RechargeSuccessBus;
import com.melvoto.mvp.contract.CommodityContract;
import com.melvoto.mvp.contract.JokePayContract;
import com.melvoto.mvp.presenter.CommodityDetailPresenter;
import com.melvoto.mvp.presenter.PayPresenter;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.utils.AmountFormat;
import com.melvoto.weiget.LoadingDialog;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.PayingDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.plugin.pay.JokePlugin;
import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.http.bean.JokePayResultBean;
import com.torvenix.plugin.pay.jokepay.JokeAliPay;
import com.torvenix.plugin.pay.jokepay.JokePay;
import com.torvenix.plugin.pay.jokepay.JokeWapPay;
import com.torvenix.plugin.pay.jokepay.PayResult;
import com.torvenix.plugin.pay.ui.view.JokePayView;
import com.torvenix.plugin.pay.utils.JokePromptDialog;
import com.torvenix.plugin.pay.utils.LightProgressDialog;
import com.torvenix.resource.ResourceManager;
import com.xiaoheihe.gamebox.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for two presenters and as the payment-plugin callback, so most public methods
 * are entry points the presenters call, not methods this class calls itself.
 */
public class BuyNowActivity extends AtBaseActivity implements JokePayContract.View2, CommodityContract.View2, JokePayView {

    private String goodsId;
    private String goodsIcon;
    private String goodsTitle;
    private String goodsName;
    private String priceText;
    private String deductionText;
    /**
     * Whole units still owed after the deduction; both payment requests multiply it by 100.
     */
    private int coinAmount;
    private String coinText;
    /**
     * Comes from the "is_clinch" extra (default true) and is passed unchanged to every
     * submitCommodity call.
     */
    private boolean clinch;
    private JokePromptDialog promptDialog;
    private String nickName;

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.pay_recycle_view)
    RecyclerView payRecycleView;
    AtPaymentPageAdapter paymentAdapter;
    @BindView(R.id.pay_price)
    TextView payPrice;
    @BindView(R.id.sub_money)
    TextView subMoney;
    @BindView(R.id.pay_layout)
    LinearLayout payLayout;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.img_choice)
    ImageView imgChoice;
    @BindView(R.id.transaction_img)
    ImageView transactionImg;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.all_price)
    TextView allPrice;

    private JokePayContract.Presenter paymentPresenter;
    private CommodityContract.Presenter orderPresenter;

    /**
     * Static and public, so every instance shares one value and it outlives the activity; onResume
     * and queryOrderStatus both read it.
     */
    public static String orderNo;
    private int returnMultiple;

    private List<JokePayChannelBean.PayChannelBean> payChannels;
    private JokePayChannelBean.PayChannelBean selectedChannel;
    /**
     * The two mode values are stored in buyStep so that showCommodity knows which purchase path to
     * continue after the price check.
     */
    private final int modeDirect = 1;
    private final int modeCheck = 2;
    private Long goodsPriceLong;
    /**
     * Static, so the 2000 ms repeat-click window also applies across instances.
     */
    private static long lastClickTime;
    private JokePay jokePay;

    private AlertDialog queryDialog;
    private PayingDialog payingDialog;
    private AlertDialog loadingDialog2;
    /**
     * Balance usable as a deduction, in whole units, after the division in showBalance.
     */
    private int bmbDeduction = 0;
    /**
     * Static; showLoading2 sends it as the trade number, while the direct path sends an empty
     * string instead.
     */
    public static String tradeNo = "";

    private boolean agreeChecked = false;

    /**
     * Set just before a channel payment starts, so that returning to this screen asks the user
     * about the payment result.
     */
    private boolean awaitingPayResult = false;
    /**
     * Counts resumes, so that the first resume after creation never shows the payment prompt.
     */
    private int resumeCount = 0;

    /**
     * 0 means no purchase is pending, so showCommodity only refreshes the displayed goods.
     */
    private int buyStep = 0;

    private String payChannelName = "平台";

    @Override
    public int getLayoutId() {
        return com.melvoto.R.layout.buy_now_activity;
    }

    @Override
    public void initData() {
        // Created once here and reused by showLoading; cancelling it runs the empty
        // onDialogCancel.
        loadingDialog2 = LightProgressDialog.create(this, "载入中，请稍候...");
        loadingDialog2.setCanceledOnTouchOutside(false);
        loadingDialog2.setOnCancelListener(dialog -> onDialogCancel(dialog));
        // Falls back to the username when the nickname is empty; the result is sent as both
        // roleName and nickName in payment requests.
        nickName = TextUtils.isEmpty(SystemUserCache.loadUserCache().nickname) ? SystemUserCache.loadUserCache().username : SystemUserCache.loadUserCache().nickname;
        paymentPresenter = new PayPresenter(this, this);
        orderPresenter = new CommodityDetailPresenter(this, this, null);
        // Must be read before initPaymentView, because the adapter is built with this multiple.
        returnMultiple = getIntent().getIntExtra("transactionReturnMultiple", 0);
        // Creates paymentAdapter; bindClickEvents below depends on it being non-null.
        initPaymentView();
        clinch = getIntent().getBooleanExtra("is_clinch", true);
        paymentPresenter.start();
        goodsIcon = getIntent().getStringExtra("icon");
        goodsTitle = getIntent().getStringExtra("goodsTitle");
        goodsName = getIntent().getStringExtra("goodsName");
        // priceText is overwritten two lines later, so the shown price ends up derived from
        // goodsPriceLong, which is read from the same "goodsPrice" key as a long.
        priceText = getIntent().getStringExtra("goodsPrice");
        goodsPriceLong = getIntent().getLongExtra("goodsPrice", 0);
        priceText = String.valueOf(AmountFormat.formatCentsFloor(goodsPriceLong));
        goodsId = getIntent().getStringExtra("id");
        // Shows the intent values first; a later showCommodity with buyStep 0 can replace them
        // with server data.
        refreshGoodsInfo();
        bindClickEvents();
        new LoadingDialog(context, 1).show();
    }

    @SuppressLint("CheckResult")
    private void bindClickEvents() {
        imgChoice.setOnClickListener(this::onAgreementClick);

        // throttleFirst lets through the first tap and drops further taps within
        // AppConstants.THROTTLE_INTERVAL seconds.
        RxView.clicks(btnBuy).throttleFirst(AppConstants.THROTTLE_INTERVAL, TimeUnit.SECONDS).subscribe(this::showBuyConfirmDialog);

        paymentAdapter.setOnItemChildClickListener(this::onPayItemChildClick);
    }

    private void onAgreementClick(View view) {
        toggleAgreement();
    }

    private void showBuyConfirmDialog(Object unit) throws Exception {
        DialogHelper.showBuyDialog(this, "确认购买", priceText + "元", deductionText + "元", "取消", "确认购买", this::onConfirmDialogClick).show();
    }

    private void onConfirmDialogClick(CommonDialog dialog, int which) {
        // Only button code 3 starts the direct purchase; any other code just closes the dialog.
        if (which == 3) {
            requestPay(modeDirect);
        }
    }

    private void onPayItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == com.melvoto.R.id.pay) {
            // selectedChannel must be set before requestPay, because showCommodity reads it once
            // the commodity reload returns.
            if (isRepeatClick()) return;
            selectedChannel = (JokePayChannelBean.PayChannelBean) paymentAdapter.getData().get(position);
            requestPay(modeCheck);
        }
    }

    /**
     * Does not pay here: it records the path and reloads the commodity, and showCommodity
     * continues once it has compared the price.
     */
    private void requestPay(int step) {
        buyStep = step;
        orderPresenter.submitCommodity(clinch, goodsId);
    }

    private void toggleAgreement() {
        if (agreeChecked) {
            agreeChecked = false;
            imgChoice.setImageResource(com.melvoto.R.drawable.ic_pay_unselect);
        } else {
            agreeChecked = true;
            imgChoice.setImageResource(com.melvoto.R.drawable.ic_pay_select);
        }
        refreshPayState();
    }

    private void refreshPayState() {
        // A checked agreement applies the coin deduction; an unchecked one charges the full price
        // through a channel.
        if (agreeChecked) {
            showCoinPayState();
        } else {
            showDirectPayState();
        }
    }

    private void initPaymentView() {
        actionBar.setMiddleTitleWithColorRes(context.getResources().getString(com.melvoto.R.string.buy_now), com.melvoto.R.color.black_000000);
        actionBar.setBackBtnResource(com.melvoto.R.drawable.icon_back);
        actionBar.setRightBtnResource(com.melvoto.R.drawable.kefu_icon);
        actionBar.getRightBtn().setOnClickListener(this::onServiceClick);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        // 支付列表布局
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        payRecycleView.setLayoutManager(manager);
        payChannels = new ArrayList<>();
        paymentAdapter = new AtPaymentPageAdapter(payChannels, returnMultiple);
        payRecycleView.setAdapter(paymentAdapter);
    }

    private void onServiceClick(View v) {
        startActivity(new Intent(context, AtWebViewActivity.class).
                putExtra("webUrl", BaseAppConfig.CUSTOMER_SERVICE_URL).
                putExtra("title", getString(com.melvoto.R.string.servicer)));
    }

    private void onBackClick(View v) {
        finish();
    }

    // 刷新商品详情
    private void refreshGoodsInfo() {
        // A null icon is replaced by an empty URL so the loader shows the placeholder drawable,
        // with a corner radius of 5.
        ImageLoaderFacade.loadUrlRounded(context, null == goodsIcon ? "" : goodsIcon, transactionImg, 5, com.melvoto.R.drawable.customer_agent);
        tvIntroduction.setText(goodsTitle);
        tvGameName.setText(goodsName);
        // The formatted price string is parsed as HTML before it is shown.
        allPrice.setText(Html.fromHtml(String.format(getString(com.melvoto.R.string.pay_price), priceText)));
    }

    private void showCoinPayState() {
        // Example: priceText "30" and bmbDeduction 12 leave 18 owed, so subMoney shows "-12",
        // coinAmount is 18 and the channel list is shown. With bmbDeduction 40, the else branch
        // runs instead: it shows "-30", a total of 0 and only the buy button.
        int totalPrice = ConvertUtils.parseInt(priceText, 0);
        if (totalPrice - bmbDeduction > 0) {
            // 抵扣后仍需支付差额
            if (0 == bmbDeduction) {
                subMoney.setText("0");
            } else {
                deductionText = String.valueOf(bmbDeduction);
                subMoney.setText("-" + String.valueOf(bmbDeduction));
            }
            coinAmount = totalPrice - bmbDeduction;
            coinText = (coinAmount) + "个平台币";
            payPrice.setText(Html.fromHtml(String.format(getString(com.melvoto.R.string.pay_allprice), String.valueOf(coinAmount))));
            payLayout.setVisibility(View.VISIBLE);
            btnBuy.setVisibility(View.GONE);

            // Channels are requested lazily, only while the list is null or empty; "sign" is added
            // last so that it is computed over every other entry.
            if (payChannels == null || payChannels != null && payChannels.size() == 0) {
                Map<String, String> params = com.pellanix.basecommonlib.utils.CommonParams.get();
                params.put("appId", ResourceManager.getResource("TAURUS_APP_ID"));
                params.put("sign", RequestParamsUtils.getSign(params));
                paymentPresenter.loadPayChannels(params);
            }
        } else {
            // 抵扣可覆盖全部价格
            if (0 == totalPrice) {
                subMoney.setText("0");
            } else {
                deductionText = priceText;
                subMoney.setText("-" + priceText);
            }
            payPrice.setText(Html.fromHtml(String.format(getString(com.melvoto.R.string.pay_allprice), String.valueOf("0"))));
            payLayout.setVisibility(View.GONE);
            btnBuy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores the balance: the whole price becomes coinAmount and is paid through a channel.
     */
    private void showDirectPayState() {
        // 直接支付
        payLayout.setVisibility(View.VISIBLE);
        btnBuy.setVisibility(View.GONE);
        subMoney.setText("0");
        coinAmount = ConvertUtils.parseInt(priceText, 0);
        coinText = (coinAmount) + "个平台币";
        payPrice.setText(Html.fromHtml(String.format(getString(com.melvoto.R.string.pay_allprice), priceText)));
        if (payChannels == null || payChannels != null && payChannels.size() == 0) {
            Map<String, String> params = com.pellanix.basecommonlib.utils.CommonParams.get();
            params.put("appId", ResourceManager.getResource("TAURUS_APP_ID"));
            params.put("sign", RequestParamsUtils.getSign(params));
            paymentPresenter.loadPayChannels(params);
        }
    }

    @Override
    public void showBalance(BmBiAccoutBean bmBiAccoutBean) {
        if (null != bmBiAccoutBean) {
            // Integer division drops the remainder, e.g. 1299 becomes 12. A null bean keeps the
            // previous deduction, but the pay state is still refreshed.
            bmbDeduction = bmBiAccoutBean.getBmbAmount() / 100;
        }
        refreshPayState();
    }

    private boolean isRepeatClick() {
        // Example: a tap at t=10000 ms records the time; a tap at 11500 ms returns true and leaves
        // the recorded time unchanged; a tap at 12100 ms passes and is recorded.
        if (System.currentTimeMillis() - lastClickTime > 2000) {
            lastClickTime = System.currentTimeMillis();
        } else {
            return true;
        }
        return false;
    }

    private void payWithChannel(JokePayChannelBean.PayChannelBean selectedChannel) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", String.valueOf(SystemUserCache.loadUserCache().userId));
        bundle.putString("productName", coinText);
        payWithBundle(bundle, selectedChannel);
    }

    private void payWithBundle(Bundle bundle, JokePayChannelBean.PayChannelBean selectedChannel) {
        // Adds the price's sub-unit remainder back to the owed amount, e.g. coinAmount 18 and
        // goodsPriceLong 3050 give 1800 + 50 = 1850.
        bundle.putString("totalAmount", String.valueOf(coinAmount * 100 + goodsPriceLong % 100));
        doPay(bundle, selectedChannel, this);
    }

    /**
     * Builds the signed order request, with "sign" added after every other entry, and hands the
     * bundle, params, channel and callback to the presenter, which reports back through
     * showOrderInfo, showError or showLoading2.
     */
    public void doPay(Bundle bundle, JokePayChannelBean.PayChannelBean selectedChannel, JokePayView callback) {
        Map<String, String> params = com.pellanix.basecommonlib.utils.CommonParams.get();
        params.put("userId", String.valueOf(SystemUserCache.loadUserCache().userId));
        params.put("totalAmount", bundle.getString("totalAmount"));
        params.put("appId", ResourceManager.getResource("TAURUS_APP_ID"));
        params.put("type", "3");
        params.put("productName", coinText);
        params.put("roleName", nickName);
        params.put("packageName", AppInfoUtils.getCurrentProcessName(this));
        params.put("nickName", nickName);
        params.put("platformSource", "2");
        params.put("versionName", "HONGGUO_3.7.8_3708010");
        params.put("sign", RequestParamsUtils.getSign(params));
        paymentPresenter.pay(bundle, params, selectedChannel, callback, this);
    }

    /**
     * Unlike payWithBundle, this total omits the sub-unit remainder, e.g. coinAmount 18 gives
     * "1800"; it also sets payProcess to "4".
     */
    private Map<String, String> buildPayParams() {
        Map<String, String> params_ = com.pellanix.basecommonlib.utils.CommonParams.get();
        params_.put("totalAmount", String.valueOf(coinAmount * 100));
        params_.put("productName", coinText);
        params_.put("roleName", nickName);
        params_.put("userId", String.valueOf(SystemUserCache.loadUserCache().userId));
        params_.put("appId", ResourceManager.getResource("TAURUS_APP_ID"));
        params_.put("packageName", AppInfoUtils.getCurrentProcessName(this));
        params_.put("platformSource", "2");
        params_.put("nickName", nickName);
        params_.put("payProcess", "4");
        params_.put("sign", RequestParamsUtils.getSign(params_));
        return params_;
    }

    @Override
    public void showPayChannels(JokePayChannelBean jokePayChannelBean) {
        // Ignores a null bean or null content; otherwise the adapter's data is replaced with the
        // returned channels.
        if (null != jokePayChannelBean && null != jokePayChannelBean.getContent()) {
            List<JokePayChannelBean.PayChannelBean> channels = jokePayChannelBean.getContent();
            paymentAdapter.setNewData(jokePayChannelBean.getContent());
        }
    }

    @Override
    public void showLoading2() {
        // Treated as the paid signal: both status dialogs are closed, and then the purchase is
        // submitted with the stored tradeNo.
        if (null != payingDialog) {
            payingDialog.dismiss();
        }
        if (null != queryDialog) {
            queryDialog.dismiss();
        }
        paymentPresenter.submitPay(goodsId, "" + goodsPriceLong, tradeNo);
    }

    @Override
    public void showPayResult2(String tradeOrderNo) {
        // An empty order number only closes the dialog and leaves the screen open.
        dismissDialog();
        if (!TextUtils.isEmpty(tradeOrderNo)) {
            // The events are sticky, so subscribers that register after this point still receive
            // them.
            EventBus.getDefault().postSticky(new RechargeSuccessBus());
            EventBus.getDefault().postSticky(new ActivityCloseBus());
            EventBus.getDefault().postSticky(new EditPriceBus(true));
            // 跳转详情页
            Intent intent = new Intent(context, TransactionDetailsActivity.class);
            intent.putExtra("orderNo", tradeOrderNo);
            intent.putExtra("status", "1");
            intent.putExtra("paySuccess", "paySuccess");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showPayStatus(String errorMsg, int code) {
        dismissDialog();
        // This code also reloads the commodity with buyStep unchanged, so showCommodity may
        // continue the pending path; the message toast below is still shown.
        if (code == 21201029) {
            orderPresenter.submitCommodity(clinch, goodsId);
        }
        // Shows the server message first; otherwise a network hint when offline, and a generic
        // retry message as the last resort.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(this, errorMsg);
        } else if (!BmNetWorkUtils.isNetworkAvailable()) {
            ToastUtils.show(context, "请检查网络设置");
        } else {
            ToastUtils.show(context, "支付失败，请稍后重试");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCount++;
        // Runs only on a return to the screen after a channel payment was started with a non-empty
        // orderNo. The flag is cleared afterwards, so the prompt appears once per payment.
        if (resumeCount > 1 && awaitingPayResult && !TextUtils.isEmpty(orderNo)) {
            promptDialog = JokePromptDialog.with(this)
                    .setContent("请确认本次交易支付状态!")
                    .setRightButtonText("已支付")
                    .setLeftButtonText("我没有支付")
                    .setOnclick(new JokePromptDialog.OnClickListener() {
                        @Override
                        public void onRightClick(JokePromptDialog dialog, View view) {
                            // Both answers poll after 3 seconds; the dialog chosen here (paying or
                            // query) decides how showError later handles a failed query.
                            showPayingDialog();
                            scheduleQuery();
                            dialog.dismiss();
                        }

                        @Override
                        public void onLiftClick(JokePromptDialog dialog, View view) {
                            showQueryDialog();
                            scheduleQuery();
                            dialog.dismiss();
                        }
                    });
            promptDialog.show();
            awaitingPayResult = false;
        }
    }

    @Override
    public void showPayChannel(JokePayChannelBean jokePayChannelBean) {
        Log.e("BuyNowActivity", "showPayChannel");
    }

    private void onAliPayResult(PayResult result) {
        // The payment SDK's result is not inspected; polling starts only when the plugin holds an
        // order number.
        if (!TextUtils.isEmpty(JokePlugin.JokeOrderNo)) {
            showQueryDialog();
            scheduleQuery();
        }
    }

    @Override
    public void showOrderInfo(String paymode, JokeOrderInfoBean jokeOrderInfoBean) {
        Log.e("BuyNowActivity", "showOrderInfo");
        switch (paymode) {
            // The app Alipay path reports through onAliPayResult, so awaitingPayResult is cleared
            // to avoid a second prompt in onResume.
            case "appalipay":
                awaitingPayResult = false;
                jokePay = new JokeAliPay(this::onAliPayResult);
                jokePay.pay(this, jokeOrderInfoBean);
                break;

            case "wapappwmalipay":
            case "wapappwmwechatpay":
                // Web payment modes need a pay URL; without one, showError runs and nothing is
                // launched, while awaitingPayResult stays true.
                if (TextUtils.isEmpty(jokeOrderInfoBean.getContent().getPayUrl())) {
                    showError("支付异常");
                    return;
                }
                jokePay = new JokeWapPay("joke_H5", jokeOrderInfoBean.getContent().getPayUrl());
                jokePay.pay(this, null);
                break;

            default:
                showError("无此支付通道");
                break;
        }
    }

    @Override
    public void onFilish(String message) {
        Log.e("BuyNowActivity", "onFilish");
    }

    @Override
    public void showPayResult(JokePayResultBean jokePayResultBean) {
        Log.e("BuyNowActivity", "showPayResult");
    }


    @Override
    public void showLoading() {
        // Shows the dialog only when it is not already showing, so repeated calls do not stack it.
        if (loadingDialog2 != null && !loadingDialog2.isShowing()) loadingDialog2.show();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {
        // While the paying dialog's count reads above 1, a failure only schedules another query,
        // e.g. "5" polls again while "1" falls through to the failure handling.
        if (payingDialog != null && Integer.parseInt(payingDialog.countText.getText().toString()) > 1) {
            scheduleQuery();
            return;
        }
        // With no status dialog, the error is a plain toast and the payment prompt is no longer
        // expected.
        if (null == payingDialog && null == queryDialog) {
            ToastUtils.show(this, errorMsg);
            awaitingPayResult = false;
        }
        // Each dialog is dismissed and its field nulled, so later calls treat it as absent.
        if (null != payingDialog) {
            ToastUtils.show(this, "交易失败，如有疑问，请联系客服");
            payingDialog.dismiss();
            payingDialog = null;
        }
        if (null != queryDialog) {
            ToastUtils.show(this, errorMsg);
            queryDialog.dismiss();
            queryDialog = null;
        }
    }

    private static void onDialogCancel(DialogInterface dialog) {
        // 取消加载框时无需处理
    }

    private void showQueryDialog() {
        // Reuses an existing dialog that is hidden; otherwise builds a new one that cannot be
        // cancelled by touch or back.
        if (queryDialog != null && !queryDialog.isShowing()) {
            queryDialog.show();
        } else {
            queryDialog = LightProgressDialog.create(this, "正在查询交易状态,请稍后...");
            queryDialog.setCanceledOnTouchOutside(false);
            queryDialog.setCancelable(false);
            queryDialog.show();
        }
    }

    private void showPayingDialog() {
        if (payingDialog != null && !payingDialog.isShowing()) {
            payingDialog.show();
        } else {
            payingDialog = new PayingDialog(this);
            payingDialog.setCanceledOnTouchOutside(false);
            payingDialog.setCancelable(false);
            payingDialog.show();
        }
    }

    /**
     * Returns the signed params from buildPayParams; scheduleQuery only checks them for null.
     */
    private Map<String, String> prepareParams() {
        Map<String, String> params = buildPayParams();
        Bundle bundle = new Bundle();
        bundle.putString("userId", String.valueOf(SystemUserCache.loadUserCache().userId));
        bundle.putString("productName", coinText);
        return params;
    }

    // 定时查询订单
    private void scheduleQuery() {
        Map<String, String> params = prepareParams();
        if (null != params) {
            // A one-shot 3 s timer started on the io scheduler and observed on the main thread;
            // the query itself uses only orderNo, not these params.
            Flowable.timer(3, TimeUnit.SECONDS)
                    .onBackpressureBuffer()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::queryOrderStatus);
        }
    }

    private void queryOrderStatus(Long l) throws Exception {
        paymentPresenter.checkPayResult(orderNo);
    }

    @Override
    public void showCommodity(CommodityBean commodity) {
        // A null commodity is ignored and buyStep is kept.
        if (null == commodity) {
            return;
        }
        if (buyStep == modeCheck || buyStep == modeDirect) {
            if (null == commodity.getGoodsDetails()) {
                // Without goods details the pending purchase is dropped.
                buyStep = 0;
                return;
            }
            // 价格未变动才继续购买
            if (commodity.getGoodsDetails().getPrice() == goodsPriceLong) {
                if (buyStep == modeDirect) {
                    showDialog("正在购买中");
                    // The direct path sends an empty trade number, because no channel order
                    // exists.
                    paymentPresenter.submitPay(goodsId, "" + goodsPriceLong, "");
                } else {
                    // Set before the channel is launched, so that onResume can ask about the
                    // result.
                    awaitingPayResult = true;
                    if (selectedChannel != null && !TextUtils.isEmpty(selectedChannel.getName())) {
                        payChannelName = selectedChannel.getName();
                    }
                    payWithChannel(selectedChannel);
                }
            } else {
                CommonDialog dialog = DialogHelper.showConfirmDialog(this, "温馨提示", "当前商品价格有变动，请返回商品详情页刷新价格后重新购买。", "返回商品详情页", this::onPriceChangedDialogClick);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                // The width is the screen width minus 120 dp, e.g. 1080 px minus 360 px at density
                // 3 gives 720 px.
                params.width = ScreenUtils.getScreenSize(this)[0] - AutoSizeUtils.dp2px(this, 120);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
                dialog.show();
            }
        } else {
            // Refresh path: the first screenshot becomes the icon and priceText is re-derived,
            // while goodsPriceLong keeps the intent value that later price checks compare against.
            GoodsDetailsBean goodsDetail = commodity.getGoodsDetails();
            if (goodsDetail.getGoodsScreenshotsList() != null && !(goodsDetail.getGoodsScreenshotsList().size() == 0)) {
                goodsIcon = ((ImageBean) goodsDetail.getGoodsScreenshotsList().get(0)).getUrl();
            }
            goodsTitle = goodsDetail.getTradeTitle();
            goodsName = goodsDetail.getGameName();
            priceText = String.valueOf(AmountFormat.formatCentsFloor(Long.valueOf(goodsDetail.getPrice())));
            refreshGoodsInfo();
            refreshPayState();
        }
    }

    private void onPriceChangedDialogClick(CommonDialog dialog, int which) {
        // Only button code 2 closes this screen and returns to the details page.
        if (which == 2) {
            finish();
        }
    }
}
