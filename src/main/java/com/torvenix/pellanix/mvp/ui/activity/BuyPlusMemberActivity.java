/*
 * Lets the user buy a plus membership. It loads the plans and the payment channels in parallel,
 * lets the user select one of each, and submits a signed order for the chosen pair. The presenters
 * call back into the View methods here, and showOrderInfo starts either an SDK payment or a web
 * payment. The order status is then checked three seconds later through scheduleOrderCheck. When
 * the user comes back from a web payment, onResume asks whether they paid, based on the shared
 * waitingForPayResult flag and the static orderNo. A successful check ends in onPayFinish and a
 * failed one in showError, which keeps polling while the countdown dialog still has time left.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.CountdownDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.mvp.contract.PayContract;
import com.torvenix.pellanix.mvp.contract.PlusCardContract;
import com.torvenix.pellanix.mvp.presenter.PayPresenter;
import com.torvenix.pellanix.mvp.presenter.PlusCardPresenter;
import com.torvenix.basecommonres.base.BmBaseActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.membercenter.adapter.BuyPlusMemberWayAdapter;
import com.torvenix.membercenter.adapter.PlusMemberTypeAdapter;
import com.torvenix.membercenter.bean.PlusCardTypeBean;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter under this path so the screen can be opened by route.
 */
@Route(path = "/app/BuyPlusMemberActivity")
public class BuyPlusMemberActivity extends BmBaseActivity implements PayContract.View2, PlusCardContract.View2, JokePayView {

    private BamenActionBar actionBar;
    private RecyclerView memberSetmealList; //plus会员套餐列表
    private RecyclerView payTypeList; //支付方式列表

    private PlusMemberTypeAdapter cardTypeAdapter;
    private BuyPlusMemberWayAdapter payWayAdapter;

    private TextView renewView;//立即开通member

    private PlusCardContract.Presenter payPresenter;
    /**
     * Countdown dialog shown after the user says they paid; showError reads its displayed count to
     * decide whether to poll again.
     */
    private CountdownDialog loadingDialog;
    /**
     * Plain progress dialog shown while a query runs, either after the user says they did not pay
     * or after an SDK payment returns.
     */
    private AlertDialog progressDialog2;

    private JokePromptDialog promptDialog;

    private PayContract.Presenter memberPresenter;

    /**
     * Counts onResume calls so the first one, which follows creation, never triggers the payment
     * prompt.
     */
    private int resumeCount = 0;

    /**
     * Set when an order is submitted and cleared once the prompt is shown or when SDK Alipay is
     * chosen, so only a return from a web payment asks the user about its state.
     */
    private boolean waitingForPayResult = false;


    /** 支付结果回传使用 **/
    public static String orderNo;

    /**
     * Price of the selected plan, captured at tap time and sent as a truncated integer in
     * submitOrder.
     */
    private double discountPrice;
    private String nickName;
    private String productName = "购买plus会员";
    /**
     * Held in a field so the payment object outlives the switch in showOrderInfo.
     */
    private JokePay payment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_plus_member;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        actionBar = findViewById(R.id.title_actionbar);
        initRecyclerViews();
        bindClicks();
        initData();
    }

    private void initRecyclerViews(){

        memberSetmealList = (RecyclerView) findViewById(R.id.rv_member_setmeal);
        payTypeList = (RecyclerView) findViewById(R.id.rv_pay_type);

        renewView = (TextView) findViewById(R.id.tv_renew);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        memberSetmealList.setLayoutManager(layoutManager1);
        cardTypeAdapter = new PlusMemberTypeAdapter(null);
        memberSetmealList.setAdapter(cardTypeAdapter);
        cardTypeAdapter.setOnItemClickListener((adapter,view,position)->onCardTypeClick(adapter,view,position));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payTypeList.setLayoutManager(layoutManager);
        payWayAdapter = new BuyPlusMemberWayAdapter(null);
        payTypeList.setAdapter(payWayAdapter);
        payWayAdapter.setOnItemClickListener((adapter,view,position)->onPayWayClick(adapter,view,position));
    }

    private void onCardTypeClick(BaseQuickAdapter adapter, View view, int position) {
        // The selection is tracked inside the adapter, and a full refresh redraws the previously
        // selected row as well as the new one.
        cardTypeAdapter.setSelectedPosition(position);
        cardTypeAdapter.notifyDataSetChanged();
    }

    private void onPayWayClick(BaseQuickAdapter adapter, View view, int position) {
        payWayAdapter.setSelectedPosition(position);
        payWayAdapter.notifyDataSetChanged();
    }


    private void initData() {
        actionBar.setMiddleTitleAndColor("开通会员","#000000");
        actionBar.setActionBarBackground(0);
        actionBar.setBackBtnResource(R.drawable.icon_back);

        // Two independent requests start here; whichever of showPayChannels and showPlusCards runs
        // first dismisses the loading dialog opened below.
        payPresenter = new PlusCardPresenter( this,this);
        memberPresenter = new PayPresenter(this);
        HashMap<String, String> channelParams = new HashMap<>();
        channelParams.put("appId", ResourceManager.getResource("TAURUS_APP_ID"));
        // The sign is computed after appId is added, so it covers that parameter; a parameter
        // added later would not be signed.
        channelParams.put("sign", RequestParamsUtils.getSign(channelParams));
        memberPresenter.requestPayChannels(channelParams);
        payPresenter.requestPlusCards();
        showProgressDialog("加载中");
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCount++;
        // All three conditions are needed: this is not the first resume, an order was submitted
        // since the last prompt, and the order number is non-empty.
        if (resumeCount>1 && waitingForPayResult && !TextUtils.isEmpty(BuyPlusMemberActivity.orderNo)) {
            promptDialog =
                    JokePromptDialog.with(this)
                            .setContent("请确认本次交易支付状态!")
                            .setRightButtonText("已支付")
                            .setLeftButtonText("我没有支付")
                            .setOnclick(new JokePromptDialog.OnClickListener() {
                                // 已支付 (paid): shows the countdown dialog and queries the order
                                // three seconds later.
                                @Override
                                public void onRightClick(JokePromptDialog dialog, View view) {
                                    //打开三秒轮询
                                    showPayConfirmDialog();
                                    scheduleOrderCheck();
                                    dialog.dismiss();
                                }

                                // 我没有支付 (not paid): the order is still queried, but with the plain
                                // progress dialog instead of the countdown.
                                @Override
                                public void onLiftClick(JokePromptDialog dialog, View view) {
                                    //打开三秒轮询
                                    showQueryingDialog();
                                    scheduleOrderCheck();
                                    dialog.dismiss();
                                }
                            });
            promptDialog.show();
            // Cleared so later resumes do not prompt again until another order is submitted.
            waitingForPayResult = false;
        }
    }

    /**
     * 启动3秒轮询
     */
    private void scheduleOrderCheck() {
        // The timer emits a single value, 0, after three seconds, and observeOn delivers it to
        // queryOrder on the main thread.
        Flowable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> queryOrder(aLong));
    }


    private void queryOrder(Long aLong) throws Exception {
        memberPresenter.requestPayResult(BuyPlusMemberActivity.orderNo);
    }

    private void showPayConfirmDialog() {
        // An existing dialog is reused only when it is hidden. When it is null or already showing,
        // a new one is built and the field points to it.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else {
            loadingDialog = new CountdownDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }


    private void showQueryingDialog() {//正在查询支付状态的dialog
        if (progressDialog2 != null && !progressDialog2.isShowing()) {
            progressDialog2.show();
        } else {
            progressDialog2 = LightProgressDialog.create(this, "正在查询交易状态,请稍后...");
            progressDialog2.setCanceledOnTouchOutside(false);
            progressDialog2.setCancelable(false);
            progressDialog2.show();
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        // throttleFirst passes the first tap and drops any others within the next two seconds, so
        // a double tap submits one order.
        RxView.clicks(renewView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> onRenewClick(o));
    }

    /**
     * Returns quietly when no plan is selected. Any exception here is printed and dropped, so it
     * never reaches the click subscription.
     */
    private void onRenewClick(Object o) throws Exception {
        try {
            PlusCardTypeBean selectedPlusCardItem = (PlusCardTypeBean) cardTypeAdapter.getItem(cardTypeAdapter.getSelectedPosition());
            if (selectedPlusCardItem==null)return;
            discountPrice = selectedPlusCardItem.getDiscountPrice();
            SystemUserCache userCache = SystemUserCache.loadUserCache();
            // Falls back to the username when the nickname is empty.
            nickName = TextUtils.isEmpty(userCache.nickname)?userCache.username:userCache.nickname;
            // Set before submitting, so returning to this screen after leaving for a web payment
            // raises the status prompt in onResume.
            waitingForPayResult = true;
            submitOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * sdk请求订单
     */
    public void submitOrder() {
        //支付渠道
        JokePayChannelBean.PayChannelBean channelBean = (JokePayChannelBean.PayChannelBean) payWayAdapter.getItem(payWayAdapter.getSelectedPosition());
        // Reads the current selections from both adapters. The plan is looked up again here, while
        // the price was stored at tap time.
        PlusCardTypeBean selectedPlusCardItem = (PlusCardTypeBean) cardTypeAdapter.getItem(cardTypeAdapter.getSelectedPosition());
        Map<String, String> devicesParams = CommonParams.get(this);
        devicesParams.put("userId", String.valueOf(SystemUserCache.loadUserCache().userId));
        // The cast drops any fraction: a discountPrice of 9.9 is sent as 9.
        devicesParams.put("totalAmount", String.valueOf((int) discountPrice));
        devicesParams.put("plusId", selectedPlusCardItem.getId() + "");
        devicesParams.put("appId", ResourceManager.getResource("TAURUS_APP_ID"));
        devicesParams.put("platformSource", "2");

        devicesParams.put("productName", productName);
        devicesParams.put("packageName", AppUtils.getPackageName(this));

        devicesParams.put("nickName", nickName);
        devicesParams.put("versionName", "HONGGUO_3.7.8_3708010");
        // Must stay the last put, because the signature is computed over the map as it stands and
        // anything added afterwards is not covered.
        devicesParams.put("sign", RequestParamsUtils.getSign(devicesParams));

        memberPresenter.requestPayOrder(devicesParams,channelBean,this,this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showPayChannel(JokePayChannelBean mJokePayChannelBean) {

    }

    @Override
    public void showPayChannels(JokePayChannelBean mJokePayChannelBean) {
        // Skips the update if the activity is already finishing, since the response may arrive
        // after the user has left.
        if (!isFinishing()) {
            dismissProgressDialog();
            if (mJokePayChannelBean!=null && mJokePayChannelBean.getContent()!=null){
                List<JokePayChannelBean.PayChannelBean> cardItems = mJokePayChannelBean.getContent();
                payWayAdapter.setNewData(mJokePayChannelBean.getContent());
            }

        }
    }

    @Override
    public void showPayResult(JokePayResultBean result) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onFilish(String msg) {
    }


    @Override
    public void onPayFinish() {

        if (loadingDialog!=null) {
            loadingDialog.dismiss();
        }

        if (progressDialog2!=null) {
            progressDialog2.dismiss();
        }

        // Posts a CommontEvent with code 13 on EventBus before this screen closes.
        EventBus.getDefault().post(new CommontEvent(13));
        BuyPlusMemberActivity.this.finish();
    }

    @Override
    public void showError(String errorinfo) {

        // While the countdown still shows more than 1, a failed query only schedules another check
        // three seconds later; for a count of 5, polling continues. At 1 or below, the code falls
        // through to the messages below.
        if(loadingDialog != null && Integer.parseInt(loadingDialog.countText.getText().toString())>1){ //交易失败，重新轮询订单状态
            scheduleOrderCheck( );
            return;
        }

        // Each field is set to null after dismiss, so the countdown check above is skipped next
        // time and the next confirm or query builds a fresh dialog.
        if (loadingDialog!=null) {
            ToastUtils.show(this, "交易失败，如有疑问，请联系客服");
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (progressDialog2!=null) {
            ToastUtils.show(this, errorinfo);
            progressDialog2.dismiss();
            progressDialog2 = null;
        }
    }

    @Override
    public void showPlusCards(List<PlusCardTypeBean> cardList) {
        if (!isFinishing()) {
            dismissProgressDialog();
            // Moves each plan that has a remark to the front. After remove(i) and add(0), index i
            // holds the element that was just before it and was already checked, so no plan is
            // skipped. For [A, B*, C, D*], the result is [D*, B*, A, C], with the remarked plans
            // in reverse order. The list is changed in place, so it must be mutable.
            if (cardList != null && cardList.size() > 0) {
                //带备注的套餐移到列表最前面
                for (int i = 0; i < cardList.size(); i++) {
                    PlusCardTypeBean cardItem = cardList.get(i);
                    if (!TextUtils.isEmpty(cardItem.getRemark())) {
                        cardList.remove(i);
                        cardList.add(0, cardItem);
                    }
                }
                cardTypeAdapter.setNewData(cardList);
            }
        }
    }

    @Override
    public void showOrderInfo(String paySource, JokeOrderInfoBean mJokeOrderInfoBean) {
        // Chooses the payment by the source string: the SDK Alipay flow, a web page for the two H5
        // sources, or an error for any other source.
        switch (paySource) {
            case "appalipay"://支付宝sdk支付

                // SDK payment reports back through its own callback, so the onResume prompt is
                // turned off for it.
                waitingForPayResult = false;
                payment = new JokeAliPay(new JokeAliPay.AliPayResult() {
                    @Override
                    public void aliPayResult(PayResult result) {
                        // The order is queried only when the plugin holds a non-empty order
                        // number; the result object itself is not inspected.
                        if (!TextUtils.isEmpty(JokePlugin.JokeOrderNo)) {
                            BuyPlusMemberActivity.this.showQueryingDialog();
                            BuyPlusMemberActivity.this.scheduleOrderCheck();
                        }
                    }
                });
                payment.pay(this,mJokeOrderInfoBean);
                break;
            case "wapappwmalipay"://h5支付宝
            case "wapappwmwechatpay"://h5微信
                // Without a pay URL the web payment cannot open, so the error path runs and no
                // payment object is created.
                if (TextUtils.isEmpty(mJokeOrderInfoBean.getContent().getPayUrl())){
                    showError("支付异常");
                    return;
                }
                payment = new JokeWapPay("joke_H5",mJokeOrderInfoBean.getContent().getPayUrl());
                payment.pay(this,null);
                break;
            default:
                showError("无此支付通道");
                break;
        }
    }
}
