/*
 * Provides the cash-flow Model3 requests: the new-year data from BamenApiClient and order numbers
 * from BamenCashFlowClient come back as Retrofit Calls that the caller must run, while pay-channel
 * switches come back as a Flowable.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.NewYearBean;
import com.torvenix.pellanix.data.cashflow.OrderBean;
import com.torvenix.pellanix.data.cashflow.PayAisleInfoBean;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.http.BamenCashFlowClient;
import com.torvenix.pellanix.mvp.contract.CashFlowContract;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class NewYearModel implements CashFlowContract.Model3 {
    @Override
    public Call<NewYearBean> loadNewYear() {
        return BamenApiClient.getInstance().getNewYear();
    }

    @Override
    public Call<DataObject<OrderBean>> loadOrder(Map<String, String> objectMap) {
        return BamenCashFlowClient.getInstance().getOrderNo(objectMap);
    }

    @Override
    public Flowable<PayAisleInfoBean> loadPayAisle(HashMap<String, String> params) {
        // Requires a HashMap rather than any Map, so callers must build that concrete type.
        return BamenCashFlowClient.getInstance().getPayChannelSwitch(params);
    }
}
