/*
 * Declares the member-center HTTP endpoints that Retrofit turns into a proxy. Each method maps to
 * a path relative to the base URL and returns a Flowable that emits the parsed body. GET methods
 * send their map entries as query parameters. The three POST methods are form-url-encoded and send
 * map entries as form fields. Endpoints that need a login take the token as the Authorization
 * header.
 */
package com.torvenix.membercenter.http;

import com.pellanix.basecommonlib.entity.DailyTaskBean;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.PlusCheckBean;
import com.pellanix.basecommonlib.entity.SdkPayOrderBean;
import com.torvenix.membercenter.bean.CollectGameBean;
import com.torvenix.membercenter.bean.FeedbackBean;
import com.torvenix.membercenter.bean.GroupUpValueBean;
import com.torvenix.membercenter.bean.IntegralDetailListBean;
import com.torvenix.membercenter.bean.MemberCenterBean;
import com.torvenix.membercenter.bean.PlusCardTypeBean;
import com.torvenix.membercenter.bean.PriviteInfoBean;
import com.torvenix.membercenter.bean.UserPointBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The two dailyTaskList methods share a name but differ in path and in whether they take a token.
 * Java overloading picks which one runs, so calling without a token hits the without-login path.
 * Paths have no leading '/', so they resolve under the base URL's path. Retrofit throws
 * IllegalArgumentException if a QueryMap or FieldMap holds a null key or value. Most responses are
 * wrapped in DataObject; userReport and buyPlusCard return their bodies directly.
 */
public interface MemberCenterService {

    /**
     * 查询当前用户会员信息
     */
    @GET("api/vip/v1/home/center")
    Flowable<DataObject<MemberCenterBean>> getMemberCenter(@Header("Authorization") String token, @QueryMap Map<String, String> map);

    /**
     * 获取用户当前会员积分信息
     */
    @GET("api/point/v1/user-point/get-amount")
    Flowable<DataObject<UserPointBean>> getUserPoint(@Header("Authorization") String token, @QueryMap Map<String, String> map);

    /**
     * 会员积分明细
     */
    @GET("api/point/v1/user-point/get-point-details")
    Flowable<DataObject<List<IntegralDetailListBean>>> getPointDetails(@Header("Authorization") String token, @QueryMap Map<String, String> map);

    /**
     * 会员升级明细
     */
    @GET("api/vip/v1/user/statement")
    Flowable<DataObject<List<GroupUpValueBean>>> getGroupUpDetails(@Header("Authorization") String token, @QueryMap Map<String, String> map);

    /**
     * 收藏的游戏列表
     */
    @GET("api/app-surround/v1/user-favorite/list")
    Flowable<DataObject<List<CollectGameBean>>> collectList(@Header("Authorization") String token, @QueryMap Map<String, String> map);



    /**
     * 每日任务列表（登录）
     */
    @GET("api/task/v1/daily-task/list")
    Flowable<DataObject<DailyTaskBean>> dailyTaskList(@Header("Authorization") String token, @QueryMap Map<String, String> map);

    /**
     * 每日任务列表（未登录）
     */
    @GET("api/task/v1/daily-task/without-login/list")
    Flowable<DataObject<DailyTaskBean>> dailyTaskList(@QueryMap Map<String, String> map);

    /**
     * 查询会员特权
     */
    @GET("api/vip/v1/home/privileges")
    Flowable<DataObject<List<PriviteInfoBean>>> getPriviteInfo(@QueryMap Map<String, String> map);

    /**
     * 小有建议
     */
    @FormUrlEncoded
    @POST("api/platform/v1/report/user-report")
    Flowable<FeedbackBean> userReport(@FieldMap Map<String, String> map);

    //PLUS会员, 红卡相关接口

    /**
     * 获取会员卡类型信息
     */
    @GET("api/vip/v1/plus/info")
    Flowable<DataObject<List<PlusCardTypeBean>>> getPlusCardType(@QueryMap Map<String, String> options);

    /**
     * 提交购买会员的订单
     */
    @FormUrlEncoded
    @POST("api/vip/v1/plus/add")
    Flowable<SdkPayOrderBean> buyPlusCard(@FieldMap Map<String, String> map);

    /**
     * 校验PLUS会员
     */
    @FormUrlEncoded
    @POST("api/vip/v1/plus/check")
    Flowable<DataObject<PlusCheckBean>> plusCheck(@FieldMap Map<String, String> options);

}
