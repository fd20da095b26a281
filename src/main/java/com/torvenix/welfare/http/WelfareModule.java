/*
 * Builds a single Retrofit client for the welfare, sign-in and point endpoints, and exposes each
 * endpoint as a method that returns the service's Flowable unchanged. getInstance creates the
 * module the first time it is called. The constructor builds an OkHttp client with a
 * header-signing interceptor, a body-level logger and 6-second timeouts, then creates the
 * WelfareService proxy on top of that client. The call adapter subscribes every request on the
 * RxJava io scheduler, so callers must switch threads before they touch views. No request is sent
 * until a returned Flowable is subscribed.
 */
package com.torvenix.welfare.http;

import android.text.TextUtils;

import com.pellanix.basecommonlib.entity.DailyTaskBean;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.MyMenuBean;
import com.pellanix.basecommonlib.entity.WelfareListBean;
import com.pellanix.basecommonlib.http.HeaderSignInterceptor;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.google.gson.GsonBuilder;
import com.torvenix.resource.ResourceManager;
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
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Header;

public class WelfareModule {

    /**
     * Connect, read and write timeouts in seconds, applied in createHttpClient; a request that
     * stalls in any of these phases for 6 seconds ends with an error on its Flowable.
     */
    public final int connectTimeout = 6;
    private final int readTimeout = 6;
    private final int writeTimeout = 6;
    /**
     * Built once per instance in the constructor; welfareService is the proxy generated from it,
     * and every endpoint method below calls that proxy.
     */
    private Retrofit retrofit;
    private WelfareService welfareService;

    /**
     * Shared instance set on the first getInstance call; objects made through the public
     * constructor are separate from it, and each one builds its own HTTP client.
     */
    private static WelfareModule instance;

    public static WelfareModule getInstance() {
        synchronized (WelfareModule.class) {
            // The null check and the assignment both run under the class lock, so concurrent first
            // calls still create only one instance.
            if (instance == null) {
                instance = new WelfareModule();
            }
            return instance;
        }
    }

    /**
     * The base URL is read from ResourceManager once, here, so a later change to that resource
     * does not reach an instance that already exists. Retrofit requires the URL to end with a
     * slash so that the relative paths in WelfareService resolve under it.
     */
    public WelfareModule() {
        //初始化Retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN"))
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();

        // Retrofit reads each service method's annotations when that method is first called, so a
        // faulty annotation fails on that call, not at this line.
        welfareService = retrofit.create(WelfareService.class);
    }

    private OkHttpClient createHttpClient() {
        // Every message the logging interceptor produces is routed through logResponse, which
        // decides what actually gets printed.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(WelfareModule::logResponse);
        // At BODY level the interceptor reads whole request and response bodies and hands each
        // line of output to the logger separately.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // HeaderSignInterceptor is added before the logger, so the log shows the request after that
        // interceptor has changed it.
        return new OkHttpClient.Builder()
                .addInterceptor(new HeaderSignInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * Receives request lines, headers and bodies one message at a time, and forwards only those
     * that look like JSON.
     */
    private static void logResponse(String s) {
        // Guards the substring call below, which throws on an empty string.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        String headStr = s.substring(0,1);
        // Only messages that start with { or [ reach BmLogUtils; a request line such as "--> GET
        // ..." or a header line is dropped.
        if ("{".equals(headStr) || "[".equals(headStr)) {
            BmLogUtils.log("发送请求 收到响应: " + s);
        }
    }

    /*-----------------------------------------------------统一定义接口-------------------------------------------*/

    /**
     * 获取任务列表
     * @param token          登录凭证
     */
    public Flowable<DataObject<TaskCenterBean>> getTaskList(@Header("Authorization") String token,Map<String, String> params) {
        // The token is sent as the Authorization header to the logged-in list path;
        // getTaskListWithoutLogin sends the same params to the without-login path with no header.
        return welfareService.getTaskList(token,params);
    }

    /**
     * 获取任务列表(不带登录凭证)
     */
    public Flowable<DataObject<TaskCenterBean>> getTaskListWithoutLogin(Map<String,String> params) {
        return welfareService.getTaskList(params);
    }

    /**
     * 获取签到任务信息
     */
    public Flowable<DataObject<SignTaskInfoBean>> signTaskInfo(@Header("Authorization") String token, Map<String,String> params) {
        return welfareService.signTaskInfo(params);
    }

    /**
     * 签到任务补签
     */
    public Flowable<DataObject<SupplementarySignBean>> supplementarySign(Map<String,String> params) {
        // Params are sent as a form-encoded POST body, not as a query string.
        return welfareService.signTaskMendSign(params);
    }

    /**
     * 领取签到奖励
     */
    public Flowable<DataObject<SignTaskTotalSignBean>> receiveSignReward(Map<String,String> params) {
        return welfareService.signRewardReceive(params);
    }

    /**
     * 获取累计签到信息
     */
    public Flowable<DataObject<SignTaskTotalSignBean>> getSignTotalSign(Map<String,String> params) {
        // Same response type as receiveSignReward, but fetched with a GET whose params go into the
        // query string.
        return welfareService.signTaskTotalSign(params);
    }

    /**
     * 签到
     */
    public Flowable<DataObject<Integer>> signTask(@Header("Authorization") String token, Map<String,String> params){
        return welfareService.signTask(params);
    }

    /**
     * 获取赚豆相关信息
     */
    public Flowable<DataObject<UserPointBean>> getuserPoint(@Header("Authorization") String token,Map<String,String> params){
        return welfareService.getUserPoint(params);
    }

    /**
     * 每日任务
     */
    public Flowable<DataObject<DailyTaskBean>> dailyTaskList(@Header("Authorization") String token,Map<String,String> params){
        // Token variant; dailyTaskListWithoutLogin below calls the overload without the header,
        // which targets the without-login path.
        return welfareService.dailyTaskList(token,params);
    }

    /**
     * 每日任务 未登陆
     */
    public Flowable<DataObject<DailyTaskBean>> dailyTaskListWithoutLogin(Map<String,String> params){
        return welfareService.dailyTaskList(params);
    }

    /**
     * 新手任务
     */
    public Flowable<DataObject<NewTaskBean>> newTaskList(@Header("Authorization") String token,Map<String,String> params){
        // Same pairing as the daily and task lists: a token means the logged-in path, and the
        // WithoutLogin method means the without-login path.
        return welfareService.newTaskList(token,params);
    }

    /**
     * 新手任务(不带登录凭证)
     */
    public Flowable<DataObject<NewTaskBean>> newTaskListWithoutLogin(Map<String,String> params){
        return welfareService.newTaskList(params);
    }

    /**
     * 成就任务
     */
    public Flowable<DataObject<AchievementTaskBean>> achievementTaskList(@Header("Authorization") String token,Map<String,String> params){
        return welfareService.achievementTaskList(token,params);
    }

    /**
     * 成就任务(不带登录凭证)
     */
    public Flowable<DataObject<AchievementTaskBean>> achievementTaskListWithoutLogin(Map<String,String> params){
        return welfareService.achievementTaskList(params);
    }

    /**
     * 领取赚豆(任务)
     */
    public Flowable<DataObject<Integer>> receivePoint(@Header("Authorization") String token,Map<String,String> params){
        return welfareService.receivePoint(token,params);
    }

    /**
     * 未领取奖励列表
     */
    public Flowable<DataObject<List<UnclaimedListBean>>> unclaimedList(@Header("Authorization") String token,Map<String,String> params){
        return welfareService.unclaimedList(token,params);
    }

    /**
     * 未领取奖励列表-领取赚豆
     */
    public Flowable<DataObject> unclaimedReceivePoint(@Header("Authorization") String token,Map<String,String> params){
        // Raw DataObject result, so no typed payload is declared for callers; the same holds for
        // the receive-all and remove calls below.
        return welfareService.unclaimedReceivePoint(token,params);
    }

    /**
     * 未领取奖励列表-全部领取赚豆
     */
    public Flowable<DataObject> receivePointAll(@Header("Authorization") String token,Map<String,String> params){
        return welfareService.receivePointAll(token,params);
    }

    /**
     * 未领取奖励列表-删除某一条记录
     */
    public Flowable<DataObject> removePointRecord(@Header("Authorization") String token,Map<String,String> params){
        return welfareService.removePointRecord(token,params);
    }

    /**
     * 未领取奖励列表-删除所有记录
     */
    public Flowable<DataObject> removeAllPointRecord(@Header("Authorization") String token,Map<String,String> params){
        return welfareService.removeAllPointRecord(token,params);
    }

    /**
     * 首页我的
     */
    public Flowable<MyMenuBean> getMyMenu(String token, Map<String,String> params){
        // Unlike the other endpoints, the response is parsed straight into MyMenuBean instead of a
        // DataObject wrapper.
        return welfareService.requestMyMenu(token, params);
    }

    /**
     * 查询福利列表
     */
    public Flowable<DataObject<List<WelfareListBean>>> getWelfareList(Map<String, String> params){
        return welfareService.welfareList(params);
    }

    /**
     * 查询福利信息
     */
    public Flowable<DataObject<RewardInfoBean>> getRewardInfo(String activityCode){
        // activityCode goes into the query string; Retrofit leaves the parameter out when it is
        // null.
        return welfareService.getRewardInfo(activityCode);
    }

    /**
     * 领取福利
     */
    public Flowable<DataObject> receiveCoupon(String token,String activityCode,String imei,String deviceCode,String macAddress){
        // All four values travel as form fields of a POST together with the token header; a null
        // value is left out of the body.
        return welfareService.receiveCoupon(token,activityCode,imei,deviceCode,macAddress);
    }

    /**
     * 检查是否领取了福利
     */
    public Flowable<DataObject<CheckReceiveBean>> checkReceive(String activityCode,String imei,String deviceCode,String macAddress){
        // Sends the same device identifiers as receiveCoupon, but as query parameters of a GET and
        // without a token.
        return welfareService.checkReceive(activityCode,imei,deviceCode,macAddress);
    }
}
