/*
 * Backs home search by sending an Object-valued options map to one of four BamenApiClient2 list
 * endpoints and returning its Observable. The methods keep no state and do not depend on each
 * other.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.homepage.HomeSearchLabel;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.HomeSearchContract;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class HomeModelImpl implements HomeSearchContract.HomeSearchApi {
    @Override
    public Observable<DataObject<List<AppInfoEntity>>> requestHomeSearchApps(Map<String, Object> options) {
        return BamenApiClient2.getInstance().getCommonList(options);
    }

    /**
     * Hot results come from getAppSearchList.
     */
    @Override
    public Observable<DataObject<List<AppInfoEntity>>> requestHomeSearchHot(Map<String, Object> options) {
        return BamenApiClient2.getInstance().getAppSearchList(options);
    }

    /**
     * Recent results come from getAppKaiFuList.
     */
    @Override
    public Observable<DataObject<List<AppInfoEntity>>> requestHomeSearchRecent(Map<String, Object> options) {
        return BamenApiClient2.getInstance().getAppKaiFuList(options);
    }

    /**
     * Labels come from fuzzySearch. This is the only method here whose list holds HomeSearchLabel
     * rather than AppInfoEntity.
     */
    @Override
    public Observable<DataObject<List<HomeSearchLabel>>> requestHomeSearchLabels(Map<String, Object> options) {
        return BamenApiClient2.getInstance().fuzzySearch(options);
    }
}
