/*
 * Declares the roles for the payment flow: listing pay channels, creating an order, paying and
 * fetching the result. Each Api method returns an RxJava Flowable of an unwrapped bean. The order
 * and pay requests take the chosen channel, a JokePayView and an Android Context, none of which
 * any Api method takes.
 */
package com.torvenix.pellanix.mvp.contract;

import android.content.Context;
import android.os.Bundle;

import com.pellanix.basecommonlib.entity.SdkPayOrderBean;
import com.torvenix.pellanix.data.cashflow.PayResultBean;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.ui.view.JokePayView;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付流程
 */
public interface PayContract {

    interface View2 {
        void showPayChannels(JokePayChannelBean info);
        void onPayFinish();
        void showError(String message);
    }

    interface Presenter {
        /**
         * Takes a concrete HashMap, matching fetchPayChannels, which declares HashMap rather than
         * Map.
         */
        void requestPayChannels(HashMap<String, String> param);
        void requestPayOrder(Map<String, String> param, JokePayChannelBean.PayChannelBean payChannel, JokePayView payView, Context context);
        /**
         * Same parameters as requestPayOrder, with an extra leading Bundle named agentBundle.
         */
        void requestPay(Bundle agentBundle, Map<String, String> param, JokePayChannelBean.PayChannelBean payChannel, JokePayView payView, Context context);
        void requestPayResult(String deviceInfo);
    }

    interface Api {
        /**
         * createSdkOrder and createPayOrder share a signature and both yield SdkPayOrderBean.
         */
        Flowable<SdkPayOrderBean> createSdkOrder(Map<String, String> map);
        Flowable<SdkPayOrderBean> createPayOrder(Map<String, String> map);
        Flowable<JokePayChannelBean> fetchPayChannels(HashMap<String, String> map);
        Flowable<PayResultBean> fetchPayResult(String deviceInfo);
    }

}
