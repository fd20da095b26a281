/*
 * Declares the user-account HTTP endpoints that Retrofit turns into request objects: identity and
 * real-name checks, profile lookup, third-party binding, login and automatic registration, SMS
 * code sending and checking, password and profile edits, token refresh and logout. Many endpoints
 * take platformId, statisticsNo and token as separate arguments. The rest take a caller-built map,
 * so the required keys are not fixed by the type. Methods marked FormUrlEncoded send their fields
 * in the request body. POST methods without that marker carry every argument in the URL query
 * string. Placeholders such as {path} and {identityType} are filled from the matching Path
 * argument.
 */
package com.torvenix.pellanix.http;

import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.ModuleUserAuthenBean;
import com.torvenix.pellanix.data.model.appinfo.OtherConfigInfo;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.data.model.task.AuthentivationInfo;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;
import com.torvenix.pellanix.data.model.userinfo.BmUserIDInfo;
import com.torvenix.pellanix.data.model.userinfo.OneKeyRegisterEntity;
import com.torvenix.pellanix.data.model.userinfo.RefreshTokenInfo;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds an implementation of this interface at runtime, and relative paths resolve
 * against the base URL given to that Retrofit instance. Methods returning Flowable need an RxJava
 * call adapter on the Retrofit instance, and the request is sent only when the stream is
 * subscribed. Methods returning Call send nothing until execute or enqueue is called, and each
 * Call can run only once, so clone it to retry. DataObject with a type argument has its payload
 * converted to that class. Raw DataObject is used where callers only need the response status.
 * statisticsNo is int in some methods and String in others, and both are converted to text on the
 * wire, so callers must pass the type each signature declares.
 */
public interface BoxApiService {
    /**
     * Fields in an interface are implicitly public static final, so this is a compile-time
     * constant that callers can read as BoxApiService.platformCode. No annotation in this
     * interface references it, so it is never added to a request automatically. Every endpoint
     * that needs a platform identifier takes it as a platformId argument or as a map entry
     * supplied by the caller.
     */
    String platformCode = "160905";


    /**
     * 检查用户认证信息
     */
    @GET("api/user/v1/user-authentication/check-user")
    Flowable<DataObject<Integer>> checkUser(@Query("token") String token,
                                            @QueryMap Map<String, Object> map);

    /**
     * 账号模块信息查询
     */
    @GET("api/user/v3/user-authentication/check-user")
    Flowable<DataObject<AuthentivationInfo>> checkUserV3(@QueryMap Map<String, Object> map);

    /**
     * 单独模块 是否弹出实名界面
     */
    @GET("api/user/v1/user-authentication/module/check-user")
    Flowable<DataObject<ModuleUserAuthenBean>> moduleUserAuthentication(@QueryMap Map<String, Object> map);

    /**
     * 实名制接口
     */
    @FormUrlEncoded
    @POST("api/user/v1/user-authentication/real-name/v2")
    Flowable<DataObject> realName(@FieldMap Map<String, Object> map);

    /**
     * 用户基本信息
     */
    @GET("v1/api/user/detail/token")
    Flowable<DataObject<BmNewUserInfo>> byTokenGetUserInfo(@QueryMap Map<String, Object> map);

    /**
     * 用户实名信息
     */
    @GET("api/user/v2/user-authentication/get-real-name")
    Flowable<DataObject<BmUserIDInfo>> getUserRealNameInfo(@QueryMap Map<String, Object> map);


    /**
     * 用户身份证信息
     */
    @GET("api/user/v1/user-authentication/get-id-card-number")
    Flowable<DataObject<BmUserIDInfo>> getIDCardNumber(@QueryMap Map<String, Object> map);

    /**
     * 检查身份证号
     */
    @GET("api/user/v1/user-authentication/check-id-card-number")
    Flowable<DataObject<Integer>> checkIdCardNumber(@QueryMap Map<String, Object> map);


    /**
     * 获取第三方配置信息
     */
    @GET("v1/api/user/thirdparty/configuration/{identityType}")
    Flowable<DataObject<ConfigurationInformationInfo>> configuration(@Path("identityType") String identityType, @QueryMap Map<String, Object> map);

    /**
     * 绑定QQ
     */
    @FormUrlEncoded
    @POST("api/user/v1/binding/qq")
    Flowable<DataObject> bindQQ(@FieldMap Map<String, Object> map);


    /**
     * 绑定SINA
     */
    @FormUrlEncoded
    @POST("api/user/v1/binding/weibo")
    Flowable<DataObject> bindSINA(@FieldMap Map<String, Object> map);

    /**
     * 微信认证
     */
    @FormUrlEncoded
    @POST("api/user/v1/user-authentication/wechat")
    Flowable<DataObject> userAuthentication(@FieldMap Map<String, Object> map);


    /**
     * 当前用户登录
     */
    @FormUrlEncoded
    @POST("v1/api/user/login/{path}")
    Call<UserEntity> userLogin(@Path("path") String path, @FieldMap Map<String, Object> user);

    /**
     * 注册时检测用户名是否存在
     */
    @GET("v1/api/user/register/checkUsername")
    Call<DataObject> checkUsername(@Query("platformId") int platformId, @Query("statisticsNo") String statisticsNo, @Query("username") String username);

    /**
     * 注册时检测手机号是否存在
     */
    @GET("v1/api/user/register/checkPhone")
    Call<DataObject> checkPhone(@Query("platformId") int platformId, @Query("statisticsNo") String statisticsNo, @Query("phone") String phone);

    /**
     * 手机号注册
     */
    @FormUrlEncoded
    @POST("v1/api/user/register/phone")
    Call<DataObject> registerPhone(@Field("platformId") int platformId,
                                   @Field("statisticsNo") String statisticsNo,
                                   @Field("phone") String phone,
                                   @Field("password") String password,
                                   @Field("smsCaptcha") String smsCaptcha,
                                   @Field("deviceCode") String deviceCode,
                                   @Field("macAddress") String macAddress,
                                   @Field("imei") String imei);

    /**
     * 用户名注册
     */
    @FormUrlEncoded
    @POST("v1/api/user/register/username")
    Call<DataObject> registerUserName(@Field("platformId") int platformId,
                                      @Field("statisticsNo") String statisticsNo,
                                      @Field("username") String username,
                                      @Field("password") String password,
                                      @Field("deviceCode") String deviceCode,
                                      @Field("macAddress") String macAddress,
                                      @Field("imei") String imei);

    /**
     * 验证短信验证码
     */

    @GET("api/public/v1/verifyCode/check")
    Call<DataObject> checkVerifyCode(@Query("mobile") String mobile, @Query("verifyCode") String verifyCode);


    /**
     * 发送短信验证码
     */

    @FormUrlEncoded
    @POST("api/public/v3/verifyCode/send")
    Call<DataObject> send2Mobile(@Field("mobile") String mobile, @Field("productCode") String productCode, @Field("identityType") String identityType);

    /**
     * 设置用户昵称
     */
    @FormUrlEncoded
    @POST("v1/api/user/detail/modifyNickname")
    Call<DataObject> modifyNickname(@Field("platformId") int platformId, @Field("statisticsNo") String statisticsNo,
                                    @Field("token") String token, @Field("nickname") String nickname);

    /**
     * 自动注册账号
     */

    @FormUrlEncoded
    @POST("v1/api/user/register/automatic")
    Flowable<DataObject<OneKeyRegisterEntity>> oneKeyRegister(@FieldMap Map<String, Object> paramsMap);

    /**
     * 重置密码-通过验证码
     */
    @POST("v1/api/user/password/resetPasswordByPhoneWithSmsCaptcha")
    Call<DataObject> resetPasswordByPhoneWithSmsCaptcha(@Query("platformId") int platformId,
                                                        @Query("statisticsNo") String statisticsNo,
                                                        @Query("phone") String phone,
                                                        @Query("smsCaptcha") String smsCaptcha,
                                                        @Query("password") String password);


    /**
     * 修改用户名
     */
    @FormUrlEncoded
    @POST("v1/api/user/username/modifyUsername")
    Call<DataObject> modifyUsername(@Field("platformId") int platformId, @Field("statisticsNo") String statisticsNo,
                                    @Field("token") String token, @Field("username") String username);

    /**
     * 修改密码-原密码
     */
    @POST("v1/api/user/password/modifyPasswordByOldPassword")
    Call<DataObject> modifyPasswordByOldPassword(@Query("platformId") int platformId, @Query("statisticsNo") int statisticsNo,
                                                 @Query("token") String token, @Query("oldPassword") String oldPassword, @Query("password") String password);

    /**
     * 修改密码-验证码
     */
    @POST("v1/api/user/password/modifyPasswordBySmsCaptcha")
    Call<DataObject> modifyPasswordBySmsCaptcha(@Query("platformId") int platformId,
                                                @Query("statisticsNo") String statisticsNo,
                                                @Query("token") String token,
                                                @Query("smsCaptcha") String smsCaptcha, @Query("password") String password);

    /**
     * 首次修改用户设置密码
     */
    @POST("v1/api/user/password/setPassword")
    Call<DataObject> setPassword(@Query("platformId") int platformId, @Query("statisticsNo") String statisticsNo,
                                 @Query("token") String token, @Query("password") String password);

    /**
     * 设置用户账号
     */
    @FormUrlEncoded
    @POST("v1/api/user/username/setUsername")
    Call<DataObject> setUsername(@Field("platformId") int platformId, @Field("statisticsNo") String statisticsNo,
                                 @Field("token") String token, @Field("username") String username);

    /**
     * 解绑手机号
     */

    @FormUrlEncoded
    @POST("v1/api/user/phone/unbindPhone")
    Call<DataObject> unbindPhone(@Field("platformId") int platformId, @Field("statisticsNo") String statisticsNo,
                                 @Field("token") String token, @Field("smsCaptcha") String smsCaptcha);


    /**
     * 绑定手机号
     */

    @FormUrlEncoded
    @POST("v1/api/user/phone/bindPhone")
    Call<DataObject> bindPhone(@FieldMap Map<String, String> map);

    /**
     * 第三方登录配置信息
     */


    @GET("v1/api/user/thirdparty/configuration/{path}")
    Call<DataObject<OtherConfigInfo>> userThirdpartyConfiguration(@Path("path") String path,
                                                                  @Query("platformId") int platformId,
                                                                  @Query("packageName") String packageName,
                                                                  @Query("statisticsNo") int statisticsNo,
                                                                  @Query("terminal") String terminal);


    /**
     * 注销
     */

    @GET("v1/api/user/login/out")
    Call<DataObject> userLogout(@Query("platformId") int platformId,
                                @Query("statisticsNo") int statisticsNo, @Query("terminal") String terminal,
                                @Query("token") String token);


    /**
     * 修改头像
     */
    @FormUrlEncoded
    @POST("v1/api/user/detail/modifyAvatar")
    Call<DataObject> modifyAvatar(@Field("platformId") int platformId, @Field("statisticsNo") String statisticsNo,
                                  @Field("token") String token, @Field("avatar") String avatar);

    /**
     * 获取默认头像列表
     */
    @GET("v1/api/user/detail/getDefaultAvatars")
    Flowable<DataObject<List<String>>> getDefaultAvatars(@QueryMap Map<String, Object> paramsMap);

    /**
     * 修改用户性别
     */
    @FormUrlEncoded
    @POST("v1/api/user/detail/modifySex")
    Call<DataObject> modifySex(@Field("platformId") int platformId, @Field("statisticsNo") String statisticsNo,
                               @Field("token") String token, @Field("sex") String sex);

    /**
     * 修改生日
     */
    @FormUrlEncoded
    @POST("v1/api/user/detail/modifyBirthday")
    Call<DataObject> modifyBirthday(@Field("platformId") int platformId, @Field("statisticsNo") String statisticsNo,
                                    @Field("token") String token, @Field("birthday") String birthday);

    /**
     * 一键登录
     */
    @FormUrlEncoded
    @POST("v1/api/user/login/phone-flash")
    Flowable<UserEntity> oneKeyLogin(@FieldMap Map<String, String> params);

    /**
     * 刷新token
     */
    @GET("v1/api/user/token/refreshToken")
    Call<DataObject<RefreshTokenInfo>> refreshToken(@Query("platformId") int platformId,
                                                    @Query("statisticsNo") String statisticsNo,
                                                    @Query("token") String token,
                                                    @Query("deviceCode") String deviceCode,
                                                    @Query("macAddress") String macAddress,
                                                    @Query("imei") String imei);

    /**
     * 设置账号密码
     */
    @POST("api/user/v1/username/modify-username-password")
    Call<DataObject> setAccountPassword(@QueryMap Map<String, Object> params);


}
