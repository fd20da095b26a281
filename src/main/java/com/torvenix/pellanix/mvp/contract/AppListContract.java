/*
 * Declares the roles for loading a first page of apps and appending later pages. It is a class
 * rather than an interface, so its nested interfaces are declared public explicitly.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/** 应用列表 */
public class AppListContract {

    public interface View2 {
        void showAppList(List<AppInfoEntity> data);
        void showListError(int code, String errorMsg);
        void showMoreApps(List<AppInfoEntity> data);
    }

    public interface Presenter {
        void requestList(int page);
        void requestMore(int page);
    }

    public interface Api {
        /**
         * Both fetches take a String tag plus a parameter map and yield the same list type.
         */
        Flowable<DataObject<List<AppInfoEntity>>> fetchAppList(String tag, Map<String, Object> map);
        Flowable<DataObject<List<AppInfoEntity>>> fetchRecommendList(String tag, Map<String, Object> map);
    }

}
