/*
 * Lets the user pick a payment channel to top up the amount given in the "money" extra. initViews
 * asks the presenter for channels with a signed appId request, and showPayChannels lists them. A
 * tap passes the click guard and calls requestPay, and the presenter's reply reaches
 * showOrderInfo, which starts an in-app or web payment. When the user comes back, onResume asks
 * them to confirm, and scheduleOrderQuery asks for the order result three seconds later. showError
 * either queries again or reports the failure, and onPayFinish closes the screen.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvoto.mvp.bean.RechargeSuccessBus;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.PayingDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.mvp.contract.PayContract;
import com.torvenix.pellanix.mvp.presenter.PayPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.PaymentPageAdapter;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc     安全支付页面
 */

public class PaymentPageActivity extends BamenActivity implements BaseQuickAdapter.OnItemClickListener, PayContract.View2, JokePayView {

    @BindView(com.torvenix.welfare.R.id.bm_pay_order_amount)
    TextView payOrderAmount;
    @BindView(R.id.pay_recycleView)
    RecyclerView payRecycleView;
    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;

    /**
     * Filled by showPayChannels; the adapter that delivers taps is built from this same list, so
     * tap positions index into it.
     */
    private List<JokePayChannelBean.PayChannelBean> payChannels;
    private PayContract.Presenter presenter;
    private JokePay jokePay;
    /**
     * Static and public, so every instance shares one value; onResume requires it non-empty to
     * prompt, and queryOrder sends it to the presenter.
     */
    public static String orderId;
    private PaymentPageAdapter adapter;
    /**
     * Static, so the two-second click window spans every instance of this activity.
     */
    private static long lastClickTime;
    /**
     * Holds the "money" value times 100; for example, "6.5" gives 650.0.
     */
    private double totalAmount;
    private String productName;
    private String roleName;
    /**
     * Set when a channel is tapped. It is cleared when the in-app channel starts and after
     * onResume shows its prompt. Only a true value on a later resume brings up the confirmation
     * dialog.
     */
    private boolean waitingResult = false; //等待支付结果的标志
    /**
     * Counts resumes so that the first one, which comes from the initial launch, does not prompt.
     */
    private int resumeCount = 0;

    private JokePromptDialog promptDialog;
    private PayingDialog payingDialog;
    private AlertDialog queryDialog;
    private AlertDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.payment_page_activity;
    }

    @Override
    public void initViews() {
        hideLoading2();
        // Created once here; showLoading shows it only when it is not already visible, and
        // touching outside does not dismiss it.
        loadingDialog=LightProgressDialog.create(this,"\u8f7d\u5165\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        presenter = new PayPresenter(this);
        HashMap<String, String> params = new HashMap<>();
        // A status of 1 takes the appId from the intent. Any other value, including 0 when the
        // extra is absent, uses the "TAURUS_APP_ID" resource. buildSignParams and requestPay
        // choose the appId by the same rule.
        int payFormStatus = getIntent().getIntExtra(BaseAppConfig.payFormStatusKey, 0);
        String appId = "";
        if(payFormStatus == 1){
            appId = getIntent().getStringExtra(BaseAppConfig.payAppIdKey);
            params.put("appId", appId);
        }else{
            params.put("appId", ResourceManager.getResource("TAURUS_APP_ID"));
        }

        // The signature is computed before "sign" is added, so it covers every other parameter but
        // not itself.
        String sign = RequestParamsUtils.signParams(params);
        params.put("sign", sign);
        presenter.requestPayChannels(params);
        // parseDouble throws when "money" is absent or not numeric, so callers must pass a number
        // string.
        totalAmount = Double.parseDouble(getIntent().getStringExtra("money"))*100;
        productName = getIntent().getStringExtra("money") + "\u4e2a\u5e73\u53f0\u5e01";

        payOrderAmount.setText(getIntent().getStringExtra("money"));
        // Falls back to the username when the cached nickname is empty; the result is used as both
        // role name and nickname in signed requests.
        roleName = TextUtils.isEmpty(SystemUserCache.loadUserCache().nickname)?SystemUserCache.loadUserCache().username:SystemUserCache.loadUserCache().nickname;

    }

    private void hideLoading2() {
        actionBar.setMiddleTitleResource(R.string.security_payment, "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payRecycleView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void showPayChannel(JokePayChannelBean bean) {

    }

    @Override
    public void showPayResult(JokePayResultBean bean) {

    }

    /**
     * 支付通道listing
     *
     * @param bean 支付通道
     */
    @Override
    public void showPayChannels(JokePayChannelBean bean) {
        // An empty reply leaves the list without an adapter, so no tap can reach onItemClick.
        if(!ObjectUtils.isEmpty(bean)){
            payChannels = bean.getContent();
            adapter = new PaymentPageAdapter(payChannels);
            payRecycleView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onPayFinish() {
        if (payingDialog != null) {
            payingDialog.dismiss();
        }
        if (queryDialog != null) {
            queryDialog.dismiss();
        }
        // Only a status of 1 shows the success toast and posts a sticky RechargeSuccessBus, so a
        // subscriber that registers later still gets it; otherwise the screen closes silently.
        int payFormStatus = getIntent().getIntExtra(BaseAppConfig.payFormStatusKey, 0);
        if(payFormStatus == 1){
            ToastUtils.showToast(this,"\u5145\u503c\u6210\u529f");
            EventBus.getDefault().postSticky(new RechargeSuccessBus());
        }
       finish();
    }

    /**
     * 点击支付通道发起支付
     *
     * @param adapter  适配器
     * @param view     视图
     * @param position 位置
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions past the end of the channel list are ignored.
        if (payChannels.size() > position) {
            // A rejected rapid tap returns before waitingResult is set, so it neither starts a
            // payment nor arms the resume prompt.
            if(isRapidClick()){
                return;
            }
            waitingResult = true;
            startPay(payChannels.get(position));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCount++;
        // Later resumes, such as a return from an external payment screen, prompt only while a
        // result is awaited and an order id is known.
        if (resumeCount > 1) {
            if (waitingResult && !TextUtils.isEmpty(orderId)) {
                promptDialog = JokePromptDialog.with(this).setContent("\u8bf7\u786e\u8ba4\u672c\u6b21\u4ea4\u6613\u652f\u4ed8\u72b6\u6001!").setRightButtonText("\u5df2\u652f\u4ed8")
                        .setLeftButtonText("\u6211\u6ca1\u6709\u652f\u4ed8")
                        .setOnclick(new JokePromptDialog.OnClickListener() {
                            @Override
                            public void onRightClick(JokePromptDialog dialog, View v) {
                                showPayingDialog();
                                scheduleOrderQuery();
                                dialog.dismiss();
                            }

                            @Override
                            public void onLiftClick(JokePromptDialog dialog, View v) {
                                showQueryProgress();
                                scheduleOrderQuery();
                                dialog.dismiss();
                            }
                        });

                promptDialog.show();
                // Cleared so that later resumes do not ask again about the same payment.
                waitingResult = false;
            }
        }
    }

    /**
     * Accepts a click only when more than 2000 ms have passed since the last accepted one.
     * Rejected clicks do not move the window: clicks at t, t+1500 and t+2100 give accepted,
     * rejected, accepted.
     */
    private boolean isRapidClick() {
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) > 2000L) {
            lastClickTime = curClickTime;
            return false;
        }
        return true;
    }

    private void startPay(JokePayChannelBean.PayChannelBean bean) {
        //构建支付所需的数据
        Bundle bundle = new Bundle();
        bundle.putString("userId", String.valueOf(SystemUserCache.loadUserCache().userId));
        bundle.putString("productName", productName);
        payWithBundle(bundle, bean);
    }

    private void payWithBundle(Bundle bundle, JokePayChannelBean.PayChannelBean bean) {
        // Rounds the amount to a whole number for the request; for example, 650.0 becomes "650".
        bundle.putString("totalAmount", String.valueOf((int) Math.round(totalAmount)));
        requestPay(bundle, bean, this);
    }

    private Map<String, String> buildSignParams() {
        Map<String, String> checkParams = com.pellanix.basecommonlib.utils.CommonParams.get(this);
        // This puts the unrounded double text, such as "650.0", into the map, while requestPay
        // sends the rounded "650".
        checkParams.put("totalAmount", String.valueOf(totalAmount));
        checkParams.put("productName", productName);
        checkParams.put("roleName", roleName);
        checkParams.put("userId", String.valueOf(SystemUserCache.loadUserCache().userId));
        int payFormStatus = getIntent().getIntExtra(BaseAppConfig.payFormStatusKey, 0);
        if(payFormStatus == 1){
            checkParams.put("appId", getIntent().getStringExtra(BaseAppConfig.payAppIdKey));
        }else{
            checkParams.put("appId", ResourceManager.getResource("TAURUS_APP_ID"));
        }

        checkParams.put("packageName", AppUtils.getPackageName(this));
        checkParams.put("nickName", roleName);
        checkParams.put("platformSource", "2");
        checkParams.put("payProcess", "4");

        // Signed after every other entry is in place; the "sign" entry is added last.
        String sign = RequestParamsUtils.signParams(checkParams);
        checkParams.put("sign", sign);
        return checkParams;
    }

    /**
     * Builds the common parameters plus user, amount, app, order type, source, names and package,
     * and signs them last. The presenter gets these along with the original bundle and view, and
     * its answer arrives through showOrderInfo.
     */
    public void requestPay(Bundle params, JokePayChannelBean.PayChannelBean payChannel, JokePayView view) {
        Map<String, String> requestParams = com.pellanix.basecommonlib.utils.CommonParams.get(this);
        requestParams.put("userId", String.valueOf(SystemUserCache.loadUserCache().userId));
        requestParams.put("totalAmount", params.getString("totalAmount"));//充值金额
        int payFormStatus = getIntent().getIntExtra(BaseAppConfig.payFormStatusKey, 0);
        String appId = "";
        if(payFormStatus == 1){
            appId = getIntent().getStringExtra(BaseAppConfig.payAppIdKey);
            requestParams.put("appId", appId);  //appId
        }else{
            requestParams.put("appId",  ResourceManager.getResource("TAURUS_APP_ID"));
        }

        requestParams.put("type", "1");
        requestParams.put("platformSource", "2");
        requestParams.put("productName", productName);
        requestParams.put("roleName", roleName);//角色名称
        requestParams.put("packageName", AppUtils.getPackageName(this));
        requestParams.put("nickName", roleName);//玩家昵称
        requestParams.put("versionName", "HONGGUO_3.7.8_3708010");
        String sign = RequestParamsUtils.signParams(requestParams);
        requestParams.put("sign", sign);

        presenter.requestPay(params, requestParams, payChannel, view, this);
    }

    /**
     * Returns "" for a null or empty input, and also when encoding throws, after printing the
     * stack trace.
     */
    public String urlEncode(String s) {
        String result = "";
        if (!TextUtils.isEmpty(s)) {
            try {
                result = URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    @Override
    public void showOrderInfo(String channel, JokeOrderInfoBean result) {
        //调用不同的方式，进行支付
        switch (channel) {
            case "appalipay":
                //支付宝
                waitingResult = false;
                jokePay = new JokeAliPay(new JokeAliPay.AliPayResult() {
                    @Override
                    public void aliPayResult(PayResult payResult) {
                        // The callback ignores payResult's contents and starts a query only when
                        // the plugin holds a non-empty order number.
                        if (!TextUtils.isEmpty(JokePlugin.JokeOrderNo)) {
                            showQueryProgress();
                            scheduleOrderQuery();
                        }
                    }
                });
                jokePay.pay(this, result);
                break;
            case "wapappwmalipay":
            case "wapappwmwechatpay":
                // Without a pay URL no page is opened, and the error path handles the failure.
                if (TextUtils.isEmpty(result.getContent().getPayUrl())) {
                    showError("\u652f\u4ed8\u5f02\u5e38");
                    return;
                }
                jokePay = new JokeWapPay("joke_H5", result.getContent().getPayUrl());
                jokePay.pay(this, null);
                break;
            default:
                showError("\u65e0\u6b64\u652f\u4ed8\u901a\u9053");
                break;
        }
    }

    @Override
    public void showLoading() {
        if(loadingDialog!=null&&!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String s) {
        // While a paying dialog exists, its count text is parsed as an integer, and parsing throws
        // if the text is not one. A count above 1 schedules another query in place of failing: "5"
        // retries, while "1" falls through to the failure toast.
        if (payingDialog != null) {
            int alt = Integer.parseInt(payingDialog.countText.getText().toString());
            if (alt > 1) {
                scheduleOrderQuery();
                return ;
            }
        }

        // Each dialog is nulled after dismissal, so the next show creates a fresh one. When both
        // dialogs exist, both toasts are shown.
        if (payingDialog != null) {
            ToastUtils.showToast(this,"\u4ea4\u6613\u5931\u8d25\uff0c\u5982\u6709\u7591\u95ee\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
            payingDialog.dismiss();
            payingDialog = null;
        }
        if (queryDialog != null) {
            ToastUtils.showToast(this,s);
            queryDialog.dismiss();
            queryDialog = null;
        }
    }

    @Override
    public void onFilish(String s) {

    }

    private void showQueryProgress() {
        // Reuses the existing dialog when it is hidden. Otherwise, when there is none yet or one
        // is already visible, it builds a new one that cannot be cancelled.
        if (queryDialog != null && !queryDialog.isShowing()) {
            queryDialog.show();
        } else {
            queryDialog = LightProgressDialog.create(this, "\u6b63\u5728\u67e5\u8be2\u4ea4\u6613\u72b6\u6001,\u8bf7\u7a0d\u540e...");
            queryDialog.setCanceledOnTouchOutside(false);
            queryDialog.setCancelable(false);
            queryDialog.show();
        }
    }

    private void showPayingDialog() {
        // Applies the same reuse rule to the paying dialog, whose count text showError reads.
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
     * Returns the signed map from buildSignParams, which is never null.
     */
    private Map<String, String> buildCheckParams() {
        Map<String, String> params = buildSignParams();
        Bundle extras = new Bundle();
        extras.putString("userId", String.valueOf(SystemUserCache.loadUserCache().userId));
        extras.putString("productName", productName);
        return params;
    }

    /**
     * queryOrder runs on the main thread three seconds later. It uses only the static orderId, not
     * the map built here.
     */
    private void scheduleOrderQuery() {
        Map<String, String> params = buildCheckParams();
        if (params != null) {
            Flowable
                    .timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::queryOrder);
        }
    }

    /**
     * The timer's tick value is ignored; each call sends one result request for the current
     * orderId.
     */
    private void queryOrder(Long aLong) throws Exception {
        presenter.requestPayResult(orderId);
    }
}
