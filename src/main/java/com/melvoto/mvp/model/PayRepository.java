/*
 * Provides the data calls of the payment flow and keeps no state. The buy application goes to
 * buyGoods on AccountTransactionRequest. Pay channels, order creation, result lookup by order
 * number and the balance come from the AccountTransactionHttp singleton. Every params map here has
 * string keys and string values, unlike the Object-valued maps of the other repositories.
 */
package com.melvoto.mvp.model;

import com.melvoto.http.AccountTransactionHttp;
import com.melvoto.http.AccountTransactionRequest;
import com.melvoto.mvp.bean.ApplyBean;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtPayResultBean;
import com.melvoto.mvp.bean.AtSdkPayOrderBean;
import com.melvoto.mvp.bean.BmBiAccoutBean;
import com.melvoto.mvp.contract.JokePayContract;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * Description:支付流程中，获取数据
 */
public class PayRepository implements JokePayContract.Model {
    @Override
    public Flowable<AtDataObject<ApplyBean>> requestPayApply(Map<String, String> params) {
        return AccountTransactionRequest.getInstance().buyGoods(params);
    }

    @Override
    public Flowable<JokePayChannelBean> requestPayChannels(Map<String, String> params) {
        return AccountTransactionHttp.getInstance().getPayChannel(params);
    }

    @Override
    public Flowable<AtPayResultBean> requestPayResult(String orderNo) {
        return AccountTransactionHttp.getInstance().queryPayResult(orderNo);
    }

    @Override
    public Flowable<AtSdkPayOrderBean> createPayOrder(Map<String, String> params) {
        return AccountTransactionHttp.getInstance().createPaymentOrder(params);
    }

    @Override
    public Flowable<AtDataObject<BmBiAccoutBean>> requestBalance() {
        return AccountTransactionHttp.getInstance().getBiAccount();
    }
}
