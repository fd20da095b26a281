/*
 * Retrofit interface whose methods map to endpoints relative to the client's base URL. Each method
 * returns an RxJava stream wrapping a DataObject: Flowable for most, Observable for the
 * single-config lookup. The two POSTs are form-encoded, which Retrofit requires for Field and
 * FieldMap.
 */
package com.pellanix.basecommonlib.http;

import com.pellanix.basecommonlib.entity.CommonSingleConfig;
import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.DataObject;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The paths have no leading slash, so Retrofit appends them to the base URL's own path instead of
 * the host root; Retrofit URL-encodes the identityType value placed in the path.
 */
public interface BmCommonService {

    /** 获取第三方配置信息 */
    @GET("v1/api/user/thirdparty/configuration/{identityType}")
    Flowable<DataObject<ConfigurationInformationInfo>> configuration(@Path("identityType") String identityType,
                                                                     @QueryMap Map<String, Object> params);

    /** 第三方微信登录认证 */
    @FormUrlEncoded
    @POST("api/user/v1/user-authentication/wechat")
    Flowable<DataObject> userAuthentication(@FieldMap Map<String, Object> params);


    /**
     * 获取单个业务配置
     *
     * @param key
     * @param commonParams
     * @return
     */
    @GET("api/public/v1/config/key")
    Observable<DataObject<CommonSingleConfig>> getCommonSingleConfig(@Query("key") String key, @QueryMap Map<String, String> commonParams);

    /** 浏览上报 */
    @FormUrlEncoded
    @POST("api/cms/v1/news/browse-report")
    Flowable<DataObject> browseReport(@Field("id") int id, @FieldMap Map<String, String> commonParams);
}
