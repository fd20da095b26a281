/*
 * Declares the welfare, task, sign-in and point endpoints that Retrofit turns into HTTP calls,
 * each returning a Flowable that emits the parsed response once. GET methods put their map or
 * named values into the query string, and @FormUrlEncoded POST methods send them as a form body.
 * Paths have no leading slash, so they resolve relative to the base URL given to the Retrofit
 * builder. Several names are overloaded in pairs: the variant with an Authorization header targets
 * the logged-in path, and the one without it targets the matching without-login path.
 */
package com.torvenix.welfare.http;

import com.pellanix.basecommonlib.entity.DailyTaskBean;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.MyMenuBean;
import com.pellanix.basecommonlib.entity.WelfareListBean;
import com.torvenix.welfare.bean.AchievementTaskBean;
import com.torvenix.welfare.bean.CheckReceiveBean;
import com.torvenix.welfare.bean.NewTaskBean;
import com.torvenix.welfare.bean.RewardInfoBean;
import com.torvenix.welfare.bean.SignTaskInfoBean;
import com.torvenix.welfare.bean.SignTaskTotalSignBean;
import com.torvenix.welfare.bean.SupplementarySignBean;
import com.torvenix.welfare.bean.TaskCenterBean;
import com.torvenix.welfare.bean.UnclaimedListBean;
import com.torvenix.welfare.bean.UserPointBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface WelfareService {

    /**
     * 获取任务列表
     * @param token          登录凭证
     */
    @GET("api/task/v1/task/list")
    Flowable<DataObject<TaskCenterBean>> getTaskList(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * 获取任务列表(不带登录凭证)
     */
    @GET("api/task/v1/task/without-login/list")
    Flowable<DataObject<TaskCenterBean>> getTaskList(@QueryMap Map<String, String> params);

    /**
     * 获取签到任务信息
     */
    @GET("api/task/v2/sign-task/info")
    Flowable<DataObject<SignTaskInfoBean>> signTaskInfo(@QueryMap Map<String,String> params);

    /**
     * 签到任务补签
     */
    @FormUrlEncoded
    @POST("api/task/v1/sign-task/mend-sign")
    Flowable<DataObject<SupplementarySignBean>> signTaskMendSign(@FieldMap Map<String,String> params);

    /**
     * 领取签到奖励
     */
    @FormUrlEncoded
    @POST("api/task/v1/sign-task/sign-reward-receive")
    Flowable<DataObject<SignTaskTotalSignBean>> signRewardReceive(@FieldMap Map<String,String> params);

    /**
     * 获取累计签到信息
     */
    @GET("api/task/v1/sign-task/total-sign")
    Flowable<DataObject<SignTaskTotalSignBean>> signTaskTotalSign(@QueryMap Map<String,String> params);

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("api/task/v1/sign-task/sign")
    Flowable<DataObject<Integer>> signTask(@FieldMap Map<String,String> params);

    /**
     * 获取赚豆相关信息
     */
    @GET("api/point/v1/user-point/get-amount")
    Flowable<DataObject<UserPointBean>> getUserPoint(@QueryMap Map<String,String> params);

    /**
     * 每日任务
     */
    @GET("api/task/v1/daily-task/list")
    Flowable<DataObject<DailyTaskBean>> dailyTaskList(@Header("Authorization") String token, @QueryMap Map<String,String> params);

    /**
     * 每日任务 未登陆
     */
    @GET("api/task/v1/daily-task/without-login/list")
    Flowable<DataObject<DailyTaskBean>> dailyTaskList(@QueryMap Map<String,String> params);

    /**
     * 新手任务
     */
    @GET("api/task/v1/new-task/list")
    Flowable<DataObject<NewTaskBean>> newTaskList(@Header("Authorization") String token, @QueryMap Map<String,String> params);

    /**
     * 新手任务(不带登录凭证)
     */
    @GET("api/task/v1/new-task/without-login/list")
    Flowable<DataObject<NewTaskBean>> newTaskList(@QueryMap Map<String,String> params);

    /**
     * 成就任务
     */
    @GET("api/task/v1/achievement-task/list")
    Flowable<DataObject<AchievementTaskBean>> achievementTaskList(@Header("Authorization") String token, @QueryMap Map<String,String> params);

    /**
     * 成就任务(不带登录凭证)
     */
    @GET("api/task/v1/achievement-task/without-login/list")
    Flowable<DataObject<AchievementTaskBean>> achievementTaskList(@QueryMap Map<String,String> params);

    /**
     * 领取赚豆(任务)
     */
    @FormUrlEncoded
    @POST("api/task/v1/task/receive-point")
    Flowable<DataObject<Integer>> receivePoint(@Header("Authorization") String token, @FieldMap Map<String,String> params);

    /**
     * 未领取奖励列表
     */
    @GET("api/task/v1/task/unclaimed/list")
    Flowable<DataObject<List<UnclaimedListBean>>> unclaimedList(@Header("Authorization") String token, @QueryMap Map<String,String> params);

    /**
     * 未领取奖励列表-领取赚豆
     */
    @FormUrlEncoded
    @POST("api/task/v1/task/unclaimed/receive-point")
    Flowable<DataObject> unclaimedReceivePoint(@Header("Authorization") String token, @FieldMap Map<String,String> params);

    /**
     * 未领取奖励列表-全部领取赚豆
     */
    @FormUrlEncoded
    @POST("api/task/v1/task/unclaimed/receive-point-all")
    Flowable<DataObject> receivePointAll(@Header("Authorization") String token, @FieldMap Map<String,String> params);

    /**
     * 未领取奖励列表-删除某一条记录
     */
    @FormUrlEncoded
    @POST("api/task/v1/task/unclaimed/remove")
    Flowable<DataObject> removePointRecord(@Header("Authorization") String token, @FieldMap Map<String,String> params);

    /**
     * 未领取奖励列表-删除所有记录
     */
    @FormUrlEncoded
    @POST("api/task/v1/task/unclaimed/remove-all")
    Flowable<DataObject> removeAllPointRecord(@Header("Authorization") String token, @FieldMap Map<String,String> params);

    /**
     * 首页我的
     */
    @GET("api/platform/v1/user-item/list")
    Flowable<MyMenuBean> requestMyMenu(@Header("Authorization") String token, @QueryMap Map<String,String> params);

    /**
     * 查询福利列表
     */
    @GET("api/platform/v1/welfare/list")
    Flowable<DataObject<List<WelfareListBean>>> welfareList(@QueryMap Map<String,String> params);

    /**
     * 查询福利信息
     */
    @GET("api/activity/v1/new-user-welfare/reward-info")
    Flowable<DataObject<RewardInfoBean>> getRewardInfo(@Query("activityCode") String activityCode);

    /**
     * 领取福利
     */
    @FormUrlEncoded
    @POST("api/activity/v1/new-user-welfare/receive")
    Flowable<DataObject> receiveCoupon(@Header("Authorization") String token, @Field("activityCode") String activityCode, @Field("imei") String imei, @Field("deviceCode") String deviceCode, @Field("macAddress") String macAddress);

    /**
     * 检查是否领取了福利
     */
    @GET("api/activity/v1/new-user-welfare/check-receive")
    Flowable<DataObject<CheckReceiveBean>> checkReceive(@Query("activityCode") String activityCode, @Query("imei") String imei, @Query("deviceCode") String deviceCode, @Query("macAddress") String macAddress);
}
