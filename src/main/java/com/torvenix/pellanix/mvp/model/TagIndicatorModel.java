/*
 * Supplies the tag-indicator contract with two independent requests: tab indicators for a channel
 * from HomeLayoutApiClient, the same call IndicatorModel makes, and a tag list from
 * BamenApiClient2 built from the given map.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.TagListEntity;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.http.homeapi.HomeLayoutApiClient;
import com.torvenix.pellanix.mvp.contract.IndicatorTagContract;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class TagIndicatorModel implements IndicatorTagContract.Model {


    @Override
    public Observable<DataObject<BmIndicatorEntity>> loadIndicator(String channel) {
        return HomeLayoutApiClient.getInstance().fetchTabIndicators(channel);
    }

    @Override
    public Observable<DataObject<List<TagListEntity>>> loadTagList(Map<String, Object> map) {
        // Both results are Observables, so callers can combine them without converting between Rx
        // types.
        return BamenApiClient2.getInstance().getTagsList(map);
    }
}
