/*
 * Serves the app-list contract by forwarding each request map unchanged to the BamenApiClient2
 * instance and returning its Flowable, so the caller decides when to subscribe and how to handle
 * errors; the class keeps no state, so the three loads can run in any order.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.AppListContract3;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class AppListModel2 implements AppListContract3.Model {

    @Override
    public Flowable<DataObject<List<AppInfoEntity>>> loadAppList(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getCollectList("", params);
    }

    @Override
    public Flowable<DataObject<List<AppInfoEntity>>> loadAppPage(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getMyPlayList("", params);
    }

    @Override
    public Flowable<DataObject> loadAppExtra(Map<String, Object> map) {
        // Unlike the two list loaders, this passes only the map, with no leading string argument,
        // and yields a DataObject with no typed payload.
        return BamenApiClient2.getInstance().cancelCollect(map);
    }
}
