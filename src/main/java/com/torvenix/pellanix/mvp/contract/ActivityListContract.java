/*
 * Declares the activity-list contract: the Api side returns RxJava Flowables of DataObject-wrapped
 * ActivityEntity lists for a first page and for later pages, the View side takes only page and
 * type, and the Callback receives a plain list.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.ActivityEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface ActivityListContract {

    interface ActivityListApi {
        //活动列表
        Flowable<DataObject<List<ActivityEntity>>> requestActivityList(
                int page, int type, Map<String, String> map);

        //更多活动列表
        Flowable<DataObject<List<ActivityEntity>>> requestMoreActivities(
                int page, int type, Map<String, String> map);
    }

    /**
     * These methods carry no Map, so an implementation that forwards to ActivityListApi has to
     * supply the Map<String, String> those requests require.
     */
    interface ActivityListView {
        //活动列表
        void showActivityList(int page, int type);

        //更多活动列表
        void showMoreActivities(int page, int type);
    }

    interface ActivityListCallback {
        void onActivityListLoaded(List<ActivityEntity> activities);
    }
}
