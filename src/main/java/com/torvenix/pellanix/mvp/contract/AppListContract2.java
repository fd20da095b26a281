/*
 * Declares an app-list contract with one Observable request over a Map, a View entry point taking
 * the same Map, and a Callback that also acts as a ScopedPresenter for AppListView.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.upload.ScopedPresenter;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface AppListContract2 {

    interface AppListApi {
        Observable<DataObject<List<AppInfoEntity>>> requestAppList(Map<String, Object> pageList);
    }

    interface AppListView {
        void showAppList(Map<String, Object> pageList);
    }

    /**
     * This is the only callback in these contracts that extends another interface, so implementers
     * must also satisfy ScopedPresenter for AppListView.
     */
    interface AppListCallback extends ScopedPresenter<AppListView> {

        void onAppListError(String error);

        void onAppListLoaded(boolean refresh, List<AppInfoEntity> appItemList);

        /**
         * These five hooks carry no data. Within this callback, items arrive through
         * onAppListLoaded and failure text through onAppListError.
         */
        void onAppListStart();
        void onAppListRefresh();
        void onAppListEmpty();
        void onAppListFinish();
        void onAppListCancel();

    }

}
