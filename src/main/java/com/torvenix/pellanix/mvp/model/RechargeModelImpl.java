/*
 * Serves recharge data from two clients. BamenApiClient provides a recharge result Flowable looked
 * up by a long code, and BamenCashFlowClient provides a paged usage-record Call.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.BmRechargeBean;
import com.torvenix.pellanix.data.cashflow.UseRecordsBean;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.http.BamenCashFlowClient;
import com.torvenix.pellanix.mvp.contract.RechargeContract;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.Call;

public class RechargeModelImpl implements RechargeContract.RechargeApi {

    @Override
    public Flowable<DataObject<BmRechargeBean>> requestRechargeBean(long activityAddCode) {
        return BamenApiClient.getInstance().rechargeSucceed(activityAddCode);
    }

    /**
     * The options are string-valued. The Call sends nothing until the caller executes or enqueues
     * it.
     */
    @Override
    public Call<DataObject<ModelPageInfo<UseRecordsBean>>> requestUseRecords(Map<String, String> options) {
        return BamenCashFlowClient.getInstance().getUseRecords(options);
    }
}
