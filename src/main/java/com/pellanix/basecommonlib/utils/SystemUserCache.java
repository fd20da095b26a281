/*
 * Keeps the signed-in user's profile, account flags and session values in key-value storage
 * through SpUtils, with one key per value, and rebuilds an object view of them on demand.
 * saveUserCache copies a filled instance out field by field through static setters. loadUserCache
 * refills one shared instance from those same keys on every call, and clearUserCache removes the
 * session and profile keys. Some values, such as the device id, the bound-account states and the
 * card, install-list and cloud flags, are read and written only through their own static
 * accessors. The key strings are the only link between writer and reader, so a setter and its load
 * and clear lines must use the same key.
 */
package com.pellanix.basecommonlib.utils;

import com.pellanix.basecommonlib.entity.CommontEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户信息缓存，负责用户数据的读写与清除
 */
public class SystemUserCache {
    /**
     * Instance fields are plain mirrors of stored values: loadUserCache fills them, or a caller
     * fills them before passing the object to saveUserCache, and changing a field alone writes
     * nothing to storage.
     */
    public boolean loginStatus;
    public String token;
    public String auth;
    public long userId;
    public String username;
    public String password;
    public String tel;
    public String email;
    public int platformId;
    public String boxChannel;
    public int updUsername;
    public String nickname;
    public String sex;
    public String sexName;
    public String birthday;
    public String headPortrait;
    public String headUrl;
    public int money;
    public int points;
    public int experienceTime;
    public int userTaskTimes;
    public int upLimit;
    public int notReceivedRecordNum;
    public boolean singStatus;              // 签到状态
    public boolean unReadReplyStatus;       // 是否有未读的回复消息
    /**
     * Not written by saveUserCache; it is stored only through setManageStatus, and loadUserCache
     * replaces this initial false with the stored value on every call, as it does for
     * slidingStatus below.
     */
    public boolean manageStatus = false;    //回收控制显示
    public boolean slidingStatus = false;    //滑动控制显示

    /*******************账号回收返利相关变量*******************/
    public String rechargeBmb;
    /**
     * saveUserCache writes chargeProportion but not rechargeBmb; rechargeBmb is stored only
     * through setRechargeBmb and comes back through loadUserCache or getRechargeBmb.
     */
    public String chargeProportion;

    public int accountRecycle;                  //是否具有账号回收权限
    public int insteadOfUpload;                 //是否具有上传账号权限
    public int minimumSum;                     //最小回收账号额度

    //游戏分享
    private int userShareTimes;      // 用户分享次数
    public int realNameAuthentication;// 实名认证
    /**
     * These three are private, so outside code reads the bound-account states through
     * getWechatStatus, getQqStatus and getSinaStatus, which go to storage. saveUserCache writes
     * only wechatStatus; the other two are stored through setQqStatus and setSinaStatus.
     */
    private int wechatStatus;
    private int qqStatus;
    private int sinaStatus;

    /**
     * Each of these two also has a static setter and getter below that work on storage directly,
     * so this field and the stored value can differ until loadUserCache runs again.
     */
    public int commonRealNameStatus;
    public  int commonRealNameType;
    public long reservedLong;              // token 有效期（秒），保存在 KEY_EXPIRE_IN
    /*******************************
     * 以下的变量未被使用
     **********************************************/

    public int money1;
    public long minimum_sum;
    private static final String KEY_COMMON_REAL_NAME_STATUS = "com.zhangkongapp.joke.pellanix.commonRealNameStatus";
    private static final String KEY_COMMON_REAL_NAME_TYPE = "com.zhangkongapp.joke.pellanix.commonRealNameType";
    /**
     * Writes straight to storage; an instance already returned by loadUserCache keeps its old
     * commonRealNameStatus until the next load, and the same holds for setCommonRealNameType.
     */
    public static void setCommonRealNameStatus(int type){
        SpUtils.putInt(KEY_COMMON_REAL_NAME_STATUS, type);
    }
    /**
     * Reads storage on each call rather than the shared instance, so it reflects a set made after
     * the last loadUserCache.
     */
    public static int getCommonRealNameStatus(){
        return SpUtils.getInt2(KEY_COMMON_REAL_NAME_STATUS);
    }
    public static void setCommonRealNameType(int type){
        SpUtils.putInt(KEY_COMMON_REAL_NAME_TYPE, type);
    }
    public static int getCommonRealNameType(){
        return SpUtils.getInt2(KEY_COMMON_REAL_NAME_TYPE);
    }
    public static final int MODE_TWO = 2;

    @Override
    public String toString() {
        // Builds a one-line dump of the login and profile fields only; the recycle, bound-account,
        // real-name and expiry fields are left out. Several labels differ from the field names
        // (id, userName, nikeName, platformid, boxchannel, sign), so anything that searches this
        // text must use these labels. sex is printed without quotes, unlike the other strings.
        return "SystemUserCache{" +
                "loginStatus=" + loginStatus +
                ", token='" + token + '\'' +
                ", auth='" + auth + '\'' +
                ", id=" + userId +
                ", userName='" + username + '\'' +
                ", password='" + password + '\'' +
                ", tel='" + tel + '\'' +
                ", email='" + email + '\'' +
                ", platformid=" + platformId +
                ", boxchannel='" + boxChannel + '\'' +
                ", updUsername=" + updUsername +
                ", nikeName='" + nickname + '\'' +
                ", sex=" + sex +
                ", sexName='" + sexName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", money=" + money +
                ", points=" + points +
                ", experienceTime=" + experienceTime +
                ", userTaskTimes=" + userTaskTimes +
                ", upLimit=" + upLimit +
                ", notReceivedRecordNum=" + notReceivedRecordNum +
                ", sign=" + singStatus +
                '}';
    }

    //存储设备的imei
    private static final String KEY_IMEI = "com.huanxing.sbtools.Imei";

    /**
     * The device id lives under its own key apart from the user keys: loadUserCache does not
     * refill the imei field and clearUserCache does not remove the key, so the id survives logout
     * and is read back only through this method.
     */
    public static String getImei() {
        return SpUtils.getString(KEY_IMEI);
    }

    public static void setImei(String imei) {
        SpUtils.putString(KEY_IMEI, imei);
    }

    /**
     * Read only by saveUserCache, which hands it to setImei; to read the stored id back, call
     * getImei, since the shared instance's imei is not refreshed on load.
     */
    public String imei;


    /**
     * Copies each field of the given object into storage through the matching setter, one write
     * per key, so a null userCache throws a NullPointerException at the first line. Setters not
     * called here, such as setSexName, setRechargeBmb, setQqStatus, setSinaStatus,
     * setManageStatus, setSlidingStatus and setPasswordState, leave their stored values as they
     * were. The argument does not become the shared instance; call loadUserCache afterwards for a
     * refreshed view.
     */
    public static void saveUserCache(SystemUserCache userCache) {
        setImei(userCache.imei);
        setLoginStatus(userCache.loginStatus);
        setToken(userCache.token);
        setAuth(userCache.auth);
        setUsername(userCache.username);
        setPassword(userCache.password);
        setUserId(userCache.userId);
        setTel(userCache.tel);
        setEmail(userCache.email);
        setPlatformId(userCache.platformId);
        setBirthday(userCache.birthday);
        setMoney(userCache.money);
        setPoints(userCache.points);
        setHeadPortrait(userCache.headPortrait);  //保存头像
        setSex(userCache.sex);
        setNickname(userCache.nickname);
        setUpdUsername(userCache.updUsername);
        setBoxChannel(userCache.boxChannel);
        setExperienceTime(userCache.experienceTime);
        setUserTaskTimes(userCache.userTaskTimes);
        setUpLimit(userCache.upLimit);
        setNotReceivedRecordNum(userCache.notReceivedRecordNum);
        setSingStatus(userCache.singStatus);
        setUnReadReplyStatus(userCache.unReadReplyStatus);
        setHeadUrl(userCache.headUrl);
        setUserShareTimes(userCache.userShareTimes);
        setChargeProportion(userCache.chargeProportion);
        setAccountRecycle(userCache.accountRecycle);
        setInsteadOfUpload(userCache.insteadOfUpload);
        setMinimumSum(userCache.minimumSum);
        setRealNameAuthentication(userCache.realNameAuthentication);
        setWechatStatus(userCache.wechatStatus);
        setCommonRealNameStatus(userCache.commonRealNameStatus);
        setCommonRealNameType(userCache.commonRealNameType);
        // reservedLong is cast to int because the expiry key is written with putInt and read back
        // with getInt2. For example, 7200 is stored as the int 7200 and loadUserCache widens it
        // back to the long 7200.
        setExpireIn((int) userCache.reservedLong);
    }
    //realname

    private  static final String KEY_REAL_NAME_AUTHENTICATION = "com.zhangkongapp.joke.pellanix.realNameAuthentication";
    //微信 QQ 微博绑定状态
    private  static final String KEY_WECHAT_STATUS = "com.zhangkongapp.joke.pellanix.wechatStatus";
    private  static final String KEY_QQ_STATUS = "com.zhangkongapp.joke.pellanix.qqStatus";
    private  static final String KEY_SINA_STATUS = "com.zhangkongapp.joke.pellanix.sinaStatus";

    /**
     * clearUserCache does not remove this key, so the last stored expiry can still be read after
     * logout.
     */
    private static final String KEY_EXPIRE_IN ="com.zhangkongapp.joke.pellanix.expirein" ;

    public static void setExpireIn(int expireIn){
        SpUtils.putInt(KEY_EXPIRE_IN, expireIn);
    }

    public static void setRealNameAuthentication(int realNameAuthentication){
        SpUtils.putInt(KEY_REAL_NAME_AUTHENTICATION,realNameAuthentication);
    }
    public static void setWechatStatus(int status){
        SpUtils.putInt(KEY_WECHAT_STATUS,status);
    }
    //得到微信绑定状态
    public static int getWechatStatus(){
        return  SpUtils.getInt2(KEY_WECHAT_STATUS);
    }
    public static void setQqStatus(int status){
        SpUtils.putInt(KEY_QQ_STATUS,status);
    }
    //得到qq绑定状态
    public static int getQqStatus(){
        return   SpUtils.getInt2(KEY_QQ_STATUS);
    }
    public static void setSinaStatus(int status){
        SpUtils.putInt(KEY_SINA_STATUS,status);
    }
    //得到sina绑定状态
    public static int getSinaStatus(){
        return   SpUtils.getInt2(KEY_SINA_STATUS);
    }
    //---------------------------------------------------------
    private static final String KEY_INSTEAD_OF_UPLOAD = "com.zhangkongapp.joke.pellanix.insteadOfUpload";
    private static final String KEY_MINIMUM_SUM = "com.zhangkongapp.joke.pellanix.minimum_sum";


    public static void setInsteadOfUpload(int insteadOfUpdata) {
        SpUtils.putInt(KEY_INSTEAD_OF_UPLOAD, insteadOfUpdata);
    }

    //--------------------------------------------------------
    public static void setMinimumSum(int sum) {
        SpUtils.putInt(KEY_MINIMUM_SUM, sum);
    }

    //--------------------------------------------------------
    public static void setAccountRecycle(int recycle) {
        // The key is a literal here and is repeated as a literal in loadUserCache; both copies
        // must stay identical, or the loaded accountRecycle will not match what was saved.
        SpUtils.putInt("com.zhangkongapp.joke.pellanix.accountRecycle", recycle);
    }

    //---------------------------------------------------------
    private static final String KEY_CHARGE_PROPORTION = "com.zhangkongapp.joke.pellanix.chargeProportion";

    public static void setChargeProportion(String porportion) {
        SpUtils.putString(KEY_CHARGE_PROPORTION, porportion);
    }


    //---------------------------------------------------------
    private static final String KEY_UNREAD_REPLY_STATUS = "com.zhangkongapp.joke.pellanix.unReadReplyStatus";

    public static void setUnReadReplyStatus(boolean unReadReplyStatus) {
        SpUtils.putBoolean(KEY_UNREAD_REPLY_STATUS, unReadReplyStatus);
    }

    //---------------------------------------------------------
    private static final String KEY_SIGN_POINTS = "com.zhangkongapp.joke.pellanix.signpoints";

    /**
     * Standalone string value that saveUserCache, loadUserCache and clearUserCache never touch, so
     * it persists across logins until it is overwritten.
     */
    public static String getSignPoints() {
        return SpUtils.getString(KEY_SIGN_POINTS);
    }

    public static void setSignPoints(String signPoints) {
        SpUtils.putString(KEY_SIGN_POINTS, signPoints);
    }
    //--------------------------------------------------------

    private static final String KEY_EXPERIENCE_TIME = "com.zhangkongapp.joke.pellanix.experiencetime";

    public static void setExperienceTime(int experienceTime) {
        SpUtils.putInt(KEY_EXPERIENCE_TIME, experienceTime);
    }

    //---------------------------------------------------------
    private static final String KEY_USER_TASK_TIMES = "com.zhangkongapp.joke.pellanix.usertasktimes";

    public static void setUserTaskTimes(int userTaskTimes) {
        SpUtils.putInt(KEY_USER_TASK_TIMES, userTaskTimes);
    }


    //---------------------------------------------------------
    private static final String KEY_UP_LIMIT = "com.zhangkongapp.joke.pellanix.uplimit";

    public static void setUpLimit(int upLimit) {
        SpUtils.putInt(KEY_UP_LIMIT, upLimit);
    }

    //---------------------------------------------------------
    private static final String KEY_POINTS = "com.zhangkongapp.joke.pellanix.points";

    public static void setPoints(int points) {
        SpUtils.putInt(KEY_POINTS, points);
    }

    //---------------------------------------------------------
    private static final String KEY_LOGIN_STATUS = "com.zhangkongapp.joke.pellanix.loginStatus";

    /**
     * This key drives isLoginStatus and checkLoginStatus, and clearUserCache removes it along with
     * the other session keys.
     */
    public static void setLoginStatus(boolean loginStatus) {
        SpUtils.putBoolean(KEY_LOGIN_STATUS, loginStatus);
    }

    //---------------------------------------------------------
    private static final String KEY_TOKEN = "com.zhangkongapp.joke.pellanix.token";

    /**
     * token and auth are kept under separate string keys; both are written by saveUserCache,
     * loaded by loadUserCache and removed by clearUserCache.
     */
    public static void setToken(String token) {
        SpUtils.putString(KEY_TOKEN, token);
    }

    //---------------------------------------------------------
    private static final String KEY_AUTH = "com.zhangkongapp.joke.pellanix.auth";

    public static void setAuth(String auth) {
        SpUtils.putString(KEY_AUTH, auth);
    }

    //---------------------------------------------------------
    private static final String KEY_ID = "com.zhangkongapp.joke.pellanix.id";

    /**
     * Stored as a long and read back with getLong2, so ids outside the int range keep their full
     * value.
     */
    public static void setUserId(long id) {
        SpUtils.putLong(KEY_ID, id);
    }

    //---------------------------------------------------------
    private static final String KEY_USERNAME = "com.zhangkongapp.joke.pellanix.username";

    public static void setUsername(String username) {
        SpUtils.putString(KEY_USERNAME, username);
    }


    //---------------------------------------------------------
    private static final String KEY_PASSWORD = "com.zhangkongapp.joke.pellanix.password";

    /**
     * The password given is passed through EncryptUtils.encrypt before storage, and loadUserCache
     * runs EncryptUtils.decrypt on the stored text. The value under this key is therefore the
     * encrypt output, and both sides must keep using the same EncryptUtils pair.
     */
    public static void setPassword(String password) {
        SpUtils.putString(KEY_PASSWORD, EncryptUtils.encrypt(password));
    }

    //---------------------------------------------------------
    private static final String KEY_TEL = "com.zhangkongapp.joke.pellanix.tel";

    public static void setTel(String tel) {
        SpUtils.putString(KEY_TEL, tel);
    }

    //---------------------------------------------------------
    private static final String KEY_EMAIL = "com.zhangkongapp.joke.pellanix.email";

    /**
     * Private, like setPlatformId and setBoxChannel, so these three values can only be written
     * through saveUserCache.
     */
    private static void setEmail(String email) {
        SpUtils.putString(KEY_EMAIL, email);
    }


    //---------------------------------------------------------
    private static final String KEY_PLATFORM_ID = "com.zhangkongapp.joke.pellanix.platformid";

    private static void setPlatformId(int platformId) {
        SpUtils.putInt(KEY_PLATFORM_ID, platformId);
    }


    //---------------------------------------------------------
    private static final String KEY_BOX_CHANNEL = "com.zhangkongapp.joke.pellanix.boxchannel";

    private static void setBoxChannel(String boxChannel) {
        SpUtils.putString(KEY_BOX_CHANNEL, boxChannel);
    }


    //---------------------------------------------------------
    private static final String KEY_UPD_USERNAME = "com.zhangkongapp.joke.pellanix.updUsername";

    public static void setUpdUsername(int updUsername) {
        SpUtils.putInt(KEY_UPD_USERNAME, updUsername);
    }


    //---------------------------------------------------------
    private static final String KEY_NICKNAME = "com.zhangkongapp.joke.pellanix.nickname";

    public static void setNickname(String nickName) {
        SpUtils.putString(KEY_NICKNAME, nickName);
    }


    //---------------------------------------------------------
    private static final String KEY_SEX = "com.zhangkongapp.joke.pellanix.sex";

    public static void setSex(String sex) {
        SpUtils.putString(KEY_SEX, sex);
    }

    //---------------------------------------------------------
    private static final String KEY_SEX_NAME = "com.zhangkongapp.joke.pellanix.sexName";

    /**
     * Public, but not called by saveUserCache; loadUserCache reads this key into sexName and
     * clearUserCache removes it.
     */
    public static void setSexName(String sexName) {
        SpUtils.putString(KEY_SEX_NAME, sexName);
    }


    //---------------------------------------------------------
    private static final String KEY_BIRTHDAY = "com.zhangkongapp.joke.pellanix.birthday";

    public static void setBirthday(String birthday) {
        SpUtils.putString(KEY_BIRTHDAY, birthday);
    }


    //---------------------------------------------------------
    private static final String KEY_HEAD_PORTRAIT = "com.zhangkongapp.joke.pellanix.headPortrait";

    public static void setHeadPortrait(String headPortrait) {
        SpUtils.putString(KEY_HEAD_PORTRAIT, headPortrait);
    }


    //---------------------------------------------------------
    private static final String KEY_HEAD_URL = "com.zhangkongapp.joke.pellanix.headUrl";

    public static void setHeadUrl(String headUrl) {
        SpUtils.putString(KEY_HEAD_URL, headUrl);
    }


    //---------------------------------------------------------
    private static final String KEY_MONEY = "com.zhangkongapp.joke.pellanix.money";

    public static void setMoney(int money) {
        SpUtils.putInt(KEY_MONEY, money);
    }

    //---------------------------------------------------------
    private static final String KEY_PASSWORD_STATE = "com.zhangkongapp.joke.pellanix.passwordState";

    /**
     * Write-only within this class: no getter, no load line and no clear line touches this key.
     */
    public static void setPasswordState(int pwdState) {
        SpUtils.putInt(KEY_PASSWORD_STATE, pwdState);
    }

    //---------------------------------------------------------
    private static final String KEY_USER_SHARE_TIMES = "com.zhangkongapp.joke.pellanix.userShareTimes";

    /**
     * userShareTimes is private and has no getter here; it can only be set through this method or
     * saveUserCache, and can only be read inside the class after loadUserCache.
     */
    public static void setUserShareTimes(int userShareTimes) {
        SpUtils.putInt(KEY_USER_SHARE_TIMES, userShareTimes);
    }

    //---------------------------------------------------------
    private static final String KEY_RECHARGE_BMB = "com.zhangkongapp.joke.pellanix.RechargeBmb";

    public static void setRechargeBmb(String rechargeBmb) {
        SpUtils.putString(KEY_RECHARGE_BMB, rechargeBmb);
    }

    //---------------------------------------------------------.
    private static final String KEY_NOT_RECEIVED_RECORD_NUM = "com.zhangkongapp.joke.pellanix.notReceivedRecordNum";

    public static void setNotReceivedRecordNum(int num) {
        SpUtils.putInt(KEY_NOT_RECEIVED_RECORD_NUM, num);
    }

    //---------------------------------------------------------.
    private static final String KEY_BMCARD_STATUS = "com.zhangkongapp.joke.pellanix.bmcardstatus";

    /**
     * This flag, like installapplist and cloudComputer below, is read and written only through its
     * own accessor pair. saveUserCache, loadUserCache and clearUserCache do not touch these three
     * keys, so they outlast logout.
     */
    public static void setBmCardStatus(boolean status) {
        SpUtils.putBoolean(KEY_BMCARD_STATUS, status);
    }

    public static boolean isBmCardStatus() {
        return SpUtils.getBoolean2(KEY_BMCARD_STATUS);
    }

    //---------------------------------------------------------.
    private static final String KEY_INSTALL_APP_LIST = "com.zhangkongapp.joke.pellanix.installapplist";

    public static void setInstallAppList(boolean installStatus) {
        SpUtils.putBoolean(KEY_INSTALL_APP_LIST, installStatus);
    }

    public static boolean isInstallAppList() {
        return SpUtils.getBoolean2(KEY_INSTALL_APP_LIST);
    }

    //---------------------------------------------------------.
    private static final String KEY_CLOUD_COMPUTER = "com.zhangkongapp.joke.pellanix.cloudComputer";

    public static boolean isCloudComputer() {
        return SpUtils.getBoolean2(KEY_CLOUD_COMPUTER);
    }

    public static void setCloudComputer(boolean status) {
        SpUtils.putBoolean(KEY_CLOUD_COMPUTER, status);
    }


    //---------------------------------------------------------.
    public static final String STATUS_ON = "1";
    /**
     * Together with STATUS_ON above, these are text values "1" and "0"; the boolean setters in
     * this class take booleans and do not use them.
     */
    public static final String STATUS_OFF = "0";

    /**
     * Written with a literal equal to KEY_SING_STATUS, which loadUserCache and clearUserCache use,
     * so the two strings must stay equal. setManageStatus and setSlidingStatus follow the same
     * pattern with KEY_MANAGE_STATUS and KEY_SLIDING_STATUS.
     */
    public static void setSingStatus(boolean status) {
        SpUtils.putBoolean("com.zhangkongapp.joke.pellanix.singStatus", status);
    }


    public static void setManageStatus(boolean status) {
        SpUtils.putBoolean("com.zhangkongapp.joke.pellanix.manageStatus", status);
    }

    public static void setSlidingStatus(boolean status) {
        SpUtils.putBoolean("com.zhangkongapp.joke.pellanix.slidingStatus", status);
    }


    /**
     * Reads storage directly and returns the same value loadUserCache puts into rechargeBmb.
     */
    public static String getRechargeBmb() {
        return SpUtils.getString(KEY_RECHARGE_BMB);
    }

    //------------------------------
    public static boolean isLoginStatus() {
        // Reads storage on each call rather than the shared instance, so it reflects a
        // setLoginStatus or clearUserCache made after the last loadUserCache.
        return SpUtils.getBoolean2(KEY_LOGIN_STATUS);
    }


    /**
     * 检查用户登录状态   如果用户未登录  发送登录事件
     */
    public static boolean checkLoginStatus() {
        // Returns the stored login flag. When the flag is false, it first posts a CommontEvent
        // with code 1 and an empty string on the default EventBus, which delivers it to registered
        // subscribers according to their thread mode. Each call made while logged out posts one
        // more event.
        boolean flag = false;
        if (isLoginStatus()) {
            flag = true;
        } else {
            flag = false;
            EventBus.getDefault().post(new CommontEvent(1, ""));
        }
        return flag;
    }
    /*---------------------------------------------------------
     | 以上是变量的set方法   例如  setToken   setUserId   setPoints    |
      ---------------------------------------------------------*/
    private static SystemUserCache instance;


    /*-------------------------------------------------------------------------------
     | 获取用户系统缓存内容的方法。在app中使用此方法获取用户数据
     | 例如  loadUserCache().userId   loadUserCache().token
      -------------------------------------------------------------------------------*/

    public static SystemUserCache loadUserCache() {
        // The object is created once and then reused: every call overwrites each field it loads,
        // so a reference obtained earlier changes when any code calls loadUserCache again, and
        // edits to the returned object edit the shared one.
        if (instance == null) {
            instance = new SystemUserCache();
        }

        instance.token = SpUtils.getString(KEY_TOKEN);
        instance.auth = SpUtils.getString(KEY_AUTH);
        instance.userId = SpUtils.getLong2(KEY_ID);
        instance.username = SpUtils.getString(KEY_USERNAME);
        instance.password = EncryptUtils.decrypt(SpUtils.getString(KEY_PASSWORD));
        instance.tel = SpUtils.getString(KEY_TEL);
        instance.email = SpUtils.getString(KEY_EMAIL);
        instance.platformId = SpUtils.getInt2(KEY_PLATFORM_ID);
        instance.boxChannel = SpUtils.getString(KEY_BOX_CHANNEL);
        instance.updUsername = SpUtils.getInt2(KEY_UPD_USERNAME);
        instance.nickname = SpUtils.getString(KEY_NICKNAME);
        instance.sex = SpUtils.getString(KEY_SEX);
        instance.sexName = SpUtils.getString(KEY_SEX_NAME);
        instance.birthday = SpUtils.getString(KEY_BIRTHDAY);
        instance.headPortrait = SpUtils.getString(KEY_HEAD_PORTRAIT);
        instance.money = SpUtils.getInt2(KEY_MONEY);
        instance.points = SpUtils.getInt2(KEY_POINTS);
        instance.loginStatus = SpUtils.getBoolean2(KEY_LOGIN_STATUS);
        instance.upLimit = SpUtils.getInt2(KEY_UP_LIMIT);
        instance.userTaskTimes = SpUtils.getInt2(KEY_USER_TASK_TIMES);
        instance.experienceTime = SpUtils.getInt2(KEY_EXPERIENCE_TIME);
        instance.notReceivedRecordNum = SpUtils.getInt2(KEY_NOT_RECEIVED_RECORD_NUM);
        // KEY_SING_STATUS, KEY_MANAGE_STATUS and KEY_SLIDING_STATUS are declared near the end of
        // the class; static fields can be used inside a method before their declaration, so that
        // order has no effect here.
        instance.singStatus = SpUtils.getBoolean2(KEY_SING_STATUS);
        instance.unReadReplyStatus = SpUtils.getBoolean2(KEY_UNREAD_REPLY_STATUS);
        instance.manageStatus = SpUtils.getBoolean2(KEY_MANAGE_STATUS);
        instance.slidingStatus = SpUtils.getBoolean2(KEY_SLIDING_STATUS);
        instance.headUrl = SpUtils.getString(KEY_HEAD_URL);
        instance.userShareTimes = SpUtils.getInt2(KEY_USER_SHARE_TIMES);
        instance.rechargeBmb = SpUtils.getString(KEY_RECHARGE_BMB);
        instance.chargeProportion = SpUtils.getString(KEY_CHARGE_PROPORTION);
        instance.insteadOfUpload = SpUtils.getInt2(KEY_INSTEAD_OF_UPLOAD);
        // Same literal as in setAccountRecycle; keep the two strings identical.
        instance.accountRecycle = SpUtils.getInt2("com.zhangkongapp.joke.pellanix.accountRecycle");
        instance.minimumSum = SpUtils.getInt2(KEY_MINIMUM_SUM);
        instance.realNameAuthentication = SpUtils.getInt2(KEY_REAL_NAME_AUTHENTICATION);
        instance.wechatStatus = SpUtils.getInt2(KEY_WECHAT_STATUS);
        instance.qqStatus = SpUtils.getInt2(KEY_QQ_STATUS);
        instance.sinaStatus = SpUtils.getInt2(KEY_SINA_STATUS);
        instance.commonRealNameStatus = SpUtils.getInt2(KEY_COMMON_REAL_NAME_STATUS);
        instance.commonRealNameType = SpUtils.getInt2(KEY_COMMON_REAL_NAME_TYPE);
        // Read back as an int and widened to long, the reverse of the cast in saveUserCache.
        instance.reservedLong = SpUtils.getInt2(KEY_EXPIRE_IN);

        return instance;
    }




    /*-------------------------------------------------------------------------------
    | 清除用户登录状态相关的信息
     -------------------------------------------------------------------------------*/
    public static void clearUserCache() {
        // Removes the session, profile, bound-account and real-name keys, but it does not reset
        // the shared instance, so an object obtained earlier keeps the old values until
        // loadUserCache runs again. Keys left in place include the device id, the expiry,
        // chargeProportion, insteadOfUpload, minimumSum, accountRecycle, sign points, password
        // state and the card, install-list and cloud flags.
        SpUtils.remove(KEY_TOKEN);
        SpUtils.remove(KEY_AUTH);
        SpUtils.remove(KEY_ID);
        SpUtils.remove(KEY_USERNAME);
        SpUtils.remove(KEY_PASSWORD);
        SpUtils.remove(KEY_TEL);
        SpUtils.remove(KEY_EMAIL);
        SpUtils.remove(KEY_PLATFORM_ID);
        SpUtils.remove(KEY_BOX_CHANNEL);
        SpUtils.remove(KEY_UPD_USERNAME);
        SpUtils.remove(KEY_NICKNAME);
        SpUtils.remove(KEY_SEX);
        SpUtils.remove(KEY_BIRTHDAY);
        SpUtils.remove(KEY_HEAD_PORTRAIT);
        SpUtils.remove(KEY_MONEY);
        SpUtils.remove(KEY_POINTS);
        SpUtils.remove(KEY_LOGIN_STATUS);
        SpUtils.remove(KEY_UP_LIMIT);
        SpUtils.remove(KEY_USER_TASK_TIMES);
        SpUtils.remove(KEY_EXPERIENCE_TIME);
        SpUtils.remove(KEY_SEX_NAME);
        SpUtils.remove(KEY_NOT_RECEIVED_RECORD_NUM);
        SpUtils.remove(KEY_SING_STATUS);
        SpUtils.remove(KEY_UNREAD_REPLY_STATUS);
        SpUtils.remove(KEY_MANAGE_STATUS);
        SpUtils.remove(KEY_SLIDING_STATUS);
        SpUtils.remove(KEY_HEAD_URL);
        SpUtils.remove(KEY_USER_SHARE_TIMES);
        SpUtils.remove(KEY_RECHARGE_BMB);
        SpUtils.remove(KEY_REAL_NAME_AUTHENTICATION);
        SpUtils.remove(KEY_WECHAT_STATUS);
        SpUtils.remove(KEY_QQ_STATUS);
        SpUtils.remove(KEY_SINA_STATUS);
        SpUtils.remove(KEY_COMMON_REAL_NAME_STATUS);
        SpUtils.remove(KEY_COMMON_REAL_NAME_TYPE);


    }

    /*---------------------------------------------------------------------------
    | 清除用户管理状态
    ---------------------------------------------------------------------------*/
    private static final String KEY_MANAGE_STATUS = "com.zhangkongapp.joke.pellanix.manageStatus";
    private static final String KEY_SLIDING_STATUS = "com.zhangkongapp.joke.pellanix.slidingStatus";

    /**
     * Removes only the manage flag and leaves the login and profile keys in place; clearUserCache
     * also removes this key as part of a full clear.
     */
    public static void clearManageStatus() {
        SpUtils.remove(KEY_MANAGE_STATUS);
    }
    /**
     * Must match the literal written by setSingStatus, because loadUserCache and clearUserCache
     * reach that value only through this constant.
     */
    private static final String KEY_SING_STATUS = "com.zhangkongapp.joke.pellanix.singStatus";


}
