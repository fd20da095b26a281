/*
 * Drives payment: loads the available channels, creates an order on the server, hands the order
 * data to the payment plugin, and later checks the order's result. requestPay and requestPayOrder
 * set payPending and write the new order number into static fields of activities. requestPayResult
 * reports success only while payPending is set, and clears it afterwards. So a result check before
 * any order was created, or a second check after a success, reaches the view as the payment-failed
 * message. Every request runs on io and delivers on the main thread.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pellanix.basecommonlib.entity.SdkPayOrderBean;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.cashflow.PayResultBean;
import com.torvenix.pellanix.mvp.contract.PayContract;
import com.torvenix.pellanix.mvp.model.PayModel;
import com.torvenix.pellanix.mvp.ui.activity.BuyPlusMemberActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BmRechargeActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.PaymentPageActivity;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.ui.present.JokePayImpl;
import com.torvenix.plugin.pay.ui.view.JokePayView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PayPresenter extends BaseRxPresenter implements PayContract.Presenter {

    /**
     * Model Api
     */
    private PayContract.Api model;
    /**
     * View 层接口
     */
    private PayContract.View2 view;

    /**
     * 支付标识，用于去第三方应用支付后检查是否支付成功使用
     */
    private boolean payPending = false;

    /**
     * 构造函数,为 View 和 Model 层接口赋值
     */
    public PayPresenter(PayContract.View2 view) {
        this.view = view;
        this.model = new PayModel();
    }

    /**
     * 请求支付通道数据
     */
    @Override
    public void requestPayChannels(HashMap<String, String> map) {
        model.fetchPayChannels(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber(){

            @Override
            public void onNext(Object value) {
                handleChannels((JokePayChannelBean) value);
            }

            public void handleChannels(JokePayChannelBean jokePayChannelBean) {
                // When handleErrorCode returns true the view gets nothing, whereas a null bean, a
                // status other than 1 or an error all show null channels.
                if(jokePayChannelBean!=null&& handleErrorCode(jokePayChannelBean.getStatus(),jokePayChannelBean.getMsg())){
                    return ;
                }
                if(jokePayChannelBean!=null&&jokePayChannelBean.getStatus()==1){
                    if(view!=null){
                        view.showPayChannels(jokePayChannelBean);
                    }
                }else{
                    if(view!=null){
                        view.showPayChannels(null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if(view!=null){
                    view.showPayChannels(null);
                }
            }
        });
    }

    /**
     * 请求支付结果
     */
    @Override
    public void requestPayResult(String appOrderId) {
        model.fetchPayResult(appOrderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber(){

            @Override
            public void onNext(Object value) {
                handlePayResult((PayResultBean) value);
            }

            public void handlePayResult(PayResultBean payResultBean) {
                if(payResultBean !=null&& payResultBean.getStatus()==1){
                    // A payStatus of 1 finishes only if this presenter has an order pending. Any
                    // other payStatus, or a 1 with nothing pending, shows the payment-failed text;
                    // a null bean or a status other than 1 shows the server-error text instead.
                    if(payResultBean.getContent().getPayStatus()==1&&
                            payPending){
                        // The flag is cleared before notifying, so a repeated check for the same
                        // order no longer finishes the payment.
                        payPending = false ;
                        if(view!=null){
                            view.onPayFinish();
                        }
                    }else{
                        // 支付失败
                        if(view!=null){
                            view.showError("支付失败");
                        }
                    }
                }else{
                    if(view!=null){
                        view.showError("服务器异常");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if(view!=null){
                    view.showError("服务器异常");
                }
            }
        });
    }

    /**
     * 调起支付
     */
    @Override
    public void requestPay(final Bundle bundle, Map<String, String> params, JokePayChannelBean.PayChannelBean channel, JokePayView payView, Context context) {

        model.createPayOrder(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber(){

            @Override
            public void onNext(Object value) {
                handleSdkOrder((SdkPayOrderBean) value);
            }

            public void handleSdkOrder(SdkPayOrderBean sdkPayOrderBean) {
                // Only status 1 does anything here. For a null bean or any other status the order
                // is dropped with no view call, and payPending is left as it was.
                if(sdkPayOrderBean!=null&& sdkPayOrderBean.status==1){
                    payPending = true;
                    // These are static fields, so the order number outlives this callback and is
                    // visible to any instance of those activities.
                    PaymentPageActivity.orderId = sdkPayOrderBean.content.orderNo;
                    BmRechargeActivity.orderNo = sdkPayOrderBean.content.orderNo;
                    bundle.putString("appOrderNo",sdkPayOrderBean.content.orderNo);
                    bundle.putString("notifyUrl",sdkPayOrderBean.content.notifyUrl);
                    bundle.putString("attach", String.valueOf(sdkPayOrderBean.content.attach));
                    // TextUtils.isEmpty treats null and empty alike, so roleName falls back to
                    // username in both cases.
                    bundle.putString("roleName", TextUtils.isEmpty(SystemUserCache.loadUserCache().nickname)?
                            SystemUserCache.loadUserCache().username:
                            SystemUserCache.loadUserCache().nickname);
                    bundle.putString("appId", sdkPayOrderBean.content.appId);
                    bundle.putString("signature", sdkPayOrderBean.content.signature);

                    HashMap<String, String> map = new HashMap<>();
                    // 传递payParams map参数到插件
                    for(String key: bundle.keySet()){
                        map.put(key, bundle.getString(key));
                    }
                    map.put("packageName", AppUtils.getPackageName(context));
                    JokePayImpl.selH5OrAppByCF(channel, map, payView, context);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 请求支付订单
     */
    @Override
    public void requestPayOrder(final Map<String, String> payParams, JokePayChannelBean.PayChannelBean channel, JokePayView payView, final Context context) {
        model.createSdkOrder(payParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber(){

            @Override
            public void onNext(Object value) {
                handleSdkOrder((SdkPayOrderBean) value);
            }

            public void handleSdkOrder(SdkPayOrderBean sdkPayOrderBean) {
                // Unlike requestPay, this path builds the map from scratch and copies totalAmount,
                // userId and productName from payParams. A failed order shows a toast with the
                // server message, or a fixed text when the bean is null.
                if(sdkPayOrderBean!=null&& sdkPayOrderBean.status==1){
                    payPending = true;
                    BuyPlusMemberActivity.orderNo = sdkPayOrderBean.content.orderNo;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("appOrderNo",sdkPayOrderBean.content.orderNo);
                    map.put("notifyUrl",sdkPayOrderBean.content.notifyUrl);
                    map.put("attach", String.valueOf(sdkPayOrderBean.content.attach));
                    map.put("roleName", TextUtils.isEmpty(SystemUserCache.loadUserCache().nickname)?
                            SystemUserCache.loadUserCache().username:
                            SystemUserCache.loadUserCache().nickname);
                    map.put("appId", sdkPayOrderBean.content.appId);
                    map.put("signature", sdkPayOrderBean.content.signature);
                    map.put("packageName", AppUtils.getPackageName(context));
                    map.put("totalAmount",payParams.get("totalAmount"));
                    map.put("userId",payParams.get("userId"));
                    map.put("productName",payParams.get("productName"));
                    JokePayImpl.selH5OrAppByCF(channel, map, payView, context);
                }else{
                    ToastUtils.show(context, sdkPayOrderBean == null ? "请求失败" :sdkPayOrderBean.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The toast comes after the base onError, so the default subscriber's error
                // handling runs first.
                ToastUtils.show(context, "请求失败");
            }
        });

    }
}
