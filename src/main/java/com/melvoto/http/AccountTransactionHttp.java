/*
 * Wraps payment and account endpoints in a lazily created singleton. The constructor builds one
 * Retrofit instance on an OkHttp client and creates BmAccountTransactionService from it, and each
 * public method forwards to one service call, returning its Flowable unchanged. The base URL comes
 * from the resource manager. Requests pass through HeaderSignInterceptor and then a body-level
 * logger whose output is filtered by logResponse. Calls are subscribed on the RxJava io scheduler,
 * so callers pick their own observing thread.
 */
package com.melvoto.http;

import android.text.TextUtils;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtPayResultBean;
import com.melvoto.mvp.bean.AtSdkPayOrderBean;
import com.melvoto.mvp.bean.BmBiAccoutBean;
import com.melvoto.mvp.bean.ServiceNameBean;
import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.http.HeaderSignInterceptor;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.google.gson.GsonBuilder;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.resource.ResourceManager;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AccountTransactionHttp {

    /**
     * Created on the first getInstance call; later calls return this same object.
     */
    private static AccountTransactionHttp instance;

    /**
     * Each timeout is in seconds and is applied in createClient.
     */
    private final int connectTimeout = 10;
    private final int readTimeout = 10;
    private final int writeTimeout = 10;
    private Retrofit retrofit;
    BmAccountTransactionService accountService;
    /**
     * Locks on the class on every call, so two threads racing on first use still get one shared
     * instance.
     */
    public static AccountTransactionHttp getInstance() {
        synchronized (AccountTransactionHttp.class) {
            if (instance == null) {
                instance = new AccountTransactionHttp();
            }
            return instance;
        }
    }

    public AccountTransactionHttp(){
        // Retrofit rejects a base URL whose path does not end in '/', so the resource value must
        // end with one; the io-scheduler adapter runs each Flowable's network work on
        // Schedulers.io() when it is subscribed.
        retrofit = new Retrofit.Builder()
                .baseUrl(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN"))
                .client(createClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        accountService = retrofit.create(BmAccountTransactionService.class);
    }

    private OkHttpClient createClient() {
        // BODY level hands each header and body line to logResponse, which keeps only the JSON
        // ones.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message ->
                logResponse(message));
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Interceptors run in the order added, so the logger sees the request as
        // HeaderSignInterceptor passed it on; retryOnConnectionFailure lets OkHttp retry
        // connection problems before reporting an error.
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
     * 只记录 JSON 格式的日志内容
     */
    private static void logResponse(String message) {
        // Null or empty messages stop here, which also keeps substring(0, 1) below from failing on
        // an empty string.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Example: a body line {"code":0} starts with '{' and is logged, while a header line such
        // as Content-Type: ... is dropped.
        String substring = message.substring(0, 1);
        if ("{".equals(substring) || "[".equals(substring)) {
            BmLogUtils.log(new Object[]{"发送请求 收到响应: " + message});
        }
    }
    /**
     * 获取支付方式
     */
    public Flowable<JokePayChannelBean> getPayChannel(Map<String, String> params) {
        return accountService.getChannel(params);
    }

    /**
     * 获取支付结果
     */
    public Flowable<AtPayResultBean> queryPayResult(String systemUserId) {
        // Query parameters come from CommonParams.get(); systemUserId travels as a separate
        // argument next to them.
        Map<String, String> params = CommonParams.get();
        return accountService.queryOrder(params, systemUserId);
    }

    /**
     * 创建支付订单
     */
    public Flowable<AtSdkPayOrderBean> createPaymentOrder(Map<String, String> params) {
        return accountService.bmbpayV2(params);
    }

    /**
     * 获取八门币账户
     */
    public Flowable<AtDataObject<BmBiAccoutBean>> getBiAccount() {
        // getBiAccount takes no arguments; the common parameter map is the whole query.
        Map<String, String> params = CommonParams.get();
        return accountService.getBmBiAcoount(params);
    }


    /**
     * 小号服务端名称列表
     */
    public Flowable<AtDataObject<ServiceNameBean>> getChildServiceNames(Map<String, Object> param) {
        return accountService.childServiceName(param);
    }
}
