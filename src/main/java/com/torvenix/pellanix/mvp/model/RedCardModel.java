/*
 * Fetches red-card data and its paged use records from BamenCashFlowClient, each as an unexecuted
 * retrofit2 Call with a String-valued params map.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.RedCardBean;
import com.torvenix.pellanix.data.cashflow.UseRecordsBean;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.http.BamenCashFlowClient;
import com.torvenix.pellanix.mvp.contract.RedCardContract;

import java.util.Map;

import retrofit2.Call;

public class RedCardModel implements RedCardContract.Api {
    /**
     * Use records arrive inside ModelPageInfo, as in BillModel, while fetchRedCards returns a
     * plain RedCardBean in DataObject.
     */
    @Override
    public Call<DataObject<ModelPageInfo<UseRecordsBean>>> fetchUseRecords(Map<String, String> params) {
        return BamenCashFlowClient.getInstance().getUseRecords(params);
    }

    @Override
    public Call<DataObject<RedCardBean>> fetchRedCards(Map<String, String> params) {
        return BamenCashFlowClient.getInstance().getRedCard(params);
    }
}
