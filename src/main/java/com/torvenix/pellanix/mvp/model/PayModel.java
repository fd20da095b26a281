/*
 * Groups payment calls that all return Flowables. Channel lookup, order query and order creation
 * go to BamenCashFlowClient, while buyPlusCard goes to MemberCenterModule.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.SdkPayOrderBean;
import com.torvenix.pellanix.data.cashflow.PayResultBean;
import com.torvenix.pellanix.http.BamenCashFlowClient;
import com.torvenix.membercenter.http.MemberCenterModule;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.pellanix.mvp.contract.PayContract;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class PayModel implements PayContract.Api {
    /**
     * Requires a HashMap rather than any Map, so a caller holding another Map implementation must
     * copy it into a HashMap first.
     */
    @Override
    public Flowable<JokePayChannelBean> fetchPayChannels(HashMap<String, String> params) {
        return BamenCashFlowClient.getInstance().getChannel(params);
    }

    @Override
    public Flowable<PayResultBean> fetchPayResult(String orderNo) {
        return BamenCashFlowClient.getInstance().queryOrder(orderNo);
    }

    /**
     * createPayOrder and createSdkOrder reach different clients, yet both yield SdkPayOrderBean,
     * so a caller can read either result with one type.
     */
    @Override
    public Flowable<SdkPayOrderBean> createPayOrder(Map<String, String> params) {
        return BamenCashFlowClient.getInstance().createBmbPayOrder(params);
    }

    @Override
    public Flowable<SdkPayOrderBean> createSdkOrder(Map<String, String> params) {
        return MemberCenterModule.getInstance().buyPlusCard(params);
    }
}
