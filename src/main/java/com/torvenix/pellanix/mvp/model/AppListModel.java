/*
 * Fetches app lists for a resveId from BamenApiClient2 and returns the client's Flowables
 * unchanged; the two methods differ only in the client call they make.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.AppListContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class AppListModel implements AppListContract.Api {
    @Override
    public Flowable<DataObject<List<AppInfoEntity>>> fetchAppList(String resveId, Map<String, Object> params) {
        return BamenApiClient2.getInstance().getCollectList(resveId, params);
    }

    /**
     * Calls getMyPlayList with the same resveId and params shape that fetchAppList uses.
     */
    @Override
    public Flowable<DataObject<List<AppInfoEntity>>> fetchRecommendList(String resveId, Map<String, Object> params) {
        return BamenApiClient2.getInstance().getMyPlayList(resveId, params);
    }
}
