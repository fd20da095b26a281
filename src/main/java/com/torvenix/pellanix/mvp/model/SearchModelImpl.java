/*
 * Backs search with three BamenApiClient2 requests. The tab list and fuzzy matches are Retrofit
 * Calls with their own result types, and the hot words come as a Flowable. Each takes an
 * Object-valued options map and keeps no state.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.DataSet;
import com.torvenix.pellanix.data.model.appinfo.FuzzySearchInfo;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.torvenix.pellanix.data.model.home.BmHomeTabListData;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.SearchContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class SearchModelImpl implements SearchContract.SearchApi {
    /**
     * The result is BmHomeTabListData directly, and fuzzy search yields a DataSet rather than a
     * DataObject, so callers unwrap the two differently.
     */
    @Override
    public Call<BmHomeTabListData> requestSearchTabs(Map<String, Object> options) {
        return BamenApiClient2.getInstance().getSearchAppList(options);
    }

    @Override
    public Call<DataSet<FuzzySearchInfo>> requestFuzzySearch(Map<String, Object> options) {
        return BamenApiClient2.getInstance().getFuzzySearchList(options);
    }

    /**
     * Only the hot-word list arrives as a Flowable, wrapped in DataObject.
     */
    @Override
    public Flowable<DataObject<List<HotWordsInfo>>> requestHotWords(Map<String, Object> options) {
        return BamenApiClient2.getInstance().getHotWords(options);
    }
}
