/*
 * Builds one Retrofit client against the base URL from ResourceManager and wraps the BoxApiService
 * account endpoints: login, registration, username and password changes, phone binding, profile
 * edits, token refresh and real-name checks. Most methods add the fixed platformId 7, the channel
 * id from AppInfoUtils and sometimes the device code, MAC address and IMEI before delegating, so
 * callers pass only user data. Methods returning Call leave execution to the caller. Flowable
 * results are subscribed on the io scheduler through the call adapter. Every request goes through
 * the same OkHttpClient, which runs the header-signing interceptor and logs JSON response lines.
 */
package com.torvenix.pellanix.http;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.ModuleUserAuthenBean;
import com.pellanix.basecommonlib.http.HeaderSignInterceptor;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.google.gson.GsonBuilder;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.data.model.appinfo.OtherConfigInfo;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.data.model.task.AuthentivationInfo;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;
import com.torvenix.pellanix.data.model.userinfo.BmUserIDInfo;
import com.torvenix.pellanix.data.model.userinfo.OneKeyRegisterEntity;
import com.torvenix.pellanix.data.model.userinfo.RefreshTokenInfo;
import com.torvenix.resource.ResourceManager;
import com.torvenix.welfare.navigation.DeviceIdProvider;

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

public class AccountApiClient {
    /**
     * Set by getInstance the first time it is called, under the class lock, and then returned on
     * every later call.
     */
    private static AccountApiClient instance;
    private Retrofit retrofit;
    /**
     * Proxy generated from BoxApiService by the Retrofit instance; every public method below
     * delegates to it.
     */
    private BoxApiService apiService;
    
    /**
     * Values are in seconds and are applied in createClient. A request can wait up to 10 s while
     * connecting, 10 s while reading and 10 s while writing before that phase fails.
     */
    private final int connectTimeout = 10;
    private final int readTimeout = 10;
    private final int writeTimeout = 10;

    /**
     * Builds the whole HTTP stack eagerly, so the base URL resource must already be loaded.
     * Retrofit requires an absolute URL ending in "/", and build() throws otherwise.
     */
    public AccountApiClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN"))
                .client(createClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        apiService = retrofit.create(BoxApiService.class);
    }

    public static AccountApiClient getInstance() {
        // Taking the lock on every call keeps two threads from each building a client on first
        // use. The cost is one monitor entry per call.
        synchronized (AccountApiClient.class) {
            if (instance == null) {
                instance = new AccountApiClient();
            }
        }
        return instance;
    }

    private OkHttpClient createClient() {
        // At BODY level OkHttp passes every header, body and marker line through this lambda. Only
        // lines whose first character is '{' or '[' reach BmLogUtils, so JSON bodies are logged
        // and the other lines are dropped.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message
                ->{
            // This check must come before substring(0,1), which throws
            // StringIndexOutOfBoundsException on an empty message.
            if(!TextUtils.isEmpty(message)){
                String msg = message.substring(0,1);
                if("{".equals(msg) || "[".equals(msg)){
                    BmLogUtils.log("发送请求 收到响应: "+message);
                }
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Interceptors run in the order they are added, so the signing interceptor handles each
        // request before the logging one. retryOnConnectionFailure lets OkHttp retry some
        // connection failures silently before the caller sees an error.
        return new OkHttpClient.Builder()
                .addInterceptor(new HeaderSignInterceptor())
                .addInterceptor(logging)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * 登录 userType : username phone wechat (微信) qq weibo smsCaptcha
     */
    public Call<UserEntity> login(String userType, String phoneNumber, String smsCaptcha, Map<String, Object> params) {
        // A null map is replaced with a new one. Otherwise the caller's own map is filled, so the
        // caller sees the added keys afterwards, and its values under the same keys are
        // overwritten.
        if (params == null) {
            params = new HashMap<>();
        }

        // These common fields are sent for every login type, and platformId is always the literal
        // 7.
        params.put("platformId", 7);
        params.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance())); //推广渠道id
        params.put("terminal", "android");
        params.put("deviceCode", DeviceIdProvider.getDeviceId(BamenApplication.getInstance()));
        params.put("macAddress", DeviceUtils.getMacAddress(BamenApplication.getInstance()));
        params.put("imei", DeviceUtils.getImei(BamenApplication.getInstance()));
        // userType must not be null, because switching on a null String throws
        // NullPointerException. An unmatched value such as "email" adds no type-specific keys and
        // is still passed to userLogin as the login type.
        switch (userType) {
            case "username":
                // For "username", phoneNumber carries the account name and smsCaptcha carries the
                // password. For example, login("username", "user1", "pw", null) sends
                // username=user1 and password=pw.
                params.put("username", phoneNumber);
                params.put("password", smsCaptcha);
                break;
            case "qq":
            // qq and weibo add only autogenerationUsername, so any provider credentials must
            // already be in params.
            case "weibo":
                params.put("autogenerationUsername", true);
                break;
            case "smsCaptcha":
                params.put("autogenerationUsername", true);
                params.put("phone", phoneNumber);
                params.put("smsCaptcha", smsCaptcha);
                break;
            // "phone" sends the smsCaptcha argument as the password, while the "smsCaptcha" case
            // above sends it as a code.
            case "phone":
                params.put("autogenerationUsername", true);
                params.put("phone", phoneNumber);
                params.put("password", smsCaptcha);
                break;
            case "wechat":
                params.put("packageName", BamenApplication.getInstance().getPackageName());
                params.put("autogenerationUsername", true);
                break;
        }

        // The Call is returned unexecuted, and userType travels beside the map as its own
        // argument.
        return apiService.userLogin(userType, params);
    }

    public Flowable<DataObject<List<String>>> getDefaultAvatars(Map<String, Object> params) {
        return apiService.getDefaultAvatars(params);
    }

    /**
     * 获取第三方平台配置信息
     */
    public Call<DataObject<OtherConfigInfo>> getThirdPartyConfig(String thirdpartyName) {
        Map<String,String> map = new HashMap<>();
        map.put("platformId", String.valueOf(7));
        map.put("terminal","android");
        map.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()));
        map.put("packageName",BamenApplication.getInstance().getPackageName());
        // The platform, package name, channel id and terminal are sent as separate arguments. The
        // channel id must be decimal integer text, because Integer.parseInt throws
        // NumberFormatException for null or non-numeric text before any request is built.
        return apiService.userThirdpartyConfiguration(thirdpartyName
                , 7
                , BamenApplication.getInstance().getPackageName()
                , Integer.parseInt(AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()))
                , "android");
    }

    /**
     * 检查用户名(帐号)是否可用
     */
    public Call<DataObject> checkUsername(String username) {
        // Here the channel id is sent as the raw String and is not parsed as in
        // getThirdPartyConfig.
        return apiService.checkUsername(7,
                AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), username);
    }

    /**
     * 检查手机号码是否可用
     */
    public Call<DataObject> checkPhone(String phoneNumber) {
        return apiService.checkPhone(7,
                AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), phoneNumber);
    }

    /**
     * 注册用户（用户名（帐号）注册）
     */
    public Call<DataObject> registerUsername(String username, String password) {
        // The device code, MAC address and IMEI are read fresh on each call and sent with the new
        // account. registerPhone and refreshToken gather the same three values.
        String deceivceId = DeviceIdProvider.getDeviceId(BamenApplication.getInstance());
        String macAddress = DeviceUtils.getMacAddress(BamenApplication.getInstance());
        String imei = DeviceUtils.getImei(BamenApplication.getInstance());
        return apiService.registerUserName(7,
                AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), username, password,
                deceivceId, macAddress, imei);
    }

    /**
     * 退出登录
     */
    public Call<DataObject> logout(int userId, String token, String username) {
        // Unlike most calls here, no channel id is sent, only platform 7 and the caller's user id,
        // token and username.
        return apiService.userLogout(7, userId, token, username);
    }

    public Call<DataObject> changeUsername(String username) {
        // Reads the cached user on every call, and its updUsername flag picks the endpoint. A
        // value of 0 calls setUsername and any other value calls modifyUsername. Both use the
        // cached token, not one passed in.
        SystemUserCache user = SystemUserCache.loadUserCache();
        if (user.updUsername == 0) {
            return apiService.setUsername(7,
                    AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), user.token, username);
        } else {
            return apiService.modifyUsername(7,
                    AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), user.token, username);
        }
    }

    public Call<DataObject> setPassword(String token, String password) {
        return apiService.setPassword(7,
                AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), token, password);
    }

    /**
     * The caller's map is sent unchanged, with no platform or channel fields added.
     */
    public Call<DataObject> setAccountPassword(Map<String, Object> param) {
        return apiService.setAccountPassword(param);
    }


    public Call<DataObject> modifyPasswordByOldPassword(int userId, String token, String newPassword,
                                                        String oldpassword) {
        // No channel id is added, and the old and new passwords are forwarded exactly as given.
        return apiService.modifyPasswordByOldPassword(7, userId, token, newPassword, oldpassword);
    }

    public Call<DataObject> modifyPasswordBySmsCaptcha(String token, String phone, String smsCaptcha) {
        return apiService.modifyPasswordBySmsCaptcha(7,
                AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), token, phone, smsCaptcha);
    }

    /**
     * Arguments reach the service in the order token, newPassword, phone, which is not the order
     * of this method's parameters.
     */
    public Call<DataObject> resetPasswordByPhone(String token, String newPassword, String phone) {
        return apiService.resetPasswordByPhoneWithSmsCaptcha(7,
                AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), token, newPassword, phone);
    }

    /**
     * 绑定手机
     */
    public Call<DataObject> bindPhone(String token, String phone, String smsCaptcha) {
        // Builds a String map, so platformId 7 is converted with String.valueOf. A null token,
        // phone or code is put into the map as is.
        Map<String, String> map = new HashMap<>();
        map.put("platformId", String.valueOf(7));
        map.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()));
        map.put("token", token);
        map.put("phone", phone);
        map.put("smsCaptcha", smsCaptcha);
        return apiService.bindPhone(map);
    }

    /**
     * 解绑号码
     */
    public Call<DataObject> unbindPhone(String username, String token) {
        return apiService.unbindPhone(7,
                AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), username, token);
    }

    /**
     * 修改用户信息（updateType：1 昵称，2 出生日期，3 性别，4 头像，其他按昵称处理）
     */
    public Call<DataObject> modifyUserInfo(int updateType, String username, String userInfo) {
        // userInfo is forwarded unchanged to whichever endpoint is chosen; for example, updateType
        // 3 sends it to modifySex. Nothing here checks its format.
        switch (updateType) {
            case 1://修改用户昵称
                return apiService.modifyNickname(7,
                        AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), username, userInfo);

            case 2://修改用户生日
                return apiService.modifyBirthday(7,
                        AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), username, userInfo);
            case 3://修改用户性别
                return apiService.modifySex(7,
                        AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), username, userInfo);
            case 4://修改头像
                return apiService.modifyAvatar(7,
                        AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), username, userInfo);
        }
        // Reached for any updateType outside 1 to 4, such as 0 or 5, without raising an error.
        return apiService.modifyNickname(7,
                AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), username, userInfo);
    }


    /**
     * 检验验证码
     */
    public Call<DataObject> checkVerifyCode(String phone, String smsCaptcha) {
        // Only the phone and the code are sent, with no platform, channel or device fields.
        return apiService.checkVerifyCode(phone, smsCaptcha);
    }

    /**
     * 发送验证码
     */
    public Call<DataObject> sendSmsToMobile(String phoneNumber, String type, String os) {
        // type and os are passed straight through to send2Mobile, unvalidated.
        return apiService.send2Mobile(phoneNumber, type, os);
    }

    /**
     * 注册用户（手机号码注册）
     */
    public Call<DataObject> registerPhone(String phoneNumber, String smsCaptcha, String password, Context context) {
        // Gathers the same device trio as registerUsername from the application instance, not from
        // the context argument.
        String deceivceId = DeviceIdProvider.getDeviceId(BamenApplication.getInstance());
        String macAddress = DeviceUtils.getMacAddress(BamenApplication.getInstance());
        String imei = DeviceUtils.getImei(BamenApplication.getInstance());
        return apiService.registerPhone(7,
                AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), phoneNumber, smsCaptcha,
                password, deceivceId, macAddress, imei);
    }


    public Flowable<DataObject<BmNewUserInfo>> getUserInfoByToken(Map<String, Object> map) {
        return apiService.byTokenGetUserInfo(map);
    }

    /**
     * 刷新 token
     *
     * @param username 用户名
     */
    public Call<DataObject<RefreshTokenInfo>> refreshToken(String username) {
        // Identifies the user by username plus the device trio; no current token is sent with the
        // request.
        String deceivceId = DeviceIdProvider.getDeviceId(BamenApplication.getInstance());
        String macAddress = DeviceUtils.getMacAddress(BamenApplication.getInstance());
        String imei = DeviceUtils.getImei(BamenApplication.getInstance());
        return apiService.refreshToken(7,
                AppInfoUtils.getChannelIdByConfig(BamenApplication.getInstance()), username, deceivceId, macAddress, imei);
    }

    /**
     * 检测当前账号实名认证
     */
    public Flowable<DataObject<Integer>> checkUser(Map<String, Object> params) {
        // The token is read from the cached user when the method is called and sent apart from
        // params. A token cached earlier is what the server receives.
        return apiService.checkUser(SystemUserCache.loadUserCache().token, params);
    }

    /**
     * params are forwarded unchanged, and unlike checkUser no token is added here.
     */
    public Flowable<DataObject<AuthentivationInfo>> checkUserV3(Map<String, Object> params) {
        return apiService.checkUserV3(params);
    }

    public Flowable<DataObject<ModuleUserAuthenBean>> moduleUserAuthentication(Map<String, Object> params) {
        return apiService.moduleUserAuthentication(params);
    }

    public Flowable<DataObject<BmUserIDInfo>> getUserRealNameInfo(Map<String, Object> params) {
        return apiService.getUserRealNameInfo(params);
    }

    /**
     * 实名认证
     */
    public Flowable<DataObject> submitRealName(Map<String, Object> options) {
        return apiService.realName(options);
    }

    /**
     * 获取身份证信息
     */
    public Flowable<DataObject<BmUserIDInfo>> getIdCardNumber(Map<String, Object> options) {
        return apiService.getIDCardNumber(options);
    }

    /**
     * 根据数据标识获取配置信息
     */
    public Flowable<DataObject<ConfigurationInformationInfo>> getConfiguration(String dataCode, Map<String, Object> options) {
        return apiService.configuration(dataCode, options);
    }

    public Flowable<DataObject> userAuthentication(Map<String, Object> options) {
        return apiService.userAuthentication(options);
    }

    /**
     * 一键登录
     */
    public Flowable<UserEntity> oneKeyLogin(Map<String, String> options) {
        // options must be non-null and mutable, because the device fields are written into it. Any
        // existing deviceCode, macAddress or imei keys are replaced.
        options.put("deviceCode", DeviceIdProvider.getDeviceId(BamenApplication.getInstance()));
        options.put("macAddress", DeviceUtils.getMacAddress(BamenApplication.getInstance()));
        options.put("imei", DeviceUtils.getImei(BamenApplication.getInstance()));
        return apiService.oneKeyLogin(options);
    }

    public Flowable<DataObject> bindQQ(Map<String, Object> options) {
        return apiService.bindQQ(options);
    }

    public Flowable<DataObject> bindSina(Map<String, Object> options) {
        return apiService.bindSINA(options);
    }

    /**
     * 校验身份证信息
     */
    public Flowable<DataObject<Integer>> checkIdCardNumber(Map<String, Object> params) {
        return apiService.checkIdCardNumber(params);
    }

    /**
     * 一键注册
     */
    public Flowable<DataObject<OneKeyRegisterEntity>> oneKeyRegister(Map<String, Object> params) {
        // params are forwarded unchanged, with no device or platform fields added here.
        return apiService.oneKeyRegister(params);
    }


}
