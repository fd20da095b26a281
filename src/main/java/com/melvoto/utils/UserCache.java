/*
 * Persists a user's profile, session values and several UI flags as separate key-value entries
 * through SpUtils, and rebuilds them into one shared object. Each static setter writes one entry
 * at once. saveAll pushes a filled object's fields through those setters, and loadUser reads the
 * keys back into the single static instance and returns it. clearAll removes a chosen subset of
 * the keys. The object's fields are only a snapshot: changing a field stores nothing until a
 * setter or saveAll runs, and later writes show up in the snapshot only after loadUser is called
 * again.
 */
package com.melvoto.utils;

import com.pellanix.basecommonlib.utils.EncryptUtils;
import com.pellanix.basecommonlib.utils.SpUtils;

public class UserCache {
    /**
     * Public int and string encodings of a true/false flag: 1 and "1" for true, 0 and "0" for
     * false.
     */
    public static final int TRUE_VALUE = 1;
    public static final int FALSE_VALUE = 0;
    public static final String FALSE_STRING = "0";
    public static final String TRUE_STRING = "1";

    /**
     * Each key string is the identity of a stored entry, so changing one of these values leaves
     * data saved under the old string unreachable by loadUser and the getters. All keys share one
     * prefix and differ only in their last part.
     */
    private static final String pointsKey = "com.zhangkongapp.joke.pellanix.points";
    private static final String loginStatusKey = "com.zhangkongapp.joke.pellanix.loginStatus";
    private static final String tokenKey = "com.zhangkongapp.joke.pellanix.token";
    private static final String authKey = "com.zhangkongapp.joke.pellanix.auth";
    private static final String idKey = "com.zhangkongapp.joke.pellanix.id";
    private static final String usernameKey = "com.zhangkongapp.joke.pellanix.username";
    private static final String passwordKey = "com.zhangkongapp.joke.pellanix.password";
    private static final String telKey = "com.zhangkongapp.joke.pellanix.tel";
    private static final String emailKey = "com.zhangkongapp.joke.pellanix.email";
    private static final String platformIdKey = "com.zhangkongapp.joke.pellanix.platformid";
    private static final String boxChannelKey = "com.zhangkongapp.joke.pellanix.boxchannel";
    private static final String updUsernameKey = "com.zhangkongapp.joke.pellanix.updUsername";
    private static final String nicknameKey = "com.zhangkongapp.joke.pellanix.nickname";
    private static final String sexKey = "com.zhangkongapp.joke.pellanix.sex";
    private static final String sexNameKey = "com.zhangkongapp.joke.pellanix.sexName";//性别名字
    private static final String birthdayKey = "com.zhangkongapp.joke.pellanix.birthday";
    private static final String headPortraitKey = "com.zhangkongapp.joke.pellanix.headPortrait";
    private static final String moneyKey = "com.zhangkongapp.joke.pellanix.money";
    private static final String experienceTimeKey = "com.zhangkongapp.joke.pellanix.experiencetime"; //体验时间
    private static final String userTaskTimesKey = "com.zhangkongapp.joke.pellanix.usertasktimes"; //用户任务次数
    private static final String upLimitKey = "com.zhangkongapp.joke.pellanix.uplimit"; //提高限制
    private static final String signPointsKey = "com.zhangkongapp.joke.pellanix.signpoints"; //签到积分
    private static final String notReceivedRecordNumKey = "com.zhangkongapp.joke.pellanix.notReceivedRecordNum"; //未领取记录数
    /**
     * The sign status entry that setSignStatus writes and loadUser copies into signStatus; only
     * the stored string matters, not the constant's spelling.
     */
    private static final String singStatusKey = "com.zhangkongapp.joke.pellanix.singStatus"; //签到状态
    private static final String unReadReplyStatusKey = "com.zhangkongapp.joke.pellanix.unReadReplyStatus"; //未读回复状态
    private static final String manageStatusKey = "com.zhangkongapp.joke.pellanix.manageStatus"; //管理按钮状态
    private static final String slidingStatusKey = "com.zhangkongapp.joke.pellanix.slidingStatus"; //侧滑状态
    private static final String headUrlKey = "com.zhangkongapp.joke.pellanix.headUrl";
    private static final String installAppListKey = "com.zhangkongapp.joke.pellanix.installapplist"; //应用列表
    private static final String cloudComputerKey = "com.zhangkongapp.joke.pellanix.cloudComputer"; //云电脑
    private static final String userShareTimesKey = "com.zhangkongapp.joke.pellanix.userShareTimes"; //分享次数
    private static final String bmCardStatusKey = "com.zhangkongapp.joke.pellanix.bmcardstatus"; //八门币卡片状态
    private static final String ucUrlKey = "com.zhangkongapp.joke.pellanix.ucUrl"; //账号中心地址
    private static final String rechargeBmbKey = "com.zhangkongapp.joke.pellanix.RechargeBmb"; //用户充值八门币

    /**
     * The one object handed out by loadUser; it is created on the first call and reused
     * afterwards, so every caller holds the same reference.
     */
    private static UserCache instance;

    /**
     * These fields mirror stored entries as of the last loadUser call. Most are public so callers
     * can read them or fill a new UserCache before passing it to saveAll.
     */
    public boolean loginStatus;
    public String token;
    public String auth;
    public long userId;
    public String userName;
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
    public int money;
    public int points;
    public String headUrl;
    public int experienceTime;  //体验时间
    public int userTaskTimes;  //用户任务次数
    public int upLimit;
    public int notReceivedRecordNum;
    public boolean signStatus;
    public boolean unReadReplyStatus;
    public boolean manageStatus = false;//管理按钮状态
    public boolean slidingStatus = false;//侧滑状态
    /**
     * loadUser fills both private fields, and saveAll reads userShareTimes. Outside code reaches
     * the stored URL through getUcUrl instead.
     */
    private int userShareTimes;
    private String ucUrl;//账号中心地址
    public String rechargeBmb;//用户充值八门币

    @Override
    public String toString() {
        // Builds a one-line dump of most snapshot fields; headUrl, unReadReplyStatus, the manage
        // and sliding flags, userShareTimes, ucUrl and rechargeBmb are left out.
        return "SystemUserCache{" +
                "loginStatus=" + loginStatus +
                ", token='" + token + '\'' +
                ", auth='" + auth + '\'' +
                ", id=" + userId +
                ", userName='" + userName + '\'' +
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
                ", sign=" + signStatus +
                '}';
    }


    /**
     * Writes each listed field through its own setter, so every value goes to the same key, and
     * the password gets the same encryption, as a direct call would give. sexName, manageStatus,
     * slidingStatus, ucUrl and rechargeBmb are not written here and keep their stored values. A
     * null user throws NullPointerException on the first field access.
     */
    public static void saveAll(UserCache user) {
        UserCache.setLoginStatus(user.loginStatus);
        UserCache.setToken(user.token);
        UserCache.setAuth(user.auth);
        UserCache.setUserName(user.userName);
        // The plain password from the object is passed on, and setPassword encrypts it before
        // storing.
        UserCache.setPassword(user.password);
        UserCache.setUserId(user.userId);
        UserCache.setTel(user.tel);
        UserCache.setEmail(user.email);
        UserCache.setPlatformId(user.platformId);
        UserCache.setBirthday(user.birthday);
        UserCache.setMoney(user.money);
        UserCache.setPoints(user.points);
        UserCache.setHeadPortrait(user.headPortrait);
        UserCache.setSex(user.sex);
        UserCache.setNickname(user.nickname);
        UserCache.setUpdUsername(user.updUsername);
        UserCache.setBoxChannel(user.boxChannel);
        UserCache.setExperienceTime(user.experienceTime);
        UserCache.setUserTaskTimes(user.userTaskTimes);
        UserCache.setUpLimit(user.upLimit);
        UserCache.setNotReceivedRecordNum(user.notReceivedRecordNum);
        UserCache.setSignStatus(user.signStatus);
        UserCache.setUnReadReplyStatus(user.unReadReplyStatus);
        UserCache.setHeadUrl(user.headUrl);
        UserCache.setUserShareTimes(user.userShareTimes);
    }



    /**
     * Writes the flag that loadUser reads back into unReadReplyStatus.
     */
    public static void setUnReadReplyStatus(boolean status) {
        SpUtils.putBoolean(unReadReplyStatusKey, status);
    }

    /**
     * Sign points are kept only as a string entry and have no field on the loaded object, so
     * callers read and write them through this pair.
     */
    public static String getSignPoints(){
        return SpUtils.getString(signPointsKey);
    }

    public static void setSignPoints(String points){
        SpUtils.putString(signPointsKey, points);
    }

    public static void setExperienceTime(int experienceTime) {
        SpUtils.putInt(experienceTimeKey, experienceTime);
    }

    public static void setUserTaskTimes(int userTaskTimes) {
        SpUtils.putInt(userTaskTimesKey, userTaskTimes);
    }

    public static void setUpLimit(int upLimit) {
        SpUtils.putInt(upLimitKey, upLimit);
    }

    /**
     * Stored as an int under pointsKey, separate from the string sign points entry above.
     */
    public static void setPoints(int points) {
        SpUtils.putInt(pointsKey, points);
    }

    public static void setLoginStatus(boolean loginStatus) {
        SpUtils.putBoolean(loginStatusKey, loginStatus);
    }

    /**
     * The token entry is written here and read by loadUser; clearAll does not remove it.
     */
    public static void setToken(String token) {
        SpUtils.putString(tokenKey, token);
    }

    public static void setAuth(String auth) {
        SpUtils.putString(authKey, auth);
    }

    public static void setUserName(String userName) {
        SpUtils.putString(usernameKey, userName);
    }

    /**
     * Stores the EncryptUtils.encrypt form of the password, and loadUser applies
     * EncryptUtils.decrypt when reading it. Any other write to this key must use the same
     * encryption for the round trip to return the original text.
     */
    public static void setPassword(String password) {
        SpUtils.putString(passwordKey, EncryptUtils.encrypt(password));
    }

    /**
     * Stored as a long under idKey and read back into userId with getLong2.
     */
    public static void setUserId(long userId) {
        SpUtils.putLong(idKey, userId);
    }

    public static void setTel(String tel) {
        SpUtils.putString(telKey, tel);
    }

    public static void setEmail(String email) {
        SpUtils.putString(emailKey, email);
    }

    public static void setPlatformId(int platformId) {
        SpUtils.putInt(platformIdKey, platformId);
    }

    public static void setBoxChannel(String boxChannel) {
        SpUtils.putString(boxChannelKey, boxChannel);
    }

    public static void setUpdUsername(int updUsername) {
        SpUtils.putInt(updUsernameKey, updUsername);
    }

    public static void setNickname(String nickname) {
        SpUtils.putString(nicknameKey, nickname);
    }

    public static void setSex(String sex) {
        SpUtils.putString(sexKey, sex);
    }

    public static void setSexName(String sexName) {
        SpUtils.putString(sexNameKey, sexName);
    }

    public static void setBirthday(String birthday) {
        SpUtils.putString(birthdayKey, birthday);
    }

    public static void setHeadPortrait(String headPortrait) {
        SpUtils.putString(headPortraitKey, headPortrait);
    }

    public static void setHeadUrl(String headUrl) {
        SpUtils.putString(headUrlKey, headUrl);
    }

    /**
     * The share count is an int entry; the matching field is private and only loadUser fills it.
     */
    public static void setUserShareTimes(int times) {
        SpUtils.putInt(userShareTimesKey, times);
    }

    /**
     * A string entry that loadUser and getRechargeBmb both read and clearAll removes.
     */
    public static void setRechargeBmb(String value) {
        SpUtils.putString(rechargeBmbKey, value);
    }

    public static void setMoney(int money) {
        SpUtils.putInt(moneyKey, money);
    }

    public static void setNotReceivedRecordNum(int notReceivedRecordNum) {
        SpUtils.putInt(notReceivedRecordNumKey, notReceivedRecordNum);
    }

    /**
     * 八门币卡片状态
     */
    public static void setBmCardStatus(boolean value) {
        SpUtils.putBoolean(bmCardStatusKey, value);
    }

    /**
     * The card flag, like the install list and cloud computer flags below, is read straight from
     * storage on each call and has no field on the loaded object.
     */
    public static boolean isBmCardStatus() {
        return SpUtils.getBoolean2(bmCardStatusKey);
    }


    public static void setInstallAppList(boolean hasInstallApp) {
        SpUtils.putBoolean(installAppListKey, hasInstallApp);
    }

    public static boolean isInstallAppList() {
        return SpUtils.getBoolean2(installAppListKey);
    }

    public static boolean isCloudComputer() {
        return SpUtils.getBoolean2(cloudComputerKey);
    }

    public static void setCloudComputer(boolean cloudComputer) {
        SpUtils.putBoolean(cloudComputerKey, cloudComputer);
    }

    /**
     * Writes under singStatusKey, the entry that loadUser copies into signStatus.
     */
    public static void setSignStatus(boolean status) {
        SpUtils.putBoolean(singStatusKey, status);
    }

    /**
     * manageStatus and slidingStatus are loaded by loadUser but not written by saveAll, so these
     * two setters are the only writes to them in this class.
     */
    public static void setManageStatus(boolean status) {
        SpUtils.putBoolean(manageStatusKey, status);
    }

    public static void setSlidingStatus(boolean status) {
        SpUtils.putBoolean(slidingStatusKey, status);
    }

    public static void setUcUrl(String url) {
        SpUtils.putString(ucUrlKey, url);
    }

    /**
     * Reads the account center URL straight from storage; the private ucUrl field gets the same
     * value only when loadUser runs.
     */
    public static String getUcUrl() {
        return SpUtils.getString(ucUrlKey);
    }

    public static String getRechargeBmb() {
        return SpUtils.getString(rechargeBmbKey);
    }


    /**
     * Every call reads all the keys again, not only the first call, so the returned object matches
     * current storage. References taken earlier see the new values too, because the same instance
     * is overwritten in place.
     */
    public static UserCache loadUser() {
        if (instance == null) {
            instance = new UserCache();
        }
        // Each field comes from its own key with no dependence on the others, so the order of
        // these reads does not matter.
        instance.token = SpUtils.getString(tokenKey);
        instance.auth = SpUtils.getString(authKey);
        instance.userId = SpUtils.getLong2(idKey);
        instance.userName = SpUtils.getString(usernameKey);
        // The stored text goes through EncryptUtils.decrypt, undoing the encrypt done in
        // setPassword.
        instance.password = EncryptUtils.decrypt(SpUtils.getString(passwordKey));
        instance.tel = SpUtils.getString(telKey);
        instance.email = SpUtils.getString(emailKey);
        instance.platformId = SpUtils.getInt2(platformIdKey);
        instance.boxChannel = SpUtils.getString(boxChannelKey);
        instance.updUsername = SpUtils.getInt2(updUsernameKey);
        instance.nickname = SpUtils.getString(nicknameKey);
        instance.sex = SpUtils.getString(sexKey);
        instance.sexName = SpUtils.getString(sexNameKey);
        instance.birthday = SpUtils.getString(birthdayKey);
        instance.headPortrait = SpUtils.getString(headPortraitKey);
        instance.money = SpUtils.getInt2(moneyKey);
        instance.points = SpUtils.getInt2(pointsKey);
        // Booleans are read with getBoolean2, ints with getInt2, the id with getLong2 and text
        // with getString, each matching the put call its setter uses.
        instance.loginStatus = SpUtils.getBoolean2(loginStatusKey);
        instance.upLimit = SpUtils.getInt2(upLimitKey);
        instance.userTaskTimes = SpUtils.getInt2(userTaskTimesKey);
        instance.experienceTime = SpUtils.getInt2(experienceTimeKey);
        instance.notReceivedRecordNum = SpUtils.getInt2(notReceivedRecordNumKey);
        instance.signStatus = SpUtils.getBoolean2(singStatusKey);
        instance.unReadReplyStatus = SpUtils.getBoolean2(unReadReplyStatusKey);
        instance.manageStatus = SpUtils.getBoolean2(manageStatusKey);
        instance.slidingStatus = SpUtils.getBoolean2(slidingStatusKey);
        instance.headUrl = SpUtils.getString(headUrlKey);
        instance.userShareTimes = SpUtils.getInt2(userShareTimesKey);
        instance.ucUrl = SpUtils.getString(ucUrlKey);
        instance.rechargeBmb = SpUtils.getString(rechargeBmbKey);
        return instance;
    }


    /**
     * Removes only the listed entries. The token, user name, id, nickname, sign points, manage
     * status, card, install list, cloud computer and ucUrl entries keep their values, so the next
     * loadUser still returns them. The shared instance is not touched, so references already held
     * keep their old values until loadUser runs again.
     */
    public static void clearAll() {
        SpUtils.remove(authKey);
        SpUtils.remove(passwordKey);
        SpUtils.remove(telKey);
        SpUtils.remove(emailKey);
        SpUtils.remove(platformIdKey);
        SpUtils.remove(boxChannelKey);
        SpUtils.remove(updUsernameKey);
        SpUtils.remove(sexKey);
        SpUtils.remove(birthdayKey);
        SpUtils.remove(headPortraitKey);
        SpUtils.remove(moneyKey);
        SpUtils.remove(pointsKey);
        SpUtils.remove(loginStatusKey);
        SpUtils.remove(upLimitKey);
        SpUtils.remove(userTaskTimesKey);
        SpUtils.remove(experienceTimeKey);
        SpUtils.remove(sexNameKey);
        SpUtils.remove(notReceivedRecordNumKey);
        SpUtils.remove(singStatusKey);
        SpUtils.remove(unReadReplyStatusKey);
        SpUtils.remove(slidingStatusKey);
        SpUtils.remove(headUrlKey);
        SpUtils.remove(userShareTimesKey);
        SpUtils.remove(rechargeBmbKey);
    }

}
