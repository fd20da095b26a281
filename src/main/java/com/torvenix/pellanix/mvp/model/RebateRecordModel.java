/*
 * Reads rebate application records from BamenApiClient2 as a Flowable and a named common config
 * from BmCommonApiClient as an Observable, so the two results arrive on different RxJava stream
 * types.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.CommonSingleConfig;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.http.BmCommonApiClient;
import com.torvenix.pellanix.data.model.rebate.RebateApplyRecordBean;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.RebateRecordContract;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

public class RebateRecordModel implements RebateRecordContract.Api {
    @Override
    public Flowable<RebateApplyRecordBean> fetchRebateRecords(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getRebateRecordData(params);
    }

    /**
     * Makes the same getCommonSingleConfig call as HomeConfigModel.fetchSingleConfig; only the
     * name is sent.
     */
    @Override
    public Observable<DataObject<CommonSingleConfig>> fetchRebateConfig(String name) {
        return BmCommonApiClient.getInstance().getCommonSingleConfig(name);
    }
}
