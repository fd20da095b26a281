/*
 * Declares the Retrofit GET endpoints for home layout pages, news lists, special columns, topics
 * and advert pages, all resolved against the client's base URL. Relative paths are appended to
 * that URL, and @Path values replace the {pageCode} segment. @QueryMap entries become extra query
 * parameters alongside the named @Query ones.
 */
package com.torvenix.pellanix.http.homeapi;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.TopicEntity;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;
import com.torvenix.pellanix.data.model.home.DataNewObject;
import com.torvenix.pellanix.data.model.home.NewsSpecialBean;
import com.torvenix.pellanix.data.model.home.RealTimeInfoBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HomeLayoutApiService {
    @GET("v7/api/layout/pages/newsPage")
    Flowable<DataNewObject> getHeadLinesData(@Query("pageNum") int pageNum, @QueryMap Map<String, String> params);

    @GET("v7/api/layout/pages/xx-home")
    Flowable<DataNewObject> getHomepageNewData(@Query("pageNum") int pageNum, @QueryMap Map<String, String> params);

    @GET("api/cms/v1/news/list-by-data-id")
    Flowable<DataObject<List<RealTimeInfoBean>>> getRealTimeInfoData(@Query("pageNum") int pageNum, @Query("id") int id, @Query("pageSize") int pageSize, @QueryMap Map<String, String> params);
    @GET("api/cms/v1/column/special/list")
    Flowable<DataObject<List<NewsSpecialBean>>> getSpecialList(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@QueryMap Map<String, String> params);
    /**
     * pageCode fills one path segment and is URL-encoded by Retrofit. A null pageCode throws
     * IllegalArgumentException when the call is built.
     */
    @GET("v7/api/layout/pages/{pageCode}")
    Observable<DataObject<BmIndicatorEntity>> getTabIndicatorList(@Path("pageCode") String pageCode, @QueryMap Map<String, String> params);


    @GET("v7/api/layout/pages/xx-peacock")
    Flowable<DataObject<AdvContentData>> advOpen(@QueryMap Map<String, String> params);

    /**
     * The same pageCode style as getTabIndicatorList, but under a path without the v7 segment, and
     * returned as a Flowable.
     */
    @GET("api/layout/pages/{pageCode}")
    Flowable<DataObject<TopicEntity>> allTopic(@Path("pageCode") String pageCode, @QueryMap Map<String, String> params, @Query("pageNum") int pageNum);
    @GET("v7/api/layout/pages/xx-exit")
    Flowable<DataObject<AdvContentData>> getExitDialog(@QueryMap Map<String, String> params);


}
