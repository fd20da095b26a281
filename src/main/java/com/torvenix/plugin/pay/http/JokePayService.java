package com.torvenix.plugin.pay.http;

import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The pay platform as the plugin calls it.
 */
public interface JokePayService {

    /** The pay parameters of a created order for one pay channel (payType). */
    @FormUrlEncoded
    @POST("taurus/api/sdk/payInfo")
    Flowable<JokeOrderInfoBean> payInfo(@FieldMap Map<String, String> params);
}
