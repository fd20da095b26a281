package com.torvenix.pellanix.http;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.MyMenuBean;
import com.pellanix.basecommonlib.entity.SuspensionBallInfo;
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

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 任务中心api接口
 */
public interface BmTaskCenterService {
    /**
     * 可接活动列表
     */
    @GET("api/activity/v1/activity/list")
    Flowable<DataObject<List<ActivityEntity>>> activityList(@Query("pageNum") int pageNum,
                                                            @Query("pgeSize") int pgeSize,
                                                            @QueryMap Map<String , String > map );
    /**
     * 可接活动列表(无需登录)
     */
    @GET("api/activity/v1/activity/without-login/list")
    Flowable<DataObject<List<ActivityEntity>>> activityLisWithoutLogin(@Query("pageNum") int pageNum,
                                                                       @Query("pgeSize") int pgeSize,
                                                                       @QueryMap Map<String , String > map );
    /**
     * 任务卡的接受信息
     */
    @GET("api/activity/v1/card/getReceiveInfo")
    Flowable<DataObject<TaskReceiveInfo>> getReceiveInfo( @QueryMap Map<String , Object > map );


    /**
     * 接受任务
     */
    @FormUrlEncoded
    @POST("api/activity/v1/card/receive")
    Flowable<DataObject> receive(@FieldMap Map<String, Object> maps);

    /**
     * 获取分享信息
     */
    @GET("api/activity-new/v1/activity/getContent")
    Flowable<DataObject<ActivityShareInfo>> getContent(@Query("activityCode") String activityCode,
                                                       @QueryMap Map<String , String > map );

    /**
     * 获取分享和领取信息
     */
    @GET("api/platform/v1/share-content/get")
    Flowable<DataObject<ShareInfoV2>> getShareInfo(@QueryMap Map<String , Object > map );

    /**
     * 获取悬浮球信息
     */
    @GET("api/platform/v1/float-ball/get-info")
    Flowable<DataObject<SuspensionBallInfo>> getBallInfo(@QueryMap Map<String , Object > map );

    /**
     * 小红点--获取列表
     */
    @GET("api/platform/v1/function-badge/list")
    Flowable<DataObject<List<RedPointInfo>>> getRedPointList(@QueryMap Map<String , Object > map );

    /**
     * 小红点--更新已读状态
     */
    @FormUrlEncoded
    @POST("api/platform/v1/function-badge/cancel")
    Flowable<DataObject> redPointCancel(@FieldMap Map<String, Object> maps);

    /**
     * 模糊搜索
     */
    @GET("api/app-new/v1/tag/fuzzySearch")
    Observable<DataObject<List<HomeSearchLabel>>> fuzzySearch(@QueryMap Map<String , Object > map );

    /**
     * 应用模糊搜索
     */
    @GET("api/search/v1/app/fuzzySearch")
    Call<DataSet<FuzzySearchInfo>> getFuzzySearchList(@QueryMap Map<String , Object > map );

    /**
     * 搜索应用列表
     */
    @GET("api/app/v1/app/search")
    Call<BmHomeTabListData> getSearchAppList(@QueryMap Map<String , Object > map );

    /**
     * 根据标签id查询游戏
     */
    @GET("api/app-new/v1/data/list-by-tag-id")
    Observable<DataObject<List<TagListEntity>>> getTagsList(@QueryMap Map<String , Object > map);

    /**
     * 热词查询
     */
    @GET("api/app-new/v1/search-hot-word/page-words")
    Flowable<DataObject<List<HotWordsInfo>>> hotWords(@QueryMap Map<String , Object > map );

    /**
     * 预约
     */
    @FormUrlEncoded
    @POST("api/app-new/v1/wish/save")
    Flowable<DataObject> save(@FieldMap Map<String , Object> map );


    /**
     * 我的游戏
     */
    @GET("api/app-surround/v1/user-play-app/list")
    Flowable<DataObject<List<AppInfoEntity>>> myPlayList(@Header("Authorization") String token, @QueryMap Map<String , Object > fields);


    /**
     * 开服列表
     */
    @GET("api/app-surround/v1/kaifu/listKaifu")
    Observable<DataObject<List<AppInfoEntity>>> getAppKaiFuList(@QueryMap Map<String , Object > fields);


    /**
     * 游戏详情页获取周边信息
     */
    @GET("api/app-surround/v1/app/info")
    Observable<DataObject<PeripheralInformationEntity>> surroundInfo(@QueryMap Map<String , Object > fields);

    /**
     * 获取礼包兑换码
     */
    @GET("api/app-surround/v1/gift-bag/getCdk")
    Flowable<DataObject<AppGiftCdk>> getCdk(@QueryMap Map<String , Object > fields);


    /**
     * 礼包大厅--获取特殊专题
     */
    @GET("api/layout/v1/data-special/getDataIdById")
    Flowable<DataObject<ThematicDetailsInfo>> specialDetails(@QueryMap Map<String , Object > fields);

    /**
     * 获取专题评分
     */
    @GET("api/comment/v1/target-statistics/special-topic")
    Flowable<DataObject<CommentScore>> specialTopic(@QueryMap Map<String , Object > fields);


    /**
     * 礼包详情
     */
    @GET("api/app-surround/v2/gift-bag/detail")
    Flowable<DataObject<GiftDetailsBean>> giftDetails(@QueryMap Map<String , Object > fields);


    /**
     * 领取充值礼包
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/gift-bag/recharge-bag")
    Flowable<DataObject<RechargeGiftDetailsEntity>> receiveGift(@FieldMap Map<String , Object > fields);


    /**
     * 分享游戏
     */
    @FormUrlEncoded
    @POST("api/app-new/v1/share/shareApp")
    Call<ShareSuccess> shareApp(@FieldMap Map<String , Object > fields);


    /**
     * 可分享的游戏
     */
    @GET("api/app-new/v1/share/shareableApp")
    Flowable<DataObject> shareableApp(@QueryMap Map<String , Object > fields);

    /**
     * 文字热词
     */
    @GET("api/app-new/v1/search-hot-word/text-word")
    Flowable<DataObject<List<HotWordsInfo>>> keyWord(@QueryMap Map<String , Object > fields);

    /**
     * 输入游戏名搜索（新）
     */
    @GET("/api/app-new/v1/app/searchByKeyword")
    Observable<DataObject<List<AppInfoEntity>>> getAppSearchList(@QueryMap Map<String , Object > fields);


    /**
     * 日日新（昨天今天）
     */
    @GET("api/app-new/v1/app-data/listByDate")
    Observable<DataObject<List<AppInfoEntity>>> getAppListByDate(@QueryMap Map<String , Object > fields);

    /**
     * （标签）/开服/预约/新服/首发列表
     */
    @GET("api/app-new/v1/app-data/list")
    Observable<DataObject<List<AppInfoEntity>>> getCommonList(@QueryMap Map<String , Object > fields);

    /**
     * 获取应用分类树
     */
    @GET("api/app-new/v1/classification/list-all")
    Flowable<DataObject<List<GameCategoryEntity>>> categoryList(@QueryMap Map<String , Object > fields);

    /**
     * 我分享的游戏列表
     */
    @GET("api/app-new/v1/share/listMyShareApp")
    Observable<DataObject<List<AppInfoEntity>>> getAppShareList(@QueryMap Map<String , Object > fields);

    /**
     * 更新分享链接
     */
    @FormUrlEncoded
    @POST("api/app-new/v1/share/updateShareApp")
    Call<DataObject> updateShareApp(@FieldMap Map<String , Object > fields);


    /**
     * 验证验证码
     */
    @GET("api/public/v1/verifyCode/check")
    Call<DataObject> checkIdentifyingCode(@Query("mobile") String mobile,
                                          @Query("verifyCode") String verifyCode
    );


    /**
     *   版本更新
     */
    @GET("api/app-new/v1/version/list")
    Flowable<DataObject<List<AppVersionRecordsEntity>>> versionUpdate(@Query("id") int id);


    /**
     *  根据包名获取应用包信息
     */
    @FormUrlEncoded
    @POST("api/search/v1/app/listByPackageInfoByPackName")
    Flowable<ResponseBody> listAppPackageInfo(@FieldMap Map<String , Object > fields);


    /**
     * 礼包大厅列表
     */
    @GET("api/app-surround/v1/gift-bag/listByAppId")
    Flowable<DataObject<GameGiftEntity>> listByAppId(@QueryMap Map<String , Object > fields);


    /**
     * 已领（无兑换码）
     */
    @GET("api/app-surround/v1/gift-bag/user-no-cdk-list")
    Flowable<DataObject<CollectionRecordsInfo>> userNoCdkList(@QueryMap Map<String , Object > fields);

    /**
     * 已领
     */
    @GET("api/app-surround/v1/gift-bag/user-cdk-list")
    Flowable<DataObject<CollectionRecordsInfo>> userCdkList(@QueryMap Map<String , Object > fields);


    /**
     * 我的收藏
     */
    @GET("api/app-surround/v1/user-favorite/list")
    Flowable<DataObject<List<AppInfoEntity>>> collectList(@Header("Authorization") String token, @QueryMap Map<String , Object > fields);


    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/user-favorite/cancel")
    Flowable<DataObject> cancelCollect(@FieldMap Map<String, Object> fields);


    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/user-favorite/collect")
    Flowable<DataObject> collect(@FieldMap Map<String, Object> fields);


    /**
     * 批量收藏
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/user-favorite/batch-collect")
    Flowable<DataObject> batchCollect(@FieldMap Map<String, Object> fields);


    /**
     * 我的礼包
     */
    @GET("api/app-surround/v1/gift-bag/listUserGifts")
    Flowable<DataObject<List<UserGiftEntity>>> listUserGifts(@QueryMap Map<String , Object > fields);


    /**
     * 首页游戏详情-无分类
     */
    @GET("api/app-new/v1/app/getById")
    Observable<DataObject<AppInfoEntity>> appDetailsNoPeriphery(@QueryMap Map<String , Object > fields);


    /**
     * 充值标签列表页
     */
    @GET("api/app-surround/v1/gift-bag/recharge-bag-list")
    Flowable<DataObject<List<RechargeGiftListBean>>> rechargeBagList(@QueryMap Map<String , Object > fields);


    /**
     *  获取公告开关
     */
    @GET("api/public/v1/config/list-by-keys")
    Observable<DataObject<CommonSwitchContent>> getVowSwitch(@Query("keys") String keys);


    /**
     * 获取资金流水列表
     */
    @GET("api/yy-platform/v1/invite-friends/income-statement")
    Flowable<DataObject<List<IncomeDetailsEntity>>> incomeStatement(@QueryMap Map<String , Object > fields);

    /**
     * 好友
     */
    @GET("api/yy-platform/v1/invite-friends/info")
    Flowable<DataObject<FriendBean>> invitingInfo(@QueryMap Map<String , Object > fields);

    /**
     * 分享邀请好友
     */
    @GET("api/yy-platform/v1/invite-friends/share")
    Flowable<DataObject<InvitingBean>> invitingShare(@QueryMap Map<String , Object > fields);

    /**
     * 查询未读变动信息
     * */
    @GET("api/platform/v1/rebate-props/get-info")
    Observable<DataObject<NoticeRebateBean>> getRebateUnreadInfo(@QueryMap Map<String, Object> map);


    /**
     * 返利卡密列表
     * */
    @GET("api/platform/v1/rebate-props/list-info")
    Observable<DataObject<List<RebateGiftCodeBean>>> getRebateGiftCodeData(@QueryMap Map<String, Object> map);

    /**
     * 批量修改返利卡密未读信息
     * */
    @PUT("api/platform/v1/rebate-props/update-read-mark")
    Flowable<DataObject> updateReadMark(@QueryMap Map<String, Object> map);

    /**
     * 返利申请游戏列表
     * */
    @GET("api/platform/v1/rebate-application/list")
    Flowable<RebateApplyBean> getRebateApplyData(@QueryMap Map<String, Object> map);

    /**
     * 返利申请游戏基本信息
     * */
    @GET("api/platform/v1/rebate-application/application-info")
    Flowable<RebateApplyGameInfosBean> getRebateApplyGameInfo(@QueryMap Map<String, Object> map);

    /**
     * 提交返利申请
     * */
    @FormUrlEncoded
    @POST("api/platform/v1/rebate-application/save")
    Flowable<Message> requestApplySubmit(@FieldMap Map<String, Object> map);

    /**
     * 重新提交返利申请
     * */
    @FormUrlEncoded
    @POST("api/platform/v1/rebate-application/reapply")
    Flowable<Message> requestReApplySubmit(@FieldMap Map<String, Object> map);

    /**
     * 返利申请记录
     * */
    @GET("api/platform/v1/rebate-application/record/list")
    Flowable<RebateApplyRecordBean> getRebateRecordData(@QueryMap Map<String, Object> map);

    /**
     * 根据返利申请的记录id获取一条返利申请记录
     * */
    @GET("api/platform/v1/rebate-application/get")
    Flowable<RebateRecordGameInfosBean> getRebateRecordGameInfo(@QueryMap Map<String, Object> map);

    /**
     * 获取用户拥有的所有配置项
     * */
    @GET("api/platform/v1/user-item/list")
    Flowable<MyMenuBean> requestMyMenu(@QueryMap Map<String, Object> map);
}
