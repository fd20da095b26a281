/*
 * Loads one page of real-time info entries by passing page and pageSize unchanged to
 * HomeLayoutApiClient.fetchRealTimeInfo; the model does no range checks, so any limits on these
 * values are left to the client.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.home.RealTimeInfoBean;
import com.torvenix.pellanix.http.homeapi.HomeLayoutApiClient;
import com.torvenix.pellanix.mvp.contract.RealTimeContract;

import io.reactivex.Flowable;

import java.util.List;

public class RealTimeModel implements RealTimeContract.Model {


    @Override
    public Flowable<DataObject<List<RealTimeInfoBean>>> loadRealTimeInfo(int page, int pageSize) {
        return HomeLayoutApiClient.getInstance().fetchRealTimeInfo(page,pageSize);
    }
}
