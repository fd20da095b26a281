/*
 * Fetches card voucher data by handing the string parameter map to
 * BamenCashFlowClient.getCardVoucher and returning the Retrofit Call, which sends nothing until
 * the caller executes or enqueues it.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.CardWrapBean;
import com.torvenix.pellanix.http.BamenCashFlowClient;
import com.torvenix.pellanix.mvp.contract.CardWrapContract;

import java.util.Map;

import retrofit2.Call;

public class CardWrapModel implements CardWrapContract.CardWrapApi{

    @Override
    public Call<DataObject<CardWrapBean>> requestCardWrap(Map<String, String> params) {
        return BamenCashFlowClient.getInstance().getCardVoucher(params);
    }
}
