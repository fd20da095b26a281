/*
 * Declares the account-trading endpoints as a Retrofit interface whose implementation Retrofit
 * generates. Each method yields an RxJava Flowable for its response. Annotated paths are relative,
 * so they resolve against whatever base URL the Retrofit instance was built with. Most responses
 * come wrapped in AtDataObject, whose status and msg the caller must check before using content.
 * The fuzzy search, copy text, pay channel, order query and pay order calls decode into their own
 * shapes instead.
 */
package com.melvoto.http;

import com.melvoto.mvp.bean.AccountValueBean;
import com.melvoto.mvp.bean.ApplyBean;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.mvp.bean.AtModelPageInfo;
import com.melvoto.mvp.bean.AtPayResultBean;
import com.melvoto.mvp.bean.AtSdkPayOrderBean;
import com.melvoto.mvp.bean.AtSearchEntity;
import com.melvoto.mvp.bean.BmBiAccoutBean;
import com.melvoto.mvp.bean.CommodityBean;
import com.melvoto.mvp.bean.CopyWriteBean;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.InitParametersBean;
import com.melvoto.mvp.bean.RecoveryRecordBean;
import com.melvoto.mvp.bean.RecoveryRecordStatisticsBean;
import com.melvoto.mvp.bean.ReportShareBean;
import com.melvoto.mvp.bean.ServiceNameBean;
import com.melvoto.mvp.bean.TransactionDetailsBean;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.bean.UploadInfo;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 账号交易接口（AccountTransactionRequest 与 AccountTransactionHttp 共用）。
 * Where the callers pass no address, the path is the service method's name under {@link #AT}; the
 * pay calls use the cash-flow paths of the same names. The paths are kept here as constants so
 * that the server side can route the same strings.
 */
public interface BmAccountTransactionService {

    /**
     * Must end with a slash, because each constant below appends its suffix directly. For example,
     * TRANSACTION_LIST becomes accountTransaction/getTransactionList.
     */
    String AT = "accountTransaction/";

    /**
     * Every path is a constant expression because annotation arguments must be compile-time
     * constants; a computed or non-final value would not compile.
     */
    String TRANSACTION_LIST = AT + "getTransactionList";
    String SHOP_DETAILS = AT + "getShopDetails";
    String RECORD_STATISTICS = AT + "recordStatistics";
    String RECOVERY_RECORD = AT + "recoveryRecord";
    String IN_AUDIT = AT + "inAudit";
    String IN_SALE = AT + "inSale";
    String ALREADY_PURCHASED = AT + "alreadyPurchased";
    String ALREADY_PURCHASED_STATISTICS = AT + "alreadyPurchasedStatistics";
    String ALREADY_SOLD = AT + "alreadySold";
    String ALREADY_SOLD_STATISTICS = AT + "alreadySoldStatistics";
    String CLOSED = AT + "closed";
    String IN_AUDIT_DETAILS = AT + "inAuditDetails";
    String ALREADY_PURCHASED_DETAILS = AT + "alreadyPurchasedDetails";
    String IN_SALE_DETAILS = AT + "inSaleDetails";
    String ALREADY_SOLD_DETAILS = AT + "alreadySoldDetails";
    String CLOSED_DETAILS = AT + "closedDetails";
    String MY_GAME_LIST = AT + "myGameList";
    String SEARCH_GAME = AT + "searchGame";
    String APPLY_TRANSACTION = AT + "applyTransaction";
    String RESTART_TRANSACTION = AT + "restartTransaction";
    String INIT_PARAMETERS = AT + "initParameters";
    String FUZZY_SEARCH_LIST = AT + "getFuzzySearchList";
    String ASSESS_VALUE = AT + "assessValue";
    String GOODS_BUY = AT + "goodsBuy";
    String CANCEL_SALE = AT + "cancelSale";
    String PULL_OFF_SHELVES = AT + "pullOffShelves";
    String APPLICATION_FOR_RECYCLING = AT + "applicationForRecycling";
    String MODIFY_PRICE = AT + "modifyPrice";
    /**
     * The string is sent exactly as written, so its spelling must match the server route character
     * for character; the same holds for BM_BI_ACCOUNT.
     */
    String CHILD_CHECK_SUPPORT = AT + "childCheckSurpport";
    String CHILD_SERVICE_NAME = AT + "childServiceName";
    String BM_BI_ACCOUNT = AT + "getBmBiAcoount";

    /** Full addresses the callers build on the XIAO_HEI_HE_DOMAIN base. */
    String CHILD_LIST_BY_GAME = "v1/api/user/child-user/listByGame";
    String CHILD_SET_CURRENT = "v1/api/user/child-user/setCurrentChildForGame";
    String REASON_LIST = "api/reason/list";
    String OSS_UPLOAD_INFO = "api/public/v1/aliyun/oss/get-upload-info";

    /** Pay calls, on the cash-flow paths of the same names. */
    String PAY_CHANNEL = "taurus/api/paychannel/list";
    String PAY_ORDER = "taurus/api/bmb/pay/order/v3";
    String QUERY_ORDER = "taurus/api/sdk/queryOrder";

    /** tradeType "sale" or "clinch" */
    @GET(TRANSACTION_LIST + "/{tradeType}")
    Flowable<AtDataObject<List<AtHomeBean>>> getTransactionList(@Path("tradeType") String tradeType, @QueryMap Map<String, Object> map);

    /** type "login" (on sale) or "clinch" (sold) */
    @GET(SHOP_DETAILS + "/{type}")
    Flowable<AtDataObject<CommodityBean>> getShopDetails(@Path("type") String type, @QueryMap Map<String, Object> map);

    /**
     * requestType and userType are sent as plain ints in the query string. The map-based calls
     * below instead send whatever keys the caller put in the map, and Retrofit rejects a map
     * holding a null key or value.
     */
    @GET(RECORD_STATISTICS)
    Flowable<AtDataObject<RecoveryRecordStatisticsBean>> recordStatistics(@Query("statisticsNo") String statisticsNo, @Query("requestType") int requestType, @Query("userType") int userType);

    @GET(RECOVERY_RECORD)
    Flowable<AtDataObject<List<RecoveryRecordBean>>> recoveryRecord(@Query("statisticsNo") String statisticsNo, @QueryMap Map<String, Object> map);

    /**
     * inAudit, inSale, alreadyPurchased, alreadySold and closed all decode into List<InAuditBean>,
     * so a field added to that bean is read from every one of these lists.
     */
    @GET(IN_AUDIT)
    Flowable<AtDataObject<List<InAuditBean>>> inAudit(@Query("statisticsNo") String statisticsNo, @QueryMap Map<String, Object> map);

    @GET(IN_SALE)
    Flowable<AtDataObject<List<InAuditBean>>> inSale(@Query("statisticsNo") String statisticsNo, @QueryMap Map<String, Object> map);

    @GET(ALREADY_PURCHASED)
    Flowable<AtDataObject<List<InAuditBean>>> alreadyPurchased(@Query("statisticsNo") String statisticsNo, @QueryMap Map<String, Object> map);

    /**
     * Shares RecoveryRecordStatisticsBean with the other statistics calls, so totals a given
     * endpoint does not send stay at 0.
     */
    @GET(ALREADY_PURCHASED_STATISTICS)
    Flowable<AtDataObject<RecoveryRecordStatisticsBean>> alreadyPurchasedStatistics(@Query("statisticsNo") String statisticsNo, @Query("requestType") int requestType, @Query("userType") int userType);

    @GET(ALREADY_SOLD)
    Flowable<AtDataObject<List<InAuditBean>>> alreadySold(@Query("statisticsNo") String statisticsNo, @QueryMap Map<String, Object> map);

    @GET(ALREADY_SOLD_STATISTICS)
    Flowable<AtDataObject<RecoveryRecordStatisticsBean>> alreadySoldStatistics(@Query("statisticsNo") String statisticsNo, @Query("requestType") int requestType, @Query("userType") int userType);

    /**
     * The five details calls take only the query map, so a key the caller leaves out reaches the
     * server as a missing parameter rather than a Java error.
     */
    @GET(IN_AUDIT_DETAILS)
    Flowable<AtDataObject<TransactionDetailsBean>> inAuditDetails(@QueryMap Map<String, Object> map);

    @GET(ALREADY_PURCHASED_DETAILS)
    Flowable<AtDataObject<TransactionDetailsBean>> alreadyPurchasedDetails(@QueryMap Map<String, Object> map);

    @GET(IN_SALE_DETAILS)
    Flowable<AtDataObject<TransactionDetailsBean>> InSaleDetails(@QueryMap Map<String, Object> map);

    @GET(ALREADY_SOLD_DETAILS)
    Flowable<AtDataObject<TransactionDetailsBean>> alreadySoldDetails(@QueryMap Map<String, Object> map);

    @GET(CLOSED)
    Flowable<AtDataObject<List<InAuditBean>>> closed(@QueryMap Map<String, Object> map);

    @GET(CLOSED_DETAILS)
    Flowable<AtDataObject<TransactionDetailsBean>> closedDetails(@QueryMap Map<String, Object> map);

    @GET(MY_GAME_LIST)
    Flowable<AtDataObject<List<GameEntity>>> myGameList(@QueryMap Map<String, Object> map);

    @GET(SEARCH_GAME)
    Flowable<AtDataObject<List<GameEntity>>> searchGame(@QueryMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(APPLY_TRANSACTION)
    Flowable<AtDataObject<ApplyBean>> applyTransaction(@FieldMap Map<String, Object> map);

    /**
     * Declared with the raw AtDataObject, so only status and msg are typed; content decodes to a
     * generic map or list, not a bean.
     */
    @FormUrlEncoded
    @POST(RESTART_TRANSACTION)
    Flowable<AtDataObject> restartTransaction(@FieldMap Map<String, Object> map);

    @GET
    Flowable<AtDataObject<List<TrumpetEntity>>> selectTrumpet(@Url String url, @QueryMap Map<String, Object> map);

    /**
     * Takes Map<String, String>, unlike most neighbours, so callers must turn numbers into strings
     * first.
     */
    @GET(INIT_PARAMETERS)
    Flowable<AtDataObject<InitParametersBean>> initParameters(@QueryMap Map<String, String> map);

    /**
     * Returns the bare list rather than an AtDataObject, so the response body must be a JSON
     * array; a wrapped object would fail to parse.
     */
    @GET(FUZZY_SEARCH_LIST)
    Flowable<List<AtSearchEntity>> getFuzzySearchList(@QueryMap Map<String, Object> map);

    /**
     * Has no query parameters, so any paging has to be already written into url.
     */
    @GET
    Flowable<AtDataObject<AtModelPageInfo<ReportShareBean>>> reason(@Url String url);

    @GET(ASSESS_VALUE)
    Flowable<AtDataObject<AccountValueBean>> assessValue(@QueryMap Map<String, Object> map);

    /**
     * Posts a Map<String, String>, so every field value must be turned into text by the caller.
     */
    @FormUrlEncoded
    @POST(GOODS_BUY)
    Flowable<AtDataObject<ApplyBean>> goodsBuy(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Flowable<AtDataObject> gameBindChild(@Url String url, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(CANCEL_SALE)
    Flowable<AtDataObject> cancelSale(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(PULL_OFF_SHELVES)
    Flowable<AtDataObject> pullOffShelves(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(APPLICATION_FOR_RECYCLING)
    Flowable<AtDataObject> applicationForRecycling(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(MODIFY_PRICE)
    Flowable<AtDataObject> modifyPrice(@FieldMap Map<String, Object> map);

    @GET
    Flowable<AtDataObject<UploadInfo>> getUploadInfo(@Url String url);

    /**
     * A CopyWriteBean decoded here may hold null texts; only setDefaultData replaces them with
     * empty strings.
     */
    @GET
    Flowable<CopyWriteBean> getCopyWrite(@Url String url);

    /**
     * Raw AtDataObject again, so the caller can rely only on status and msg.
     */
    @GET(CHILD_CHECK_SUPPORT)
    Flowable<AtDataObject> childCheckSurpport(@QueryMap Map<String, Object> map);

    /**
     * The pay channel, order query and pay order calls also use relative paths, so they resolve
     * against this Retrofit's base URL. Their responses use their own beans instead of
     * AtDataObject.
     */
    @GET(PAY_CHANNEL)
    Flowable<JokePayChannelBean> getChannel(@QueryMap Map<String, String> map);

    /**
     * orderNo is added after the map's entries; a map key of the same name produces a duplicate
     * parameter.
     */
    @GET(QUERY_ORDER)
    Flowable<AtPayResultBean> queryOrder(@QueryMap Map<String, String> map, @Query("orderNo") String orderNo);

    @FormUrlEncoded
    @POST(PAY_ORDER)
    Flowable<AtSdkPayOrderBean> bmbpayV2(@FieldMap Map<String, String> map);

    @GET(BM_BI_ACCOUNT)
    Flowable<AtDataObject<BmBiAccoutBean>> getBmBiAcoount(@QueryMap Map<String, String> map);

    /**
     * Decodes into ServiceNameBean inside AtDataObject, so the name is read through
     * getContent().getServiceName().
     */
    @GET(CHILD_SERVICE_NAME)
    Flowable<AtDataObject<ServiceNameBean>> childServiceName(@QueryMap Map<String, Object> map);
}
