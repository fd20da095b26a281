/*
 * Fills the app-info contract with a single BamenApiClient2.getAppListByDate request. It passes
 * the caller's options map through and returns an Observable of AppInfoEntity lists.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.AppInfoContract;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class RecommendModelImpl implements AppInfoContract.AppInfoApi {

    @Override
    public Observable<DataObject<List<AppInfoEntity>>> requestAppInfo(Map<String, Object> options) {
        return BamenApiClient2.getInstance().getAppListByDate(options);
    }
}
