/*
 * Wraps the endpoints of the BamenApiService interface as thin methods that return unsent Retrofit
 * Calls or RxJava Flowables. The constructor builds two Retrofit instances over that one
 * interface, each on a base URL read by resource key from ResourceManager. Each instance gets its
 * own OkHttpClient from createClient, and both clients share the single logging interceptor field,
 * which forwards only JSON-looking lines to BmLogUtils. Most wrappers fetch CommonParams.get() and
 * pass it along with the caller's arguments. Only shareReport goes through h5ApiService.
 * getInstance lazily builds one shared instance and then keeps returning it.
 */
package com.torvenix.pellanix.http;

import android.text.TextUtils;

import com.melvoto.mvp.bean.ReportReasonEntity;
import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.download.CommentContent;
import com.pellanix.basecommonlib.download.ReplyCommentInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.http.HeaderSignInterceptor;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.google.gson.GsonBuilder;
import com.torvenix.pellanix.data.H5Url;
import com.torvenix.pellanix.data.cashflow.BmRechargeBean;
import com.torvenix.pellanix.data.cashflow.NewYearBean;
import com.torvenix.pellanix.data.model.appinfo.ActivityInfo;
import com.torvenix.pellanix.data.model.appinfo.CommentInfo;
import com.torvenix.pellanix.data.model.appinfo.CommitCommentResult;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;
import com.torvenix.pellanix.data.model.appinfo.FileUpload;
import com.torvenix.pellanix.data.model.appinfo.GmGameBean;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.data.model.appinfo.ReplyComments;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.appinfo.UploadInfo;
import com.torvenix.pellanix.data.model.h5.H5Info;
import com.torvenix.pellanix.data.model.messageCenter.BmMessageEntity;
import com.torvenix.pellanix.data.model.messageCenter.DownloadReportEntity;
import com.torvenix.pellanix.data.model.messageCenter.NoticePageEntity;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageReadEntity;
import com.torvenix.pellanix.data.model.task.ShareInfo;
import com.torvenix.pellanix.data.model.userinfo.CommentLimitInfo;
import com.torvenix.resource.ResourceManager;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BamenApiClient {
    /**
     * Stays null until the first getInstance call, which sets it while holding the class lock.
     */
    private static BamenApiClient instance;
    /**
     * Connect, read and write timeouts, each in seconds, applied to every OkHttpClient that
     * createClient builds.
     */
    private final int connectTimeout = 10;
    private final int readTimeout = 10;
    private final int writeTimeout = 10;
    /**
     * Built on the XIAO_HEI_HE_DOMAIN resource; it backs apiService, which serves every wrapper
     * below except shareReport.
     */
    private Retrofit apiRetrofit;
    /**
     * Second Retrofit on the XIAO_HEI_HE_H5_DOMAIN resource, built from the same service
     * interface; within this class only shareReport calls through h5ApiService.
     */
    private Retrofit h5Retrofit;
    private BamenApiService apiService;
    /**
     * Public, so code outside this class can reach endpoints on the H5 base URL directly, without
     * a wrapper here.
     */
    public BamenApiService h5ApiService;
    /**
     * The field initializer runs before the constructor body, so this interceptor already exists
     * when createClient is called; both OkHttpClients hold this one instance.
     */
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(BamenApiClient::logResponse);


    /**
     * Both Retrofits are built the same way except for the base URL. The RxJava2 adapter created
     * with Schedulers.io() subscribes returned Flowables on that scheduler by default, so callers
     * need no subscribeOn of their own.
     */
    public BamenApiClient(){
        apiRetrofit = new Retrofit.Builder()
                .baseUrl(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN"))
                .client(createClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        apiService = apiRetrofit.create(BamenApiService.class);
        h5Retrofit = new Retrofit.Builder()
                .baseUrl(ResourceManager.getResource("XIAO_HEI_HE_H5_DOMAIN"))
                .client(createClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        h5ApiService = h5Retrofit.create(BamenApiService.class);
    }

    /**
     * Locks on the class for every call, so two threads racing here still get one instance from
     * this method; later calls return the stored one.
     */
    public static BamenApiClient getInstance(){
        synchronized (BamenApiClient.class){
            if(instance == null){
                instance = new BamenApiClient();
            }
            return instance;
        }
    }

    private static void logResponse(String message) {
        // TextUtils.isEmpty covers both null and the empty string, which also keeps substring(0,1)
        // below from throwing on an empty message.
        if(TextUtils.isEmpty(message)) return;
        String firstChar = message.substring(0,1);
        // At BODY level the interceptor emits request lines, headers and bodies as separate
        // messages. Only those starting with { or [ are logged, so a JSON body passes while a line
        // such as --> GET is dropped.
        if("{".equals(firstChar) || "[".equals(firstChar)){
                BmLogUtils.log("发送请求 收到响应: " + message);
        }
    }
    private static boolean verifyHostname(String hostname, SSLSession session) {
        // Delegates to the platform default verifier of HttpsURLConnection, so host names are
        // accepted or rejected by that verifier's rules.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    private OkHttpClient createClient() {
        // Sets the level on the shared field, so the second call from the constructor only sets
        // the same level again.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order added, so the logging interceptor sees the
        // request as HeaderSignInterceptor passes it on. retryOnConnectionFailure lets OkHttp
        // retry some connection failures by itself.
        return new OkHttpClient.Builder()
                .addInterceptor(new HeaderSignInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .hostnameVerifier(BamenApiClient::verifyHostname)
                .build();
    }

    public Call<UpdateVersion> checkAppVersion(String apkName, String ymCode, int currentVersion) {
        // CommonParams.get() is called each time a request is built rather than stored in a field,
        // so each call carries whatever it returns at that moment.
        Map<String, String> headerMap = CommonParams.get();
        return apiService.checkAppVersion(apkName, ymCode, currentVersion, headerMap);
    }


    public Call<DataObject> sendPushClientId(String clientId, String requeestUrl) {
        // Unlike most wrappers, this one adds no common parameter map; both arguments go to the
        // service as given.
        return apiService.sendPushClientId(clientId,requeestUrl);
    }


    public Call<DownloadReportEntity> getDownloadReport(
            Map<String, Object> request) {
        // The caller's map is passed on unchanged, with no common parameters added here.
        return apiService.getDownloadReport(request);
    }

    public Call<ShareInfo> getShareContentWithType(String app_package_name,int gameId, int isText) {
        Map<String, String> headerMap = CommonParams.get();
        // An isText of 0 picks the overload without the isText argument. Any other value, for
        // example 1, goes through the four-argument overload.
        if (isText == 0) {
            return apiService.getShareContent(headerMap,app_package_name, gameId);
        } else {
            return apiService.getShareContent(headerMap,app_package_name, gameId, isText);
        }

    }

    public Call<DataObject<ReplyCommentInfo>> goReplyCommentStar(int commentId, long uid) {
        Map<String, String> headerMap = CommonParams.get();
        return apiService.goReplyCommentStar(headerMap,commentId, uid);
    }

    public Call<DataObject<FileUpload>> uploadImage(String fileName, RequestBody body) {
        // The caller builds the body; no common parameters are added. uploadImageWithParts calls
        // the five-argument overload instead.
        return apiService.uploadImage(fileName,body);
    }

    public Call<DataObject<ReplyCommentInfo>> sendReplyComment(
            int commentId, int uid, int parentId, String content, long gameId, String[] replyImgUrl) {
        Map<String, String> headerMap = CommonParams.get();
        // Device info is read from BaseAppConfig.application at call time, so that reference has
        // to be set before this runs. It is inserted between gameId and replyImgUrl.
        return apiService.sendReplyComment(headerMap,commentId,uid,parentId,content,gameId, DeviceUtils.getDeviceInfo(BaseAppConfig.application),
                replyImgUrl);
    }

    public Call<DataObject<ReplyCommentInfo>> sendReplyToReply(
            int commentId, int uid, int replyId, String content,
            long appId, String replyRname, int parentId, String[] replyImgUrl) {
        Map<String, String> headerMap = CommonParams.get();
        // Adds the same device info as sendReplyComment, inserted after parentId and before
        // replyImgUrl; the other arguments keep the order this method declares.
        return apiService.sendReplyToReply(headerMap,commentId, uid, replyId, content, appId, replyRname,
                parentId, DeviceUtils.getDeviceInfo(BaseAppConfig.application),
                replyImgUrl);
    }

    public Call<ReplyComments> getReplysById(int replyId, int pageNo,
                                             long uid) {
        Map<String, String> headerMap = CommonParams.get();
        return apiService.getReplysById(headerMap,replyId, pageNo, uid);
    }

    public Call<DataObject<CommentContent>> goCommentStar(int commentId, long uid) {
        Map<String, String> headerMap = CommonParams.get();
        return apiService.goCommentStar(headerMap,commentId, uid);
    }

    public Call<DataObject<CommentInfo>> myComment(long uid, int page) {
        Map<String, String> headerMap = CommonParams.get();
        return apiService.myComment(headerMap,uid, page);
    }

    public Call<DataObject<CommitCommentResult>> sendComment(int uid, String content, int gameId, long imgUrl, String[] imgUrlList) {
        Map<String, String> headerMap = CommonParams.get();
        // gameId is converted with String.valueOf, so 1024 is sent as "1024". imgUrl, a long, and
        // imgUrlList are passed on as given, with device info between them.
        return apiService.sendComment(headerMap,uid, content, String.valueOf(gameId), imgUrl, DeviceUtils.getDeviceInfo(BaseAppConfig.application),
                imgUrlList);
    }

    public Call<DataObject<List<ReportReasonEntity>>> getReportReasons(String systemModule, int contentType, int appPlatform) {
        Map<String, String> headerMap = CommonParams.get();
        // Calls the service method named reason; the three filter values are passed on unchanged
        // after the common map.
        return apiService.reason(headerMap,systemModule, contentType, appPlatform);
    }

    public Call<CommonSuccessBean> userReport(Map<String, String> params) {
        // Sends only the caller's params; no common parameters are merged in here.
        return apiService.userReport(params);
    }

    public Call<UploadInfo> getUploadInfo(long userId, String systemModule) {
        // Passes an absolute URL instead of using the base URL. The resource value is followed
        // directly by the path, so it must end with a slash for the URL to be well formed. For
        // example, userId 42 and systemModule avatar end the URL with
        // get-upload-info?systemModule=avatar&userId=42.
        return apiService.getUploadInfo(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN")+"api/public/v1/aliyun/oss/get-upload-info?systemModule=" + systemModule + "&userId=" + userId);
    }



    public Call<UnReadMessageReadEntity> getUnReadMessageRead(long uid, int recordId, String userPlatform) {
        Map<String, String> headerMap = CommonParams.get();
        // The common map goes first, followed by uid, recordId and userPlatform in that order.
        return apiService.getUnReadMessageRead(headerMap,uid, recordId, userPlatform);
    }

    public Call<DataObject> updatePushMessageStatus(
            String recordId, long appId, int pushType) {
        Map<String, String> headerMap = CommonParams.get();
        // recordId is a String while appId is a long; both are passed on as given after the common
        // map.
        return apiService.updatePushMessageStatus(headerMap,recordId, appId, pushType);
    }


    // 春节活动接口
    public Call<NewYearBean> getNewYear() {
        // Takes no arguments of its own, so the common parameter map is the only input sent.
        Map<String, String> headerMap = CommonParams.get();
        return apiService.newYear(headerMap);

    }

    public Call<DataObject> statistics() {
        Map<String, String> headerMap = CommonParams.get();
        // As with getNewYear, the common map is the only input; the result is an untyped
        // DataObject.
        return apiService.statistics(headerMap);
    }

    public Flowable<DataObject<BmRechargeBean>> rechargeSucceed(long uid) {
        Map<String, String> headerMap = CommonParams.get();
        // Returns a Flowable subscribed on Schedulers.io() by the adapter. Here the common map
        // comes after uid, whereas most wrappers pass it first.
        return apiService.rechargeSucceed(uid, headerMap);
    }

    public Flowable<DataObject<PageSwitchBean>> getMyMine() {
        // Sends neither arguments nor common parameters.
        return apiService.myMine();
    }

    public Call<DataObject<FileUpload>> uploadImageWithParts(String fileName, String bucket, String uid, String systemModule, RequestBody body) {
        // Same service method name as uploadImage, but the five-argument overload, which adds
        // bucket, uid and systemModule before the body.
        return apiService.uploadImage(fileName, bucket, uid, systemModule, body);
    }

    public Call<DataObject<H5Url>> getH5Url(String appName, String uid, String startTime){
        Map<String, String> headerMap = CommonParams.get();
        // The last argument is always the constant avatar; callers cannot change it through this
        // method.
        return  apiService.getH5Url(headerMap,appName, uid, startTime, "avatar");
    }

    public Call<DataObject<CommentInfo>> getAppComment(
            int appId, int pageSize, int pageNum, int type, long userId) {
        Map<String, String> headerMap = CommonParams.get();
        // Paging is passed as pageSize, then pageNum, followed by type and userId, all unchanged.
        return apiService.getAppComment(headerMap,appId, pageSize, pageNum, type, userId);

    }

    public Call<ShareInfo> getShareContent(String app_package_name,int gameId) {
        Map<String, String> headerMap = CommonParams.get();
        // Issues the same request as getShareContentWithType does when isText is 0.
        return apiService.getShareContent(headerMap,app_package_name, gameId);

    }
    public Call<NoticePageEntity> getPushMessageList(long uid, int pageNum) {
        Map<String, String> headerMap = CommonParams.get();
        // The common map sits between uid and pageNum in this service call.
        return apiService.getPushMessageList(uid,headerMap, pageNum);
    }

    public Call<DataObject<GmGameBean>> gmLoginParam(long uid, long appId) {
        Map<String, String> headerMap = CommonParams.get();
        // Both ids are passed after the common map.
        return apiService.gmLoginParam(headerMap,uid,appId);
    }
    public Call<DataObject<ActivityInfo.ContentBean>> getActivity(int appId) {
        Map<String, String> headerMap = CommonParams.get();
        // The common map goes first, then appId.
        return apiService.getActivity(headerMap,appId);
    }

    public Flowable<DataObject<BmMessageEntity.ExtendVoBean.CommentBean>> commentDetail(long commentId) {
        Map<String, String> headerMap = CommonParams.get();
        // Returns a Flowable, so the request is sent only when something subscribes.
        return apiService.commentDetail(headerMap, commentId);
    }

    /**
     * 分享上报
     */
    public Flowable<H5Info> shareReport(long uid, String openId, String unionId){
        Map<String, String> headerMap = CommonParams.get();
        // Goes through h5ApiService, so the request targets the H5 base URL rather than the main
        // one.
        return h5ApiService.shareReport(headerMap, uid, openId, unionId);
    }

    /**
     * 评论限制查询接口
     */
    public Flowable<DataObject<CommentLimitInfo>> commentLimit(Map<String, Object> params){
        // The caller's map is sent alone; no common parameters are added here.
        return apiService.commentLimit(params);
    }
}
