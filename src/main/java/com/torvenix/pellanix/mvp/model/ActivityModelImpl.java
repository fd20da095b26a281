/*
 * Supplies the activity-list contract with paged activity lists from BamenApiClient2, returned as
 * Flowables.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.ActivityEntity;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.ActivityListContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class ActivityModelImpl implements ActivityListContract.ActivityListApi {
    /**
     * Passes the app id, page number and options map unchanged to getActivityList.
     */
    @Override
    public Flowable<DataObject<List<ActivityEntity>>> requestActivityList(int appId, int page, Map<String, String> options) {
        return BamenApiClient2.getInstance().getActivityList(appId, page, options);
    }

    /**
     * Takes the same arguments and returns the same type as requestActivityList, but is routed to
     * getActivityListWithoutLogin.
     */
    @Override
    public Flowable<DataObject<List<ActivityEntity>>> requestMoreActivities(int appId, int page, Map<String, String> options) {
        return BamenApiClient2.getInstance().getActivityListWithoutLogin(appId, page, options);
    }
}
