/*
 * Drives the charge flow: reading the balance, applying for a pay order, loading pay channels,
 * creating a pay order and handing it to the pay plugin, and checking the payment result. All
 * requests run on the io scheduler and report to the view on the main thread. pay and
 * checkPayResult share the payPending flag. pay sets it once the order is created, and
 * checkPayResult accepts a paid status only while the flag is set, clearing it so that a second
 * check reports failure. pay also writes the order and trade numbers into static fields of
 * BuyNowActivity, and resets tradeNo to empty when it fails.
 */
package com.melvoto.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvoto.mvp.bean.ApplyBean;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtPayResultBean;
import com.melvoto.mvp.bean.AtSdkPayOrderBean;
import com.melvoto.mvp.bean.BmBiAccoutBean;
import com.melvoto.mvp.contract.JokePayContract;
import com.melvoto.mvp.model.PayRepository;
import com.melvoto.mvp.view.activity.BuyNowActivity;
import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.ui.present.JokePayImpl;
import com.torvenix.plugin.pay.ui.view.JokePayView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 充值
 */
public class PayPresenter extends BaseRxPresenter implements JokePayContract.Presenter {

    private JokePayContract.Model model;
    private JokePayContract.View2 view;
    private Context context;

    public PayPresenter(Context context, JokePayContract.View2 view) {
        this.view = view;
        this.model = new PayRepository();
        this.context = context;
    }

    @Override
    public void start() {
        model.requestBalance()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<BmBiAccoutBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        // DefaultSubscriber's own onError runs before the view is given
                        // showBalance(null).
                        super.onError(e);
                        if(view!=null){
                            view.showBalance(null) ;
                        }
                    }

                    @Override
                    public void onNext(AtDataObject<BmBiAccoutBean> obj) {
                        // Unlike the list presenters, a response consumed by handleErrorCode is
                        // still toasted here, and the view still gets showBalance(null).
                        if (obj != null && handleErrorCode(obj.getStatus(), obj.getMsg())) {
                            ToastUtils.show(context, obj.getMsg());
                            if(view!=null){
                                view.showBalance(null) ;
                            }
                            return;
                        }
                        // Status 1 passes the content to the view as it is; any other status
                        // toasts the server message and shows null.
                        if(obj.getStatus()==1){
                            if(view!=null){
                                view.showBalance(obj.getContent()) ;
                            }
                        }else{
                            ToastUtils.show(context, obj.getMsg());
                            if(view!=null){
                                view.showBalance(null) ;
                            }
                        }

                    }
                });
    }

    @Override
    public void submitPay(String rechargeActivityInfoId, String amount, String bmbOrderNo) {
        // The base map comes from CommonParams.get(context), and the order fields are then added to
        // it.
        Map<String, String> params = CommonParams.get(context);
        // The amount is sent as the string it was given, under the key "price".
        params.put("id", rechargeActivityInfoId);
        params.put("price", amount);
        params.put("bmbOrderNo", bmbOrderNo);

        model.requestPayApply(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<ApplyBean>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            // A transport failure is reported as status -1 with empty text. A null
                            // response also gets -1, but with a fixed message.
                            view.showPayStatus("", -1);
                        }
                    }

                    @Override
                    public void onNext(AtDataObject<ApplyBean> obj) {
                        if (obj != null) {
                            // On status 1 only the order number is forwarded, through
                            // showPayResult2. Otherwise handleErrorCode runs, and the server
                            // message and status still go to showPayStatus.
                            if (obj.getStatus() == 1) {
                                if (view != null) {
                                    view.showPayResult2(obj.getContent().getOrderNo());
                                }
                            } else {
                                handleErrorCode(obj.getStatus(), obj.getMsg());
                                if (view != null) {
                                    view.showPayStatus(obj.getMsg(), obj.getStatus());
                                }
                            }
                        } else {
                            if (view != null) {
                                view.showPayStatus("支付失败，请稍后重试", -1);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadPayChannels(Map<String, String> orderMap) {
        // orderMap is sent to the model unchanged.
        model.requestPayChannels(orderMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<JokePayChannelBean>() {
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showPayChannels(null);
                        }
                    }

                    @Override
                    public void onNext(JokePayChannelBean obj) {
                        // Channels are shown only for status 1. A handled error code returns with
                        // no view call, and everything else, including a transport error, gives
                        // showPayChannels(null).
                        if (obj != null && handleErrorCode(obj.getStatus(), obj.getMsg()))return;
                        if (obj != null && obj.getStatus() == 1) {
                            if (view != null) {
                                view.showPayChannels(obj);
                            }
                        } else {

                            if (view != null) {
                                view.showPayChannels(null);
                            }
                        }

                    }
                });
    }

    @Override
    public void checkPayResult(String orderNo) {
        model.requestPayResult(orderNo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtPayResultBean>() {

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError("服务器异常");
                        }
                    }

                    @Override
                    public void onNext(AtPayResultBean obj) {
                        // When handleErrorCode consumes the response, the method returns with no
                        // view callback.
                        if (obj != null && handleErrorCode(obj.getStatus(), obj.getMsg())) {
                            return;
                        }

                        if (obj != null && obj.getStatus() == 1) {
                            // Success needs status 1, a pay status of 1 and a payment still
                            // pending from pay(). For example, a second check of the same paid
                            // order finds payPending false and shows "支付失败".
                            if (obj.getContent().getPayStatus() == 1
                                    && payPending) {//充值成功
                                payPending = false;
                                if (view != null) {
                                    view.showLoading2();
                                }
                            } else {//支付失败
                                if (view != null) {
                                    view.showError("支付失败");
                                }
                            }
                        } else {
                            if (view != null) {
                                view.showError(obj.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Set by pay() when the order is created and cleared by the first successful checkPayResult.
     * It lives on the presenter instance, so both calls must go through the same instance.
     */
    private boolean payPending = false;
    /**
     * 发起支付
     */
    @Override
    public void pay(Bundle bundle, Map<String, String> orderMap, JokePayChannelBean.PayChannelBean channelBean, JokePayView payView, Context context) {
        // The pay order is created from orderMap first. The bundle is filled and the plugin called
        // only when the returned status is 1.
        model.createPayOrder(orderMap)//创建支付订单
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtSdkPayOrderBean>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a request failure tradeNo is reset to empty, so the previous trade
                        // number is not kept.
                        BuyNowActivity.tradeNo="";
                    }

                    @Override
                    public void onNext(AtSdkPayOrderBean obj) {
                        if (obj != null && obj.status == 1) {
                            // Set before the plugin starts, so a later checkPayResult can accept a
                            // paid status.
                            payPending = true;
                            BuyNowActivity.orderNo = obj.content.orderNo;
                            BuyNowActivity.tradeNo = obj.content.bmbOrderNo;
                            bundle.putString("appOrderNo", obj.content.orderNo);
                            bundle.putString("notifyUrl", obj.content.notifyUrl);
                            bundle.putString("attach", String.valueOf(obj.content.attach));
                            // The role name is the cached nickname, or the username when the
                            // nickname is empty.
                            bundle.putString("roleName", TextUtils.isEmpty(SystemUserCache.loadUserCache().nickname)?SystemUserCache.loadUserCache().username:SystemUserCache.loadUserCache().nickname);
                            bundle.putString("appId", obj.content.appId);
                            bundle.putString("signature", obj.content.signature);

                            // Every bundle entry, including any the caller put there, is copied
                            // into the map with Bundle.getString, so entries that are not strings
                            // come out as null. The current process name is then added under
                            // "packageName".
                            HashMap<String, String> map = new HashMap<>();
                            for (String key:bundle.keySet()) {
                            map.put(key,bundle.getString(key));
                            }
                            map.put("packageName", com.pellanix.basecommonlib.utils.AppInfoUtils.getCurrentProcessName(context));

                            // The plugin gets the chosen channel, the map, the pay view and the
                            // context passed to this method, not the presenter's own context.
                            JokePayImpl.selH5OrAppByCF(channelBean,  map, payView,context);
                        } else {
                            // The failure toast uses the presenter's context rather than the
                            // parameter.
                            ToastUtils.show(PayPresenter.this.context, obj.msg);
                            BuyNowActivity.tradeNo="";
                        }
                    }
                });
    }
}
