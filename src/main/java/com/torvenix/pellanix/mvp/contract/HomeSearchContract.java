/*
 * Declares the home-search contract, with the View listed before the Api. The Api has four
 * Observable requests over Object-valued maps; three return AppInfoEntity lists and one returns
 * search labels. Of these results, only the labels have a typed Callback method.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.homepage.HomeSearchLabel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface HomeSearchContract {

    interface HomeSearchView {
        void showHomeSearchHint(String keyword);

        /**
         * showHomeSearchPage takes these same three arguments and adds two longs after them.
         */
        void showHomeSearchResult(String appName, String packageName, boolean value);

        void clearHomeSearch();

        void showHomeSearchPage(String appName, String packageName, boolean value, long k, long p);

        /**
         * The show and update status methods share the signature (appName, installed).
         */
        void showHomeSearchStatus(String appName, boolean installed);

        void updateHomeSearchStatus(String appName, boolean installed);
    }

    interface HomeSearchApi {
        /**
         * The three app requests share a return type and differ only in name and in the map
         * passed.
         */
        Observable<DataObject<List<AppInfoEntity>>> requestHomeSearchApps(Map<String, Object> object);

        Observable<DataObject<List<AppInfoEntity>>> requestHomeSearchHot(Map<String, Object> name);

        Observable<DataObject<List<AppInfoEntity>>> requestHomeSearchRecent(Map<String, Object> id);

        //搜索标签
        Observable<DataObject<List<HomeSearchLabel>>> requestHomeSearchLabels(Map<String, Object> type);
    }

    interface HomeSearchCallback {
        void onHomeSearchLabelsLoaded(List<HomeSearchLabel> labels);

        void scope();
    }

}
