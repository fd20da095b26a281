/*
 * Wraps BamenCashFlowClient's paged bill and flowing-record queries as retrofit2 Calls, passing
 * the string map through unchanged. A returned Call does nothing until the caller runs execute or
 * enqueue, and one Call instance can run only once.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.BillBean;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.http.BamenCashFlowClient;
import com.torvenix.pellanix.mvp.contract.BillListContract;

import java.util.Map;

import retrofit2.Call;

public class BillModel implements BillListContract.Api {
    @Override
    public Call<DataObject<ModelPageInfo<BillBean>>> fetchBillList(Map<String, String> params) {
        return BamenCashFlowClient.getInstance().getBillList(params);
    }

    @Override
    public Call<DataObject<ModelPageInfo<FlowingInfo>>> fetchFlowingList(Map<String, String> params) {
        return BamenCashFlowClient.getInstance().getFlowingList(params);
    }
}
