/*
 * Declares the payment contract: the Presenter loads pay channels, pays through a chosen channel
 * and JokePayView, submits a pay order and checks its result by id. The Model fetches balance,
 * channels, apply data and results and creates pay orders, while View2 shows loading, errors,
 * status, balance and channels. The maps here hold String values, unlike the Object-valued maps in
 * the other contracts.
 */
package com.melvoto.mvp.contract;

import android.content.Context;
import android.os.Bundle;

import com.melvoto.mvp.bean.ApplyBean;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtPayResultBean;
import com.melvoto.mvp.bean.AtSdkPayOrderBean;
import com.melvoto.mvp.bean.BmBiAccoutBean;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.ui.view.JokePayView;

import io.reactivex.Flowable;

import java.util.Map;

public interface JokePayContract {
    interface Presenter {
        void start();

        /**
         * @param bundle
         * @param params
         * @param channel
         * @param payView
         * @param context
         */
        void pay(Bundle bundle, Map<String, String> params, JokePayChannelBean.PayChannelBean channel, JokePayView payView, Context context);

        /**
         * 获取支付渠道
         *
         * @param params
         */
        void loadPayChannels(Map<String, String> params);

        /**
         * Takes the same String id that Model.requestPayResult takes.
         */
        void checkPayResult(String id);

        /**
         * 交易支付接口
         *
         * @param orderId
         * @param payType
         * @param payMoney
         */
        void submitPay(String orderId, String payType, String payMoney);
    }

    interface Model {
        Flowable<AtDataObject<BmBiAccoutBean>> requestBalance();

        /**
         * 根据查询交易结果
         *
         * @param id
         * @return
         */
        Flowable<AtPayResultBean> requestPayResult(String id);

        Flowable<AtDataObject<ApplyBean>> requestPayApply(Map<String, String> map);

        Flowable<JokePayChannelBean> requestPayChannels(Map<String, String> params);

        /**
         * 交易支付接口
         *
         * @param map
         * @return
         */
        Flowable<AtSdkPayOrderBean> createPayOrder(Map<String, String> map);
    }

    interface View2 {
        void showLoading2();

        void showError(String message);

        /**
         * 显示支付结果
         *
         * @param status
         */
        void showPayResult2(String status);

        /**
         * Pairs the status string with an int smsEmail value, whereas showPayResult2 carries the
         * status alone.
         */
        void showPayStatus(String status, int smsEmail);

        void showBalance(BmBiAccoutBean dataBean);


        /**
         * 显示支付渠道
         *
         * @param payChannels
         */
        void showPayChannels(JokePayChannelBean payChannels);
    }
}
