/*
 * Wraps the BamenCashFlowService endpoints behind a lazily created shared client. The constructor
 * builds one Retrofit on the base URL from ResourceManager, backed by an OkHttpClient that signs
 * headers, logs JSON bodies and uses 10-second timeouts. Most wrappers pass the caller's map
 * straight through. queryOrder, getUserExtend, getUserExtendMore, getExclusiveList,
 * receiveVouchers and receiveWhole instead send the map from CommonParams.get(). Every method
 * returns an unsent Call or a Flowable, so nothing goes out until the caller executes or
 * subscribes.
 */
package com.torvenix.pellanix.http;

import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.SdkPayOrderBean;
import com.pellanix.basecommonlib.http.HeaderSignInterceptor;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.google.gson.GsonBuilder;
import com.torvenix.pellanix.data.cashflow.BillBean;
import com.torvenix.pellanix.data.cashflow.BmCardBean;
import com.torvenix.pellanix.data.cashflow.CardWrapBean;
import com.torvenix.pellanix.data.cashflow.CashCouponBean;
import com.torvenix.pellanix.data.cashflow.CashCouponDetailsBean;
import com.torvenix.pellanix.data.cashflow.ChannelBean;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;
import com.torvenix.pellanix.data.cashflow.GameVouchersBean;
import com.torvenix.pellanix.data.cashflow.OrderBean;
import com.torvenix.pellanix.data.cashflow.PayAisleInfoBean;
import com.torvenix.pellanix.data.cashflow.PayResultBean;
import com.torvenix.pellanix.data.cashflow.RedCardBean;
import com.torvenix.pellanix.data.cashflow.UseRecordsBean;
import com.torvenix.pellanix.data.cashflow.VipGradeBean;
import com.torvenix.pellanix.data.cashflow.VipPricilegeBean;
import com.torvenix.pellanix.data.model.appinfo.BamenPeas;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.resource.ResourceManager;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BamenCashFlowClient {
    /**
     * Stays null until the first getInstance call, which sets it under the class lock.
     */
    private static BamenCashFlowClient instance;
    /**
     * Connect, read and write timeouts, each in seconds, used by createClient.
     */
    private final int connectTimeout = 10;
    private final int readTimeout = 10;
    private final int writeTimeout = 10;
    private Retrofit retrofit;
    /**
     * Package-private and set once in the constructor; every wrapper in this class calls through
     * it.
     */
    BamenCashFlowService cashFlowService;

    /**
     * The Retrofit uses the XIAO_HEI_HE_DOMAIN resource as its base URL. The RxJava2 adapter
     * subscribes returned Flowables on Schedulers.io() by default.
     */
    public BamenCashFlowClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN"))
                .client(createClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        cashFlowService = retrofit.create(BamenCashFlowService.class);
    }

    /**
     * Locks on the class on every call, so concurrent first calls still create one instance
     * through this method.
     */
    public static BamenCashFlowClient getInstance() {
        synchronized (BamenCashFlowClient.class) {
            if (instance == null) {
                instance = new BamenCashFlowClient();
            }
            return instance;
        }
    }


    private OkHttpClient createClient() {

        // A new logging interceptor is made for each build here, and the constructor builds once
        // per instance.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(BamenCashFlowClient::logResponse);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // No hostnameVerifier is set, so OkHttp's default verifier applies. The logging
        // interceptor runs after HeaderSignInterceptor and sees the request as that interceptor
        // passes it on.
        return new OkHttpClient.Builder()
                .addInterceptor(new HeaderSignInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }


    private static void logResponse(String message) {
        // TextUtils.isEmpty catches null and the empty string, so substring(0, 1) never runs on an
        // empty message.
        if (TextUtils.isEmpty(message)) return;
        String firstChar = message.substring(0, 1);
        // Only messages starting with { or [ are logged, so JSON bodies pass while request lines
        // and headers at BODY level are dropped.
        if ("{".equals(firstChar) || "[".equals(firstChar)) {
            BmLogUtils.log("发送请求 收到响应: " + message);
        }
    }

    public Call<DataObject<ModelPageInfo<BmCardBean>>> getBmCardList(Map<String, String> params) {
        // Each Call wrapper from here through getCardVoucher hands the caller's map to the
        // matching service method unchanged. The caller supplies every field the endpoint needs.
        return cashFlowService.bmbCardList(params);
    }

    public Call<DataObject<ModelPageInfo<CashCouponBean>>> getVoucherList(Map<String, String> params) {
        return cashFlowService.voucherList(params);
    }

    public Call<DataObject<List<ChannelBean>>> getChannelSwitch(Map<String, String> params) {
        return cashFlowService.channelSwitch(params);
    }

    public Call<DataObject<BmCardBean>> getBmCardDetails(Map<String, String> params) {
        return cashFlowService.bmcarddetails(params);
    }

    public Call<DataObject<OrderBean>> getOrderNo(Map<String, String> requestMap) {
        // Only builds the Call; no order number is requested until the caller executes or enqueues
        // it.
        return cashFlowService.orderNo(requestMap);

    }

    public Call<DataObject<ModelPageInfo<BillBean>>> getBillList(Map<String, String> params) {

        return cashFlowService.billList(params);
    }

    public Call<DataObject<ModelPageInfo<FlowingInfo>>> getFlowingList(Map<String, String> params) {
        return cashFlowService.flowingList(params);

    }

    public Call<DataObject<ModelPageInfo<UseRecordsBean>>> getUseRecords(Map<String, String> params) {
        return cashFlowService.userecords(params);

    }

    public Call<DataObject<RedCardBean>> getRedCard(Map<String, String> params) {
        return cashFlowService.getRedCard(params);
    }

    public Call<DataObject<VipPricilegeBean>> getAllPrivilege(Map<String, String> params) {
        return cashFlowService.allPrivilege(params);
    }

    public Call<DataObject<VipGradeBean>> getUserVipLevel(Map<String, String> params) {
        return cashFlowService.userVipLevel(params);
    }

    public Call<DataObject<CashCouponDetailsBean>> getVoucherDetails(Map<String, String> params) {
        return cashFlowService.voucherDetails(params);
    }

    public Call<DataObject<CardWrapBean>> getCardVoucher(Map<String, String> params) {
        return cashFlowService.cardVoucher(params);
    }

    public Flowable<PayAisleInfoBean> getPayChannelSwitch(HashMap<String, String> map) {
        // Requires a HashMap rather than any Map; the returned Flowable is subscribed on
        // Schedulers.io() by the adapter.
        return cashFlowService.getPayChannelSwitch(map);
    }

    public Flowable<JokePayChannelBean> getChannel(HashMap<String, String> map) {
        // The caller's map goes through unchanged, with no common parameters added.
        return cashFlowService.getChannel(map);
    }

    public Flowable<PayResultBean> queryOrder(String platform) {
        Map<String, String> headerMap = CommonParams.get();
        // platform goes first and the common map second.
        return cashFlowService.queryOrder(platform, headerMap);
    }

    public Flowable<SdkPayOrderBean> createBmbPayOrder(Map<String, String> body) {
        // Calls the service method bmbpayV2 with the caller's body unchanged.
        return cashFlowService.bmbpayV2(body);
    }

    public Flowable<DataObject<BamenPeas>> getUserExtend() {
        Map<String, String> headerMap = CommonParams.get();
        // Sends only the common map.
        return cashFlowService.getUserExtend(headerMap);
    }

    public Flowable<DataObject<BamenPeas>> getUserExtendMore() {
        Map<String, String> headerMap = CommonParams.get();
        // Same shape as getUserExtend but calls a different service method.
        return cashFlowService.getUserExtendMore(headerMap);
    }

    public Flowable<DataObject> mergeCard(Map<String, Object> body) {
        // Takes a map with Object values, unlike the String maps used by the other wrappers here.
        return cashFlowService.mergeCard(body);
    }

    /**
     * 查询游戏专属代金券
     */
    public Flowable<DataObject<List<GameVouchersBean>>> getExclusiveList(long gameId) {
        Map<String, String> headerMap = CommonParams.get();
        // gameId precedes the common map in the service call.
        return cashFlowService.exclusiveList(gameId,headerMap);
    }

    /**
     * 领取代金券
     */
    public Flowable<DataObject> receiveVouchers(long couponId) {
        Map<String, String> headerMap = CommonParams.get();
        // couponId precedes the common map; the result is an untyped DataObject.
        return cashFlowService.receiveVouchers(couponId,headerMap);
    }
    /**
     * 领取整卡
     */
    public Flowable<DataObject> receiveWhole(long couponId) {
        Map<String, String> headerMap = CommonParams.get();
        // Same argument order as receiveVouchers, but calls the service method receiveWhole.
        return cashFlowService.receiveWhole(couponId,headerMap);
    }
}
