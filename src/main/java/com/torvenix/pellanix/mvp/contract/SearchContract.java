/*
 * Declares the search contract. The tab list and fuzzy search are Retrofit Calls, and hot words
 * are a Flowable; all three take Object-valued maps. The View mirrors each request, and the
 * Callback receives the tab data and plain lists.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.DataSet;
import com.torvenix.pellanix.data.model.appinfo.FuzzySearchInfo;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.torvenix.pellanix.data.model.home.BmHomeTabListData;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public interface SearchContract {

    interface SearchApi {
        //搜索tab列表
        Call<BmHomeTabListData> requestSearchTabs(Map<String, Object> tabs);

        //模糊搜索
        Call<DataSet<FuzzySearchInfo>> requestFuzzySearch(Map<String, Object> fuzzy);

        //热词
        Flowable<DataObject<List<HotWordsInfo>>> requestHotWords(Map<String, Object> hot);
    }

    interface SearchView {
        //搜索tab列表
        void showSearchTabs(Map<String, Object> tabs);

        //模糊搜索
        void showFuzzySearch(Map<String, Object> fuzzy);

        //热词
        void showHotWords(Map<String, Object> hot);
    }

    interface SearchCallback {
        void onSearchTabsLoaded(BmHomeTabListData bmHomeTabListData);

        void onFuzzySearchLoaded(List<FuzzySearchInfo> infoList);

        void onHotWordsLoaded(List<HotWordsInfo> listInfo);
    }

}
