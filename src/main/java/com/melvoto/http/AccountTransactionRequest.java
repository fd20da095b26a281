/*
 * Exposes the account-exchange requests as Flowables through a lazily created singleton that owns
 * one Retrofit-built BmAccountTransactionService. Construction wires a client with
 * HeaderSignInterceptor and a JSON-only body logger, and takes the base URL from the resource
 * manager. Most methods forward their arguments straight to one service call. Some add data first:
 * record list and statistics calls get a channel id from the given Context, several calls build a
 * full URL from the same base-URL resource, and the child-account methods assemble their own maps
 * with fixed platform and product ids. Nothing here subscribes; callers do, and the network work
 * runs on the io scheduler.
 */
package com.melvoto.http;

import android.content.Context;
import android.text.TextUtils;

import com.melvoto.AccountTransactionContext;
import com.melvoto.constant.AppConstants;
import com.melvoto.mvp.bean.AccountValueBean;
import com.melvoto.mvp.bean.ApplyBean;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.mvp.bean.AtModelPageInfo;
import com.melvoto.mvp.bean.AtSearchEntity;
import com.melvoto.mvp.bean.CommodityBean;
import com.melvoto.mvp.bean.CopyWriteBean;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.InitParametersBean;
import com.melvoto.mvp.bean.RecoveryRecordBean;
import com.melvoto.mvp.bean.RecoveryRecordStatisticsBean;
import com.melvoto.mvp.bean.ReportShareBean;
import com.melvoto.mvp.bean.TransactionDetailsBean;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.bean.UploadInfo;
import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.http.HeaderSignInterceptor;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.google.gson.GsonBuilder;
import com.torvenix.resource.ResourceManager;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 账号交易所
 */

public class AccountTransactionRequest {
    /**
     * Built once in the constructor; every public method forwards through it.
     */
    private BmAccountTransactionService service;

    /**
     * Connect, read and write timeouts, each in seconds.
     */
    private final int connectTimeout=10;
    private final int readTimeout=10;
    private final int writeTimeout=10;
    private static AccountTransactionRequest instance;
    private Retrofit retrofit;

    /**
     * Locks on the class on every call, so concurrent first use still yields one shared instance.
     */
    public static AccountTransactionRequest getInstance() {
        synchronized (AccountTransactionRequest.class) {
            if (instance == null) {
                instance = new AccountTransactionRequest();
            }
            return instance;
        }
    }

    /**
     * 只记录 JSON 格式的日志内容
     */
    private static void logResponse(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The empty check above guarantees at least one character here; a line starting with '{'
        // or '[' is logged, and anything else, such as header lines, is skipped.
        String substring = message.substring(0, 1);
        if ("{".equals(substring) || "[".equals(substring)) {
            BmLogUtils.log(new Object[]{"发送请求 收到响应: " + message});
        }
    }
    /**
     * Field initializers run before the constructor body, so this logger already exists when the
     * constructor calls createClient.
     */
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message ->
            logResponse(message)
    );

    public AccountTransactionRequest(){
        // The resource value must end in '/', because Retrofit rejects other base URLs and the
        // full URLs built below append paths such as v1/api/... directly to it.
        retrofit = new Retrofit.Builder()
                .baseUrl(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN"))
                .client(createClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        service = retrofit.create(BmAccountTransactionService.class);
    }

    /**
     * 添加请求头
     */
    private OkHttpClient createClient() {

        // BODY level passes headers and bodies to logResponse line by line.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // The header interceptor is added first and so runs first; logging then sees the request
        // it produced.
        return new OkHttpClient.Builder()
                .addInterceptor(new HeaderSignInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true) //设置出现错误进行重新连接
                .build();

    }

    /**
     * 交易所列表
     */
    public Flowable<AtDataObject<List<AtHomeBean>>> getTransactionList(String url, Map<String, Object> map) {
        // The caller supplies the endpoint URL as well as the query map.
        return service.getTransactionList(url,map);
    }

    /**
     * 商品详情
     */
    public Flowable<AtDataObject<CommodityBean>> getShopDetails(String url, Map<String, Object> params) {
        return service.getShopDetails(url,params);
    }

    /**
     * 回收记录统计
     */
    public Flowable<AtDataObject<RecoveryRecordStatisticsBean>> getRecordStatistics(Context context,int requestType,int userType) {
        // The record statistics and list calls take the channel id from the Context as their first
        // argument; requestType and userType pass through unchanged.
        return service.recordStatistics(AppInfoUtils.getChannelIdByConfig(context),requestType, userType);
    }

    /**
     * 回收记录
     */
    public Flowable<AtDataObject<List<RecoveryRecordBean>>> getRecoveryRecords(Context context,Map<String, Object> map) {
        return service.recoveryRecord(AppInfoUtils.getChannelIdByConfig(context),map);
    }

    /**
     * 审核中
     */
    public Flowable<AtDataObject<List<InAuditBean>>> getInAuditList(Context context,Map<String, Object> map) {
        return service.inAudit(AppInfoUtils.getChannelIdByConfig(context),map);
    }

    /**
     * 在售中
     */
    public Flowable<AtDataObject<List<InAuditBean>>> getInSaleList(Context context, Map<String, Object> map) {
        return service.inSale(AppInfoUtils.getChannelIdByConfig(context),map);
    }

    /**
     * 已购买
     */
    public Flowable<AtDataObject<List<InAuditBean>>> getAlreadyPurchasedList(Context context,Map<String, Object> map) {
        return service.alreadyPurchased(AppInfoUtils.getChannelIdByConfig(context),map);
    }

    /**
     * 已购买统计
     */
    public Flowable<AtDataObject<RecoveryRecordStatisticsBean>> getAlreadyPurchasedStatistics(Context context, int requestType, int userType) {
        return service.alreadyPurchasedStatistics(AppInfoUtils.getChannelIdByConfig(context), requestType, userType);
    }

    /**
     * 已出售
     */
    public Flowable<AtDataObject<List<InAuditBean>>> getAlreadySoldList(Context context, Map<String, Object> map) {
        return service.alreadySold(AppInfoUtils.getChannelIdByConfig(context),map);
    }

    /**
     * 已出售统计
     */
    public Flowable<AtDataObject<RecoveryRecordStatisticsBean>> getAlreadySoldStatistics(Context context, int requestType, int userType) {
        return service.alreadySoldStatistics(AppInfoUtils.getChannelIdByConfig(context), requestType, userType);
    }

    /**
     * 审核中详情
     */
    public Flowable<AtDataObject<TransactionDetailsBean>> getInAuditDetails(Map<String, Object> map) {
        // Detail calls take no Context, and nothing is added to the map here.
        return service.inAuditDetails(map);
    }

    /**
     * 已购买详情
     */
    public Flowable<AtDataObject<TransactionDetailsBean>> getAlreadyPurchasedDetails(Map<String, Object> map) {
        return service.alreadyPurchasedDetails(map);
    }

    /**
     * 在售详情
     */
    public Flowable<AtDataObject<TransactionDetailsBean>> getInSaleDetails(Map<String, Object> map) {
        return service.InSaleDetails(map);
    }

    /**
     * 已出售详情
     */
    public Flowable<AtDataObject<TransactionDetailsBean>> getAlreadySoldDetails(Map<String, Object> map) {
        return service.alreadySoldDetails(map);
    }

    /**
     * 已关闭
     */
    public Flowable<AtDataObject<List<InAuditBean>>> getClosedList(Map<String, Object> map) {
        // Unlike the other record lists, the closed list takes no Context and gets no channel id.
        return service.closed(map);
    }

    /**
     * 已关闭详情
     */
    public Flowable<AtDataObject<TransactionDetailsBean>> getClosedDetails(Map<String, Object> map) {
        return service.closedDetails(map);
    }

    /**
     * 游戏列表：true 为我的游戏，false 为搜索游戏
     */
    public Flowable<AtDataObject<List<GameEntity>>> getGameList(boolean myGames,Map<String, Object> params) {
        // true selects the user's own game list endpoint and false the search endpoint; both get
        // the same params map.
        if(myGames){
            return service.myGameList(params);
        }else {
            return service.searchGame(params);
        }
    }

    /**
     * 申请交易
     */
    public Flowable<AtDataObject<ApplyBean>> applyTransaction(Map<String, Object> map) {
        return service.applyTransaction(map);
    }

    /**
     * 再次申请
     */
    public Flowable<AtDataObject> restartTransaction(Map<String, Object> map) {
        // Returns a raw AtDataObject with no typed payload, as do the other status-changing calls
        // below.
        return service.restartTransaction(map);
    }

    /**
     * 选择小号
     */
    public Flowable<AtDataObject<List<TrumpetEntity>>> getTrumpetList(Map<String, Object> map) {
        // The full URL is built here from the base-URL resource plus a fixed path, giving
        // <base>v1/api/user/child-user/listByGame.
        return service.selectTrumpet(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN")+"v1/api/user/child-user/listByGame",map);
    }

    /**
     * 根据id获取审核中详情
     */
    public Flowable<AtDataObject<TransactionDetailsBean>> getInAuditDetailsById(int id) {
        // Starts from the common parameter map of CommonParams.getObjectMap() and adds only the id;
        // it reuses the same endpoint as getInAuditDetails.
        Map<String, Object> map = CommonParams.getObjectMap();
        // The id goes in as an Integer, not as a string.
        map.put("id", id);
        return service.inAuditDetails(map);
    }

    /**
     * 获取基本参数
     */
    public Flowable<AtDataObject<InitParametersBean>> getInitParameters() {
        // Uses the String-valued common map, unlike the Object map used by the neighbouring calls.
        Map<String, String> map = CommonParams.get();
        return service.initParameters(map);
    }

    /**
     * 获取模糊搜索列表
     */
    public Flowable<List<AtSearchEntity>> getFuzzySearchList() {
        // The response is a bare list, not wrapped in AtDataObject.
        Map<String, Object> map = CommonParams.getObjectMap();
        return service.getFuzzySearchList(map);
    }

    /**
     * 获取举报原因列表
     */
    public Flowable<AtDataObject<AtModelPageInfo<ReportShareBean>>> getReasonList() {
        // The module filter is fixed in the query string, so no map is sent.
        return service.reason(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN")+"api/reason/list?systemModule=ACCOUNT_TRANSACTION");
    }

    /**
     * 估值
     */
    public Flowable<AtDataObject<AccountValueBean>> assessValue(Map<String, Object> map) {
        return service.assessValue(map);
    }

    /**
     * 购买
     */
    public Flowable<AtDataObject<ApplyBean>> buyGoods(Map<String, String> map) {
        // Takes a String-valued map, unlike the Object maps of the other write calls.
        return service.goodsBuy(map);
    }

    /**
     * Sets a child account as current for a game: builds its own map with fixed platformId 7,
     * productId 25 and terminal android, then adds a token.
     */
    public Flowable<AtDataObject> bindChildForGame(String childId, String statisticsNo) {

        Map<String, Object> map = new HashMap<>();
        map.put("platformId", 7);
        map.put("productId", 25);
        map.put("statisticsNo", statisticsNo);
        map.put("terminal", "android");
        map.put("childUserId", childId);

        String token;
        // The token comes from AppConstants.token when it is non-empty, otherwise from the cached
        // user, and a null cached token becomes an empty string; for example, an empty
        // AppConstants.token and a null cached token send token="".
        if (TextUtils.isEmpty(AppConstants.token)) {
            SystemUserCache userCache = SystemUserCache.loadUserCache();
            token = userCache.token == null ? "" : userCache.token;
        } else {
            token = AppConstants.token;
        }
        map.put("token", token);

        // Sent to a full URL built from the base-URL resource.
        return service.gameBindChild(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN")+"v1/api/user/child-user/setCurrentChildForGame",map);
    }

    /**
     * 取消出售
     */
    public Flowable<AtDataObject> cancelSale(Map<String, Object> map) {
        return service.cancelSale(map);
    }

    /**
     * 下架
     */
    public Flowable<AtDataObject> pullOffShelves(Map<String, Object> map) {
        return service.pullOffShelves(map);
    }
    /**
     * 申请回收
     */
    public Flowable<AtDataObject> applyForRecycling(Map<String, Object> map) {
        return service.applicationForRecycling(map);
    }

    /**
     * 修改价格
     */
    public Flowable<AtDataObject> modifyPrice(Map<String, Object> map) {
        return service.modifyPrice(map);
    }

    /**
     * 该接口获取上传OSS需要用到的参数
     */
    public Flowable<AtDataObject<UploadInfo>> getUploadInfo(String userId) {
        // userId is concatenated into the query string as given; for example, userId 42 ends the
        // URL with systemModule=BOX&userId=42.
        return service.getUploadInfo(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN")+"api/public/v1/aliyun/oss/get-upload-info?systemModule=BOX&userId="+userId);
    }

    /**
     * 获取账号交易所文案
     */
    public Flowable<CopyWriteBean> getCopyWrite() {
        // This URL comes from BaseAppConfig rather than the base-URL resource, and the response is
        // not wrapped in AtDataObject.
        return service.getCopyWrite(BaseAppConfig.ACCOUNT_TRANSACTION_TEXT_URL);
    }

    /**
     * Unlike bindChildForGame, statisticsNo comes from the channel id of the module's
     * context, and no token is added to the map.
     */
    public Flowable<AtDataObject> checkChildSupport(String ccid) {
        Map<String, Object> map = new HashMap<>();
        map.put("platformId", 7);
        map.put("productId", 25);
        map.put("childUserId", ccid);
        // The channel id is read from the module-wide AccountTransactionContext.appContext, not
        // from a Context argument.
        map.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(AccountTransactionContext.appContext));
        map.put("terminal", "android");
        return service.childCheckSurpport(map);
    }

}
