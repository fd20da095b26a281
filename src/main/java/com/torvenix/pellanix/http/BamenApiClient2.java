/*
 * Builds a Retrofit client for the BmTaskCenterService endpoints and exposes them as thin methods
 * that mostly pass their arguments straight to the generated service. The constructor reads the
 * base URL from ResourceManager and builds an OkHttp client that runs HeaderSignInterceptor and a
 * body-level logger. It then has Retrofit create the service proxy that the public methods call.
 * Flowable and Observable results are subscribed on the RxJava io scheduler by the call adapter,
 * while methods returning Call leave execution to the caller. getInstance lazily creates one
 * shared client under the class lock.
 */
package com.torvenix.pellanix.http;

import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.MyMenuBean;
import com.pellanix.basecommonlib.entity.SuspensionBallInfo;
import com.pellanix.basecommonlib.http.HeaderSignInterceptor;
import com.pellanix.basecommonlib.http.TrustAllManager;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.google.gson.GsonBuilder;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppVersionRecordsEntity;
import com.torvenix.pellanix.data.appdetails.CollectionRecordsInfo;
import com.torvenix.pellanix.data.appdetails.GameCategoryEntity;
import com.torvenix.pellanix.data.appdetails.GameGiftEntity;
import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.appdetails.RechargeGiftDetailsEntity;
import com.torvenix.pellanix.data.appdetails.RechargeGiftListBean;
import com.torvenix.pellanix.data.appdetails.TagListEntity;
import com.torvenix.pellanix.data.appdetails.UserGiftEntity;
import com.torvenix.pellanix.data.appshare.ThematicDetailsInfo;
import com.torvenix.pellanix.data.cashflow.FriendBean;
import com.torvenix.pellanix.data.cashflow.InvitingBean;
import com.torvenix.pellanix.data.homepage.HomeSearchLabel;
import com.torvenix.pellanix.data.model.CommonSwitchContent;
import com.torvenix.pellanix.data.model.DataSet;
import com.torvenix.pellanix.data.model.IncomeDetailsEntity;
import com.torvenix.pellanix.data.model.Message;
import com.torvenix.pellanix.data.model.appinfo.ActivityEntity;
import com.torvenix.pellanix.data.model.appinfo.ActivityShareInfo;
import com.torvenix.pellanix.data.model.appinfo.AppGiftCdk;
import com.torvenix.pellanix.data.model.appinfo.CommentScore;
import com.torvenix.pellanix.data.model.appinfo.FuzzySearchInfo;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.torvenix.pellanix.data.model.appinfo.ShareSuccess;
import com.torvenix.pellanix.data.model.home.BmHomeTabListData;
import com.torvenix.pellanix.data.model.rebate.NoticeRebateBean;
import com.torvenix.pellanix.data.model.rebate.RebateApplyBean;
import com.torvenix.pellanix.data.model.rebate.RebateApplyGameInfosBean;
import com.torvenix.pellanix.data.model.rebate.RebateApplyRecordBean;
import com.torvenix.pellanix.data.model.rebate.RebateGiftCodeBean;
import com.torvenix.pellanix.data.model.rebate.RebateRecordGameInfosBean;
import com.torvenix.pellanix.data.model.task.RedPointInfo;
import com.torvenix.pellanix.data.model.task.ShareInfoV2;
import com.torvenix.pellanix.data.model.task.TaskReceiveInfo;
import com.torvenix.resource.ResourceManager;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 包含一些基于 RxJava2 的接口
 */

public class BamenApiClient2 {

    /**
     * Connect, read and write timeouts, read as seconds in createHttpClient; any one of these
     * phases taking over 10 seconds fails that attempt.
     */
    private final int connectTimeout = 10;
    private final int readTimeout = 10;
    private final int writeTimeout = 10;

    /**
     * Used only while building service; it is kept after construction but nothing else reads it.
     */
    private Retrofit retrofit;
    private BmTaskCenterService service;

    /**
     * Shared client created on the first getInstance call and guarded by the class lock.
     */
    private static BamenApiClient2 instance;

    /**
     * createHttpClient runs inside the builder chain and sets the level on loggingInterceptor.
     * That field is already assigned even though it is declared lower down, because instance field
     * initializers run before the constructor body. Passing false selects the branch with the
     * default hostname verifier.
     */
    public BamenApiClient2() {
        retrofit = new Retrofit.Builder()
                .baseUrl(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN"))
                .client(createHttpClient(false))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        // Retrofit generates the BmTaskCenterService implementation here, and the request methods
        // below go through this proxy.
        service = retrofit.create(BmTaskCenterService.class);
    }

    public static BamenApiClient2 getInstance() {
        // The null check and the creation both run under the class lock, so concurrent first
        // callers get the same instance, at the cost of taking the lock on every call. The
        // constructor is public, so separate instances can still be built directly.
        synchronized(BamenApiClient2.class){
            if(instance == null) {
                instance = new BamenApiClient2();
            }
            return instance;
        }
    }

    /**
     * The same interceptor object goes into both branches of createHttpClient, and every line it
     * emits is handed to logResponse.
     */
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(BamenApiClient2::logResponse);

    /**
     * The empty check must come first because substring(0, 1) throws on an empty string. A body
     * line such as {"code":0} starts with { and is logged, while status and header lines such as
     * "<-- 200 OK" are dropped.
     */
    private static void logResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // 只记录 JSON 格式的内容
        String head = data.substring(0, 1);
        if ("{".equals(head) || "[".equals(head)) {
            BmLogUtils.log("新接口地址", "发送请求 收到响应: " + data);
        }
    }

    /**
     * openHttpsLog does not switch logging on or off. Both branches add the same two interceptors,
     * timeouts and retry flag, and differ only in the SSL socket factory and hostname verifier.
     * HeaderSignInterceptor is added first, so the logger sees the request after that interceptor
     * has handled it.
     */
    private OkHttpClient createHttpClient(boolean openHttpsLog) {

        // With BODY the interceptor emits request and response lines, headers and full bodies, and
        // logResponse then filters them down to JSON.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The constructor passes false, so building a client through it never takes this branch.
        if (openHttpsLog) {
            return new OkHttpClient.Builder()
                    .addInterceptor(new HeaderSignInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .sslSocketFactory(TrustAllManager.createSslSocketFactory())
                    .hostnameVerifier(new TrustAllManager.TrustAllHostnameVerifier())
                    .build();
        } else {
            // retryOnConnectionFailure(true) lets OkHttp retry after a connection failure, so one
            // call can run longer than a single 10-second timeout.
            return new OkHttpClient.Builder()
                    .addInterceptor(new HeaderSignInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(BamenApiClient2::verifyHostname)
                    .build();
        }
    }

    /**
     * Delegates to the platform default verifier from HttpsURLConnection; a false result makes
     * OkHttp fail the connection instead of sending the request.
     */
    private static boolean verifyHostname(String hostname, SSLSession session) {
        // 使用系统默认的主机名校验
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * This and the other map-based wrappers forward the map unchanged, so callers must supply
     * every field the endpoint expects. The raw DataObject result carries no typed payload.
     */
    public Flowable<DataObject> save(Map<String, Object> content_type){
        return service.save(content_type);
    }

    public Flowable<DataObject<List<HotWordsInfo>>> getHotWords(Map<String,Object> map){
        return service.hotWords(map);
    }

    public Flowable<DataObject<CollectionRecordsInfo>> getUserCdkList(Map<String,Object> map){
        return service.userCdkList(map);
    }

    public Flowable<DataObject<CollectionRecordsInfo>> getUserNoCdkList(Map<String,Object> map){
        return service.userNoCdkList(map);
    }

    public Flowable<DataObject<List<HotWordsInfo>>> getKeyWord(Map<String,Object> map){
        return service.keyWord(map);
    }

    /**
     * The result is a raw ResponseBody, so no Gson conversion happens and the caller must read and
     * close the body itself.
     */
    public Flowable<ResponseBody> listAppPackageInfo(Map<String, Object> param) {
        return service.listAppPackageInfo(param);
    }

    /**
     * The app id goes to the service as an int argument rather than as a map entry.
     */
    public Flowable<DataObject<List<AppVersionRecordsEntity>>> getVersionUpdate(int appId){
        return service.versionUpdate(appId);
    }

    public Flowable<DataObject<CommentScore>> getSpecialTopic(Map<String, Object> param){
        return service.specialTopic(param);
    }

    public Flowable<DataObject<ThematicDetailsInfo>> getSpecialDetails(Map<String, Object> param){
        return service.specialDetails(param);
    }

    /**
     * Because this returns a Call rather than a reactive type, the io scheduler does not apply:
     * execute() blocks the calling thread and enqueue() runs on OkHttp's dispatcher.
     */
    public Call<BmHomeTabListData> getSearchAppList(Map<String, Object> params){
        return service.getSearchAppList(params);
    }

    /**
     * Observable wrappers like this one have no backpressure, unlike the Flowable ones; both kinds
     * subscribe on the io scheduler set in the constructor.
     */
    public Observable<DataObject<List<RebateGiftCodeBean>>> getRebateGiftCodeData(Map<String, Object> params){
        return service.getRebateGiftCodeData(params);
    }

    public Flowable<DataObject<List<GameCategoryEntity>>> getCategoryList(Map<String,Object> params){
        return service.categoryList(params);
    }

    public Observable<DataObject<List<AppInfoEntity>>> getAppListByDate(Map<String, Object> params){
        return service.getAppListByDate(params);
    }

    public Observable<DataObject<List<AppInfoEntity>>> getCommonList(Map<String, Object> params){
        return service.getCommonList(params);
    }

    public Observable<DataObject<List<AppInfoEntity>>> getAppShareList(Map<String,Object> params){
        return service.getAppShareList(params);
    }

    public Observable<DataObject<List<AppInfoEntity>>> getAppSearchList(Map<String, Object> params){
        return service.getAppSearchList(params);
    }

    public Flowable<DataObject> updateReadMark(Map<String,Object> params){
        return service.updateReadMark(params);
    }

    public Observable<DataObject<List<AppInfoEntity>>> getAppKaiFuList(Map<String, Object> params){
        return service.getAppKaiFuList(params);
    }

    public Observable<DataObject<AppInfoEntity>> getAppDetailsNoPeriphery(Map<String, Object> params){
        return service.appDetailsNoPeriphery(params);
    }

    public Observable<DataObject<PeripheralInformationEntity>> getSurroundInfo(Map<String, Object> params){
        return service.surroundInfo(params);
    }

    public Flowable<DataObject<List<UserGiftEntity>>> listUserGifts(Map<String, Object> params){
        return service.listUserGifts(params);
    }

    public Flowable<DataObject<GameGiftEntity>> listByAppId(Map<String, Object> params){
        return service.listByAppId(params);
    }

    public Flowable<DataObject> getShareableApp(Map<String, Object> params){
        return service.shareableApp(params);
    }

    /**
     * shareApp and updateShareApp hand back Retrofit Call objects, which can each be executed only
     * once, so a retry needs clone().
     */
    public Call<ShareSuccess> shareApp(Map<String, Object> params){
        return service.shareApp(params);
    }

    public Call<DataObject> updateShareApp(Map<String,Object> params){
        return service.updateShareApp(params);
    }

    public Flowable<DataObject<AppGiftCdk>> getCdk(Map<String,Object> params){
        return service.getCdk(params);
    }

    public Observable<DataObject<List<TagListEntity>>> getTagsList(Map<String, Object> params){
        return service.getTagsList(params);
    }

    /**
     * The feature id string is the only input here; no parameter map is passed to the service.
     */
    public Observable<DataObject<CommonSwitchContent>> getVowSwitch(String feature_id){
        return service.getVowSwitch(feature_id);
    }

    public Call<DataSet<FuzzySearchInfo>> getFuzzySearchList(Map<String,Object> params){
        return service.getFuzzySearchList(params);
    }

    /**
     * collect, batchCollect and cancelCollect all return a raw DataObject, so callers read only
     * its status and not a typed payload.
     */
    public Flowable<DataObject> collect(Map<String,Object> params){
        return service.collect(params);
    }

    public Flowable<DataObject> batchCollect(Map<String,Object> params){
        return service.batchCollect(params);
    }

    public Flowable<DataObject> cancelCollect(Map<String,Object> params){
        return service.cancelCollect(params);
    }

    /**
     * The uid goes to the service as its own argument alongside the map, both here and in
     * getMyPlayList.
     */
    public Flowable<DataObject<List<AppInfoEntity>>> getCollectList(String uid,Map<String,Object> params){
        return service.collectList(uid,params);
    }

    public Flowable<DataObject<List<AppInfoEntity>>> getMyPlayList(String uid,Map<String,Object> params){
        return service.myPlayList(uid,params);
    }

    public Flowable<DataObject<TaskReceiveInfo>> getReceiveInfo(Map<String,Object> params){
        return service.getReceiveInfo(params);
    }

    public Flowable<DataObject> receive(Map<String,Object> params){
        return service.receive(params);
    }

    public Observable<DataObject<List<HomeSearchLabel>>> fuzzySearch(Map<String,Object> params){
        return service.fuzzySearch(params);
    }

    /**
     * 验证验证码
     */
    public Call<DataObject> checkIdentifyingCode(String code, String token){
        // The code and token are passed as two separate strings, and the Call is run by the
        // caller, either blocking or enqueued.
        return service.checkIdentifyingCode(code,token);
    }

    public Flowable<DataObject<List<IncomeDetailsEntity>>> getIncomeStatement(Map<String, Object> map) {
        return service.incomeStatement(map);
    }

    /**
     * 获取游戏礼包详情信息接口
     */
    public Flowable<DataObject<GiftDetailsBean>> getGiftDetails(Map<String, Object> map) {
        return service.giftDetails(map);
    }

    /**
     * 获取充值返利详情列表
     */
    public Flowable<DataObject<List<RechargeGiftListBean>>> getRechargeBagList(Map<String, Object> map){
        return service.rechargeBagList(map);
    }

    public Flowable<DataObject<RechargeGiftDetailsEntity>> receiveGift(Map<String, Object> map){
        return service.receiveGift(map);
    }

    /**
     * The caller supplies a header map alongside toUid and toType. The login and no-login variants
     * take identical arguments and differ only in the service method they call.
     */
    public Flowable<DataObject<List<ActivityEntity>>> getActivityList(int toUid, int toType, Map<String, String> headers){
        return service.activityList(toUid, toType, headers);
    }

    public Flowable<DataObject<List<ActivityEntity>>> getActivityListWithoutLogin(int toUid, int toType, Map<String, String> headers){
        return service.activityLisWithoutLogin(toUid, toType, headers);
    }

    public Flowable<DataObject<SuspensionBallInfo>> getBallInfo(Map<String, Object> params){
        return service.getBallInfo(params);
    }

    public Flowable<DataObject<ActivityShareInfo>> getActivityShareContent(String platform){
        // The second map comes from CommonParams.get(), not from the caller. Only the platform
        // string varies per call.
        Map<String, String> params = CommonParams.get();
        return service.getContent(platform, params);
    }

    public Flowable<DataObject<FriendBean>> getInvitingInfo(Map<String, Object> params) {
        return service.invitingInfo(params);
    }

    public Flowable<DataObject<InvitingBean>> getInvitingShare(Map<String, Object> params) {
        return service.invitingShare(params);
    }

    /**
     * The response parses straight into MyMenuBean, with no DataObject wrapper, and the rebate
     * calls below likewise parse into their own bean types.
     */
    public Flowable<MyMenuBean> requestMyMenu(Map<String,Object> params){
        return service.requestMyMenu(params);
    }

    public Flowable<RebateApplyBean> getRebateApplyData(Map<String,Object> params){
        return service.getRebateApplyData(params);
    }

    public Flowable<RebateApplyRecordBean> getRebateRecordData(Map<String, Object> params){
        return service.getRebateRecordData(params);
    }
    public Flowable<RebateApplyGameInfosBean> getRebateApplyGameInfo(Map<String, Object> params){
        return service.getRebateApplyGameInfo(params);
    }

    /** The games' rebate information the submit screen picks from: the application-info call. */
    public Flowable<RebateApplyGameInfosBean> getRebateApplyGames(Map<String, Object> params){
        // Issues the same service request with the same params as getRebateApplyGameInfo, so a
        // change to that method changes this one too.
        return getRebateApplyGameInfo(params);
    }

    public Flowable<RebateRecordGameInfosBean> getRebateRecordGameInfo(Map<String, Object> params){
        return service.getRebateRecordGameInfo(params);
    }

    /**
     * Submit and resubmit both parse the reply as a Message rather than a DataObject.
     */
    public Flowable<Message> requestApplySubmit(Map<String, Object> params){
        return service.requestApplySubmit(params);
    }

    public Flowable<Message> requestReApplySubmit(Map<String, Object> params){
        return service.requestReApplySubmit(params);
    }

    /**
     * Fetches the red-point list, and redPointCancel below clears one through a separate request
     * with its own params.
     */
    public Flowable<DataObject<List<RedPointInfo>>> getRedPointList(Map<String, Object> params) {
        return service.getRedPointList(params);
    }

    public Flowable<DataObject> redPointCancel(Map<String, Object> params) {
        return service.redPointCancel(params);
    }

    /**
     * Unlike the neighbouring rebate calls, this one returns an Observable wrapped in DataObject.
     */
    public Observable<DataObject<NoticeRebateBean>> getRebateUnreadInfo(Map<String,Object> params){
        return service.getRebateUnreadInfo(params);
    }
    /**
     * 获取分享信息
     */
    public Flowable<DataObject<ShareInfoV2>> getShareInfo(Map<String, Object> params){
        // The share info comes back wrapped in DataObject and is delivered on the io scheduler
        // like the other Flowable calls.
        return service.getShareInfo(params);
    }

}
