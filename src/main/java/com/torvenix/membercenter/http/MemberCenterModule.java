/*
 * Builds the Retrofit client for the member-center HTTP API and exposes each endpoint as a
 * pass-through that returns an RxJava Flowable. The constructor reads the base URL from
 * ResourceManager and builds an OkHttp client with a header-signing interceptor, body-level
 * logging and six-second timeouts. It then creates the MemberCenterService proxy, and every public
 * method forwards its arguments to that proxy. getInstance lazily makes a shared instance under a
 * class lock. The constructor is public, so other instances can still be created.
 */
package com.torvenix.membercenter.http;

import android.text.TextUtils;

import com.pellanix.basecommonlib.entity.DailyTaskBean;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.PlusCheckBean;
import com.pellanix.basecommonlib.entity.SdkPayOrderBean;
import com.pellanix.basecommonlib.http.HeaderSignInterceptor;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.google.gson.GsonBuilder;
import com.torvenix.membercenter.bean.CollectGameBean;
import com.torvenix.membercenter.bean.FeedbackBean;
import com.torvenix.membercenter.bean.GroupUpValueBean;
import com.torvenix.membercenter.bean.IntegralDetailListBean;
import com.torvenix.membercenter.bean.MemberCenterBean;
import com.torvenix.membercenter.bean.PlusCardTypeBean;
import com.torvenix.membercenter.bean.PriviteInfoBean;
import com.torvenix.membercenter.bean.UserPointBean;
import com.torvenix.resource.ResourceManager;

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

public class MemberCenterModule {
    /**
     * The connect, read and write limits are each 6 seconds.
     */
    public final int connectTimeoutSeconds = 6;
    private final int readTimeoutSeconds = 6;
    private final int writeTimeoutSeconds = 6;
    private Retrofit retrofit;
    private MemberCenterService service;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MemberCenterModule instance;

    /**
     * Locks on the class for every call, so threads racing on the first call still get one
     * instance.
     */
    public static MemberCenterModule getInstance() {
        synchronized (MemberCenterModule.class) {
            if (instance == null) instance = new MemberCenterModule();
            return instance;
        }
    }

    public MemberCenterModule() {
        // The base URL is read once, at construction. Retrofit rejects a base URL whose path does
        // not end in '/'. createWithScheduler(Schedulers.io()) makes each call subscribe on the io
        // scheduler, so callers must switch threads themselves before touching views.
        retrofit = new Retrofit.Builder()
                .baseUrl(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN"))
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();

        // The proxy turns the interface annotations into HTTP calls, and every public method below
        // goes through it.
        service = retrofit.create(MemberCenterService.class);
    }

    /**
     * 创建okHttp对象
     */
    private OkHttpClient createHttpClient() {
        // 日志显示级别
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        // 新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
            // At BODY level the logger passes each request and response line here, including
            // headers and bodies.
            logResponse(message);
        });
        loggingInterceptor.setLevel(level);

        // OkHttp runs application interceptors in the order they were added. So the logger sees
        // each request after HeaderSignInterceptor has changed it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new HeaderSignInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        return builder.build();
    }

    /**
     * 打印响应日志
     */
    private static void logResponse(String response) {
        // Also guards the substring below, which would throw on an empty string.
        if (TextUtils.isEmpty(response)) return;
        String sc = response.substring(0, 1);
        // Only lines starting with '{' or '[' are logged, so JSON bodies pass and header or status
        // lines are dropped. For example, "--> GET ..." is skipped and "{"code":0}" is logged.
        // JSON request bodies pass too.
        if ("{".equals(sc) || "[".equals(sc)) {
            BmLogUtils.log("发送请求 收到响应: " + response);
        }
    }

    /**
     * 查询当前用户会员信息
     */
    public Flowable<DataObject<MemberCenterBean>> getMemberCenter(@Header("Authorization") String token, Map<String, String> map) {
        // Retrofit reads @Header only on interface methods, so the annotation on this wrapper
        // parameter does nothing. The Authorization header is set because the service method
        // declares it.
        return service.getMemberCenter(token, map);
    }

    /**
     * 获取用户当前会员积分信息
     */
    public Flowable<DataObject<UserPointBean>> getUserPoint(@Header("Authorization") String token, Map<String, String> map) {
        return service.getUserPoint(token, map);
    }

    /**
     * 会员积分明细
     */
    public Flowable<DataObject<List<IntegralDetailListBean>>> getPointDetails(@Header("Authorization") String token, Map<String, String> map) {
        return service.getPointDetails(token, map);
    }

    /**
     * 会员升级明细
     */
    public Flowable<DataObject<List<GroupUpValueBean>>> getGroupUpDetails(@Header("Authorization") String token, Map<String, String> map) {
        return service.getGroupUpDetails(token, map);
    }

    /**
     * 收藏的游戏列表
     */
    public Flowable<DataObject<List<CollectGameBean>>> collectList(@Header("Authorization") String token, Map<String, String> map) {
        return service.collectList(token, map);
    }

    /**
     * 我玩的游戏列表
     */
    public Flowable<DataObject<List<CollectGameBean>>> myPlayList(@Header("Authorization") String token, Map<String, String> map) {
        return service.collectList(token, map);
    }

    /**
     * 每日任务列表（登录）
     */
    public Flowable<DataObject<DailyTaskBean>> dailyTaskList(@Header("Authorization") String token, Map<String, String> map) {
        return service.dailyTaskList(token, map);
    }

    /**
     * 每日任务列表（未登录）
     */
    public Flowable<DataObject<DailyTaskBean>> getDailyTaskListWithoutLogin(Map<String, String> map) {
        // Calls the overload without a token, which maps to the without-login path.
        return service.dailyTaskList(map);
    }

    /**
     * 查询会员特权
     */
    public Flowable<DataObject<List<PriviteInfoBean>>> getPriviteInfo(Map<String, String> map) {
        return service.getPriviteInfo(map);
    }

    /**
     * 小有建议
     */
    public Flowable<FeedbackBean> userReport(Map<String, String> map) {
        // Posts the map as form fields, and the response body is parsed straight into
        // FeedbackBean, not into a DataObject.
        return service.userReport(map);
    }

    //PLUS会员, 红卡相关接口

    /**
     * 获取会员卡类型信息
     */
    public Flowable<DataObject<List<PlusCardTypeBean>>> getPlusCardType(Map<String, String> options) {
        return service.getPlusCardType(options);
    }

    /**
     * 提交购买会员的订单
     */
    public Flowable<SdkPayOrderBean> buyPlusCard(Map<String, String> map) {
        // Like userReport, this form POST returns its body unwrapped, as SdkPayOrderBean.
        return service.buyPlusCard(map);
    }

    /**
     * 校验PLUS会员
     */
    public Flowable<DataObject<PlusCheckBean>> plusCheck(Map<String, String> options) {
        // Sends options as form fields in a POST, unlike getPlusCardType, which puts them in the
        // query string.
        return service.plusCheck(options);
    }

}
