/*
 * Builds one Retrofit client over OkHttp and forwards each public method to the matching
 * BmCommonService call. Requests pass the header signing interceptor first and the body logger
 * second, so the log shows the signed headers, and only log lines that look like JSON are kept.
 * The call adapter subscribes calls on the RxJava io scheduler, and two methods attach the common
 * parameter map fetched at call time.
 */
package com.pellanix.basecommonlib.http;

import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.CommonSingleConfig;
import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.google.gson.GsonBuilder;
import com.torvenix.resource.ResourceManager;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BmCommonApiClient {

    /**
     * Created lazily under the class lock in getInstance; the constructor is public, so new
     * BmCommonApiClient() makes an independent client.
     */
    private static BmCommonApiClient instance;
    private Retrofit retrofit;
    private BmCommonService commonService;
    private final int connectTimeout = 10; // 连接超时
    private final int readTimeout = 10; // 读取超时
    private final int writeTimeout = 10; // 写入超时

    public static BmCommonApiClient getInstance() {
        synchronized (BmCommonApiClient.class) {
            if (instance == null) {
                instance = new BmCommonApiClient();
            }
            return instance;
        }
    }

    /**
     * The base URL is read once from a resource string here, and Retrofit requires it to end with
     * '/' so the relative paths in BmCommonService resolve.
     */
    public BmCommonApiClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(ResourceManager.getString("XIAO_HEI_HE_DOMAIN")) // 小黑盒域名
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        // The service proxy is created once and reused by every call below.
        commonService = retrofit.create(BmCommonService.class);
    }

    private OkHttpClient createHttpClient() {

        HttpLoggingInterceptor logInceptor = new HttpLoggingInterceptor(message -> {
            logResponse(message);
        });

        // BODY level logs headers and full bodies, passing each line to logResponse separately.
        logInceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // retryOnConnectionFailure lets OkHttp retry quietly after connection problems, and each
        // of the three timeouts is 10 seconds.
        return new OkHttpClient.Builder()
                .addInterceptor(new HeaderSignInterceptor()) //增加签名请求头
                .addInterceptor(logInceptor)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * 请求日志收集，只记录 JSON 内容
     */
    private static void logResponse(String message) {
        if (TextUtils.isEmpty(message))
            return;
        // The empty check above keeps substring from throwing on ""; a line starting with '{' or
        // '[' is taken as a JSON body, so header and status lines are dropped.
        String flag = message.substring(0, 1);
        if ("{".equals(flag) || "[".equals(flag)) {
            BmLogUtils.logMessage("发送请求 收到响应: " + message);
        }
    }

    /**
     * 获取第三方配置信息
     */
    public Flowable<DataObject<ConfigurationInformationInfo>> getConfiguration(String identityType,
                                                                               Map<String, Object> params) {
        return commonService.configuration(identityType, params);
    }

    /**
     * 第三方微信登录认证
     */
    public Flowable<DataObject> userAuthentication(Map<String, Object> params) {
        return commonService.userAuthentication(params);
    }


    /**
     * 获取单个业务配置
     * @param key
     * @return
     */
    public Observable<DataObject<CommonSingleConfig>> getCommonSingleConfig(String key) {
        // Common params come from CommonParams.get() for each call.
        Map<String, String> commonParams = CommonParams.get();
        return commonService.getCommonSingleConfig(key, commonParams);
    }
    /** 浏览上报 */
    public Flowable<DataObject> browseReport(int id) {
        Map<String, String> commonParamsMap = CommonParams.get();
        // The id is sent as a form field next to the common map.
        return commonService.browseReport(id, commonParamsMap);
    }
}
