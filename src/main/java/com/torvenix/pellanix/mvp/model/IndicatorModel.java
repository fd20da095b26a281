/*
 * Loads tab indicator data for a channel string through HomeLayoutApiClient.fetchTabIndicators and
 * returns it as an Observable; TagIndicatorModel.loadIndicator makes the identical call.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;
import com.torvenix.pellanix.http.homeapi.HomeLayoutApiClient;
import com.torvenix.pellanix.mvp.contract.IndicatorContract;

import io.reactivex.Observable;

public class IndicatorModel implements IndicatorContract.Model {


    @Override
    public Observable<DataObject<BmIndicatorEntity>> loadIndicator(String channel) {
        return HomeLayoutApiClient.getInstance().fetchTabIndicators(channel);
    }
}
