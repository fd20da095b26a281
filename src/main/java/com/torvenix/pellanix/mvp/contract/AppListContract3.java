/*
 * Declares the view, model and presenter interfaces for loading an app list, a page of apps and
 * extra app data. Model loaders take a parameter map and return RxJava Flowables of DataObject
 * wrappers, presenter requests take the same maps and return nothing, and the view gets either a
 * raw DataObject or the unwrapped list.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * APP列表契约
 */
public interface AppListContract3 {

    interface View2 {
        void showResult(DataObject result);
        void showAppList(List<AppInfoEntity> result);
    }

    interface Model {
        Flowable<DataObject> loadAppExtra(Map<String, Object> params);

        Flowable<DataObject<List<AppInfoEntity>>> loadAppList(Map<String, Object> params);

        Flowable<DataObject<List<AppInfoEntity>>> loadAppPage(Map<String, Object> params);
    }

    interface Presenter {
        void requestAppExtra(Map<String, Object> params);

        void requestAppList(Map<String, Object> params);

        void requestAppPage(Map<String, Object> params);
    }
}
