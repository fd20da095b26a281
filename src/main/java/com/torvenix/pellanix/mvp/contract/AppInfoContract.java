/*
 * Declares a single Observable request for a DataObject-wrapped AppInfoEntity list, a matching
 * View entry point, and a Callback with one list hook plus clear, retry, message, loading and
 * finish hooks.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface AppInfoContract {

    interface AppInfoApi {
        Observable<DataObject<List<AppInfoEntity>>> requestAppInfo(Map<String, Object> apps);
    }

    interface AppInfoView {
        void showAppInfo(Map<String, Object> apps);
    }

    interface AppInfoCallback {
        void onAppInfoCleared();

        void onAppInfoRetry();

        /**
         * The list type matches what requestAppInfo wraps in a DataObject; the boolean is passed
         * alongside it.
         */
        void onAppInfoListLoaded(boolean loadLatter, List<AppInfoEntity> appItemList);

        void onAppInfoMessage(String message);

        void hideLoading2();

        void onAppInfoFinish();
    }

}
