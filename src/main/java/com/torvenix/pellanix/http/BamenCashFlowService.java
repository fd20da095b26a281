/*
 * Declares the Retrofit endpoints for balance, voucher, card, VIP, bill and payment requests, each
 * given as a path relative to the Retrofit base URL. Every method takes a Map of common
 * parameters. On GETs the map is sent as query parameters, and on form-encoded POSTs as form
 * fields, next to any named id, appId or orderNo argument. Call results stay idle until executed
 * or enqueued, while Flowable results fire on subscription through an RxJava 2 call adapter. Paths
 * use two prefixes, taurus/api and api/taurus/v1, so one base URL has to serve both.
 */
package com.torvenix.pellanix.http;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.SdkPayOrderBean;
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

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit.create supplies the implementation at runtime. Because no path starts with a slash,
 * each path is appended to the base URL's path: a base ending in /v/ turns
 * taurus/api/vip/allPrivilege into /v/taurus/api/vip/allPrivilege.
 */
public interface BamenCashFlowService {
    //用户兑换红包/代金券
    @GET("taurus/api/cardVoucher/allList")
    Call<DataObject<CardWrapBean>> cardVoucher(@QueryMap Map<String, String> map);
    //交易流水
    @GET("taurus/api/bmb/flowingList")
    Call<DataObject<ModelPageInfo<FlowingInfo>>> flowingList(@QueryMap Map<String, String> map);
    //账单列表
    @GET("taurus/api/consume/bill")
    Call<DataObject<ModelPageInfo<BillBean>>> billList(@QueryMap Map<String, String> map);
    //余额卡使用记录
    @GET("taurus/api/bmbCard/flowingList")
    Call<DataObject<ModelPageInfo<UseRecordsBean>>> userecords(@QueryMap Map<String, String> map);
    //拥有的余额卡
    @GET("taurus/api/cardVoucher/bmbCardList")
    Call<DataObject<ModelPageInfo<BmCardBean>>> bmbCardList(@QueryMap Map<String, String> map);
    //拥有的代金券
    @GET("taurus/api/cardVoucher/voucherList")
    Call<DataObject<ModelPageInfo<CashCouponBean>>> voucherList(@QueryMap Map<String, String> map);
    //代金券详情
    @GET("taurus/api/voucher/details")
    Call<DataObject<CashCouponDetailsBean>> voucherDetails(@QueryMap Map<String, String> map);
    //余额卡详情
    @GET("taurus/api/bmbCard/userDetails")
    Call<DataObject<BmCardBean>> bmcarddetails(@QueryMap Map<String, String> map);
    //拥有的特权
    @GET("taurus/api/vip/allPrivilege")
    Call<DataObject<VipPricilegeBean>> allPrivilege(@QueryMap Map<String, String> map);
    //用户vip等级和信息
    @GET("taurus/api/vip/userVipLevel")
    Call<DataObject<VipGradeBean>> userVipLevel(@QueryMap Map<String, String> map);

    /**
     * Fetches a RedCardBean using only the map. As a Call it stays idle until run, unlike the
     * Flowable voucher methods below that share its api/taurus/v1 prefix.
     */
    @GET("api/taurus/v1/bmbCard/get-card")
    Call<DataObject<RedCardBean>> getRedCard(@QueryMap Map<String, String> map);
    /**专享券列表*/
    @GET("api/taurus/v1/voucher/app/exclusive-list")
    Flowable<DataObject<List<GameVouchersBean>>> exclusiveList(@Query("appId") long appId,
                                                               @QueryMap Map<String, String> map);
    /**专享券领取*/
    @FormUrlEncoded
    @POST("api/taurus/v1/voucher/app/receive")
    Flowable<DataObject> receiveVouchers(@Field("id") long id,
                                                 @FieldMap Map<String, String> map);
    /**领取全部专享券*/
    @FormUrlEncoded
    @POST("api/taurus/v1/voucher/app/receive-whole")
    Flowable<DataObject> receiveWhole(@Field("appId") long appId,
                                         @FieldMap Map<String, String> map);

    /**
     * 获取后台当前支付渠道的开关
     * */
    @GET("taurus/api/channelSwitch/info")
    Call<DataObject<List<ChannelBean>>> channelSwitch(@QueryMap Map<String, String> map);
    /**
     * 代金券合并接口
     * */
    @FormUrlEncoded
    @POST("taurus/api/cardVoucher/merge-card")
    Flowable<DataObject> mergeCard(@FieldMap Map<String, Object> map);

//    ---------------------------------------------BMB相关接口--------------------------------------------------

    //获取bmb当前价格
    @GET("taurus/api/user/getUserExtend")
    Flowable<DataObject<BamenPeas>> getUserExtend(@QueryMap Map<String, String> map);

    //获取bmb当前价格
    @GET("taurus/api/user/getUserExtendMore")
    Flowable<DataObject<BamenPeas>> getUserExtendMore(@QueryMap Map<String, String> map);

    //bmb充值生成订单
    @FormUrlEncoded
    @POST("taurus/api/bmb/pay/order")
    Call<DataObject<OrderBean>> orderNo(@FieldMap Map<String, String> map);

    //支付渠道
    @GET("taurus/api/paychannel/list")
    Flowable<JokePayChannelBean> getChannel(@QueryMap Map<String, String> map);

    //代金支付
    @FormUrlEncoded
    @POST("taurus/api/bmb/pay/order/v3")
    Flowable<SdkPayOrderBean> bmbpayV2(@FieldMap Map<String, String> map);

    //查询订单
    @GET("taurus/api/sdk/queryOrder")
    Flowable<PayResultBean> queryOrder(@Query("orderNo") String orderNo,
                                       @QueryMap Map<String, String> map);

    //获取渠道开关
    @GET("taurus/api/channelSwitch/configuration")
    Flowable<PayAisleInfoBean> getPayChannelSwitch(@QueryMap Map<String, String> map);

}
