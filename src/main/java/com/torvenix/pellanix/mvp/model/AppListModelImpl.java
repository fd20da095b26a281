/*
 * Backs the app-list screen contract with a single pass-through. The options map goes straight to
 * BamenApiClient2.getCommonList, and its Observable is returned unchanged.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.AppListContract2;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/** 
 * 描述：应用列表界面
 */
public class AppListModelImpl implements AppListContract2.AppListApi {

    /**
     * Uses the same client method as HomeModelImpl.requestHomeSearchApps.
     */
    @Override
    public Observable<DataObject<List<AppInfoEntity>>> requestAppList(Map<String, Object> options) {
        return BamenApiClient2.getInstance().getCommonList(options);
    }
}
