/*
 * Declares the Retrofit endpoints for comment, reply, praise, push-message, upload, share,
 * invitation, report and version-check requests. Retrofit builds the implementation, and each
 * method's annotations set the HTTP verb, the relative path and where each argument goes. Most
 * methods take a Map of common parameters through @QueryMap or @FieldMap, and its entries are sent
 * alongside the named query or form fields. Methods returning Call send nothing until the caller
 * runs execute or enqueue. Methods returning Flowable send the request when subscribed, which
 * needs an RxJava 2 call adapter on the Retrofit instance. Many responses are wrapped in
 * DataObject, while others come back as their own entity type.
 */
package com.torvenix.pellanix.http;

import com.melvoto.mvp.bean.ReportReasonEntity;
import com.pellanix.basecommonlib.download.CommentContent;
import com.pellanix.basecommonlib.download.ReplyCommentInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.H5Url;
import com.torvenix.pellanix.data.cashflow.BmRechargeBean;
import com.torvenix.pellanix.data.cashflow.InvitingBean;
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

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BamenApiService {

    /**
     * Sends appId and userId as query parameters next to the map entries, so appId 12 and userId
     * 34 add appId=12&userId=34 to the query string built from the map.
     */
    @GET("api/app/gmLoginParam")
    Call<DataObject<GmGameBean>> gmLoginParam(@QueryMap Map<String, String> map , @Query("appId") long appId,
                                              @Query("userId") long userId);

    @GET("common/getGameUrl")
    Call<DataObject<H5Url>> getH5Url(@QueryMap Map<String, String> map, @Query("url")String url,
                                     @Query("out_id") String out_id, @Query("username") String username, @Query("avatar") String avatar);

    /**
     * Map values are typed Object, so each is turned into text through Retrofit's string
     * conversion, which by default is toString: an Integer 5 goes out as 5. The GET is made on
     * subscription.
     */
    @GET("api/comment/commentLimitCondition")
    Flowable<DataObject<CommentLimitInfo>> commentLimit(@QueryMap Map<String,Object> map);

    /**
     * The response DataObject is read as the nested ActivityInfo.ContentBean, not as ActivityInfo
     * itself.
     */
    @GET("api/activity/getActivity")
    Call<DataObject<ActivityInfo.ContentBean>> getActivity(@QueryMap Map<String, String> map, @Query("id") int id);

    /**
     * Pages the comments for one target. The int arguments are passed through unchanged, and the
     * Java parameter uid is sent under the name userId.
     */
    @GET("api/comment/listPage")
    Call<DataObject<CommentInfo>> getAppComment(@QueryMap Map<String, String> map, @Query("objectType") int objectType,@Query("targetId") int targetId,@Query("collationRule") int collationRule, @Query("pageNum") int pageNum, @Query("userId") long uid);

    /**
     * Fetches one comment by its long id and maps the result onto the comment type nested in
     * BmMessageEntity, so it shares that shape with message-centre data.
     */
    @GET("api/comment/getById")
    Flowable<DataObject<BmMessageEntity.ExtendVoBean.CommentBean>> commentDetail(@QueryMap Map<String, String> map,@Query("id") long id);

    /**
     * Posts a form body, and fileUrl is varargs. Retrofit writes one fileUrl field per array
     * element, so passing "a" and "b" yields fileUrl=a&fileUrl=b, while passing none sends no
     * fileUrl field. score is sent as a String.
     */
    @FormUrlEncoded
    @POST("api/comment/save")
    Call<DataObject<CommitCommentResult>> sendComment(@FieldMap Map<String, String> map, @Field("targetId") int targetId,
                                                                                         @Field("content") String content,
                                                                                         @Field("score") String score, @Field("creator") long creator,
                                                      @Field("imei") String imei,
                                                                                         @Field("fileUrl") String... fileUrl
                                                                                        );
    /**
     * Although it reads a page of replies, this is a form-encoded POST with commentId, pageNum and
     * userId in the body. The result is a bare ReplyComments with no DataObject wrapper.
     */
    @FormUrlEncoded
    @POST("api/comment/reply/listPage")
    Call<ReplyComments> getReplysById(@FieldMap Map<String, String> map,@Field("commentId") int commentId, @Field("pageNum") int pageNum, @Field("userId") long uid);

    @GET
    Call<UploadInfo> getUploadInfo(@Url String url);

    /**
     * A multipart upload whose four text parameters travel in the query string, not as parts. The
     * single part is the image body, and its name string carries a filename attribute into that
     * part's Content-Disposition header. Unlike the overload below, it targets the v3571 path.
     */
    @Multipart
    @POST("v3571/common/upload")
    Call<DataObject<FileUpload>> uploadImage(@Query("fileType") String fileType, @Query("userId") String userId,
                                             @Query("oldHeadUrl") String oldHeadUrl, @Query("uploadType") String uploadType,
                                             @Part("\"file\"; filename=\"image\"\"") RequestBody image);
    /**
     * A shorter overload that posts only fileType and the image part to common/upload. Java
     * chooses between the two overloads by argument count.
     */
    @Multipart
    @POST("common/upload")
    Call<DataObject<FileUpload>> uploadImage(@Query("fileType") String fileType,
                                             @Part("\"file\"; filename=\"image\"\"") RequestBody image);

    /**回复评论*/
    @FormUrlEncoded
    @POST("api/comment/reply/save")
    Call<DataObject<ReplyCommentInfo>> sendReplyComment(@FieldMap Map<String, String> map,@Field("targetId") int targetid,
                                                        @Field("commentId") int commentid,
                                                        @Field("relpyType") int relpytype, @Field("replyConetent") String replyconetent,
                                                        @Field("creator") long creator,
                                                              @Field("imei") String imei,
                                                        @Field("fileUrl") String[] fileurl
            );

    //回复OtherList
    @FormUrlEncoded
    @POST("api/comment/reply/save")
    Call<DataObject<ReplyCommentInfo>> sendReplyToReply(@FieldMap Map<String, String> map, @Field("targetId") int targetid,
                                                        @Field("commentId") int commentid,
                                                        @Field("relpyType") int relpytype, @Field("replyConetent") String replyconetent,
                                                        @Field("creator") long creator,
                                                        @Field("byReplyAuthor") String byreplyauthor, @Field("byReplyId") int byreplyid,
                                                              @Field("imei") String imei,
                                                        @Field("fileUrl") String[] fileurl
    );

    /**
     * 评论点赞
     */
    @FormUrlEncoded
    @POST("api/comment/praise/commentPraise")
    Call<DataObject<CommentContent>> goCommentStar(@FieldMap Map<String, String> map, @Field("targetId") int targetid,
                              @Field("userId") long uid);

    /**
     * 回复点赞
     */
    @FormUrlEncoded
    @POST("api/comment/praise/commentReplyPraise")
    Call<DataObject<ReplyCommentInfo>> goReplyCommentStar(@FieldMap Map<String, String> map, @Field("targetId") int targetid,
                                    @Field("userId") long uid);

    /**
     * 查看自己评论列表
     * */
    @FormUrlEncoded
    @POST("api/comment/myComment")
    Call<DataObject<CommentInfo>> myComment(@FieldMap Map<String, String> map, @Field("userId") long userId,
                                            @Field("pageNum") int pagenum);

    /**
     *  不读消息设为已读
     * */
    @FormUrlEncoded
    @POST("api/message/log/update/{ids}")
    Call<DataObject> updatePushMessageStatus(@FieldMap Map<String, String> map, @Path("ids") String ids,
                                             @Field("userId") long userId, @Field("flag") int flag);
    /**
     * 获取未读消息
     * */
    @GET("api/message/list/{userId}")
    Call<NoticePageEntity> getPushMessageList(@Path("userId") long userId, @QueryMap Map<String, String> map,
                                              @Query("pageNum") int pageNum);

    /**
     * 上报getui的clientId
     * */
    @FormUrlEncoded
    @POST("api/user/getui/{id}")
    Call<DataObject> sendPushClientId(@Path("id") String id, @Field("getuiClientId") String clientId);

    /**
     * 下载上报接口
     * */
    @FormUrlEncoded
    @POST("v3571/api/app/download/report")
    Call<DownloadReportEntity> getDownloadReport(@FieldMap Map<String, Object> map);

    /**
     * 获取分享内容
     * */
    @GET("v3571/api/task/get")
    Call<ShareInfo> getShareContent(@QueryMap Map<String, String> map,
                                    @Query("taskCode") String taskCode, @Query("isRandom") int isRandom);
    /**
     * Same endpoint as the overload above, with an extra appId query parameter. The three-argument
     * form sends no appId at all.
     */
    @GET("v3571/api/task/get")
    Call<ShareInfo> getShareContent(@QueryMap Map<String, String> map,
                                    @Query("taskCode") String taskCode, @Query("isRandom") int isRandom,
                                    @Query("appId") int appId);

    /**
     * 兑换功能接口
     * */
    @GET("api/user/extend/rechargeSucceed")
    Flowable<DataObject<BmRechargeBean>> rechargeSucceed(@Query("userId") long userId,
                                                         @QueryMap Map<String, String> paramsMap);

    /**
     * 邀请码二维码接口
     * */
    @GET("api/userInvitation/getUrl")
    Call<InvitingBean> getUrl(@QueryMap Map<String, String> map);

    /**
     * 邀请统计
     * */
    @GET("api/userInvitation/count")
    Call<DataObject> statistics(@QueryMap Map<String, String> map);

    //用户反馈
    @POST("api/platform/v1/report/user-report")
    @FormUrlEncoded
    Call<CommonSuccessBean> userReport(@FieldMap Map<String, String> map);

    //读取未读消息成功后通知接口
    @PUT("api/message/log/readAll")
    Call<UnReadMessageReadEntity> getUnReadMessageRead(@QueryMap Map<String, String> map,
                                 @Query("userId") long userId, @Query("messageType") int messageType,
                                 @Query("ids") String ids);

    /**
     * Takes no arguments, so unlike its neighbours it sends no common map parameters. The bare GET
     * is made when the Flowable is subscribed.
     */
    @GET("api/switch/myMine")
    Flowable<DataObject<PageSwitchBean>> myMine();

    /**
     * Returns a NewYearBean directly, with the map entries as its only query parameters.
     */
    @GET("api/activity/newYear")
    Call<NewYearBean> newYear(@QueryMap Map<String, String> map);

    /**
     * 举报接口
     */
    @GET("api/platform/v1/common/reason/list")
    Call<DataObject<List<ReportReasonEntity>>> reason(@QueryMap Map<String, String> params,
                                                      @Query("module") String module,
                                                      @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 版本更新
     */
    @GET("api/platform/v1/package-version/get")
    Call<UpdateVersion> checkAppVersion(@Query("packageName") String channel,
                                        @Query("channel") String channelCode,
                                        @Query("versionNo") int nowAppCode, @QueryMap Map<String, String> params);

    /**
     * 任务分享上报
     */
    @FormUrlEncoded
    @POST("api/activity/v1/activity/share-report")
    Flowable<H5Info> shareReport(@FieldMap Map<String, String> map, @Field("userId") long userId, @Field("type") String type,
                                 @Field("activityCode") String activityCode);
}
