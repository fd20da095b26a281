package com.melvoto.utils;

public class UserCache {
    public static final int TRUE_VALUE = 1;
    public static final int FALSE_VALUE = 0;
    public static final String FALSE_STRING = "0";
    public static final String TRUE_STRING = "1";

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

    private static UserCache instance;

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
    private int userShareTimes;
    private String ucUrl;//账号中心地址
    public String rechargeBmb;//用户充值八门币

    @Override
    public String toString() {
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


    public static void saveAll(UserCache user) {
        UserCache.setLoginStatus(user.loginStatus);
        UserCache.setToken(user.token);
        UserCache.setAuth(user.auth);
        UserCache.setUserName(user.userName);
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



    public static void setUnReadReplyStatus(boolean status) {
        SPUtils.putBoolean(unReadReplyStatusKey, status);
    }

    public static String getSignPoints(){
        return SPUtils.getString(signPointsKey);
    }

    public static void setSignPoints(String points){
        SPUtils.putString(signPointsKey, points);
    }

    public static void setExperienceTime(int experienceTime) {
        SPUtils.putInt(experienceTimeKey, experienceTime);
    }

    public static void setUserTaskTimes(int userTaskTimes) {
        SPUtils.putInt(userTaskTimesKey, userTaskTimes);
    }

    public static void setUpLimit(int upLimit) {
        SPUtils.putInt(upLimitKey, upLimit);
    }

    public static void setPoints(int points) {
        SPUtils.putInt(pointsKey, points);
    }

    public static void setLoginStatus(boolean loginStatus) {
        SPUtils.putBoolean(loginStatusKey, loginStatus);
    }

    public static void setToken(String token) {
        SPUtils.putString(tokenKey, token);
    }

    public static void setAuth(String auth) {
        SPUtils.putString(authKey, auth);
    }

    public static void setUserName(String userName) {
        SPUtils.putString(usernameKey, userName);
    }

    public static void setPassword(String password) {
        SPUtils.putString(passwordKey, password);
    }

    public static void setUserId(long userId) {
        SPUtils.putLong(idKey, userId);
    }

    public static void setTel(String tel) {
        SPUtils.putString(telKey, tel);
    }

    public static void setEmail(String email) {
        SPUtils.putString(emailKey, email);
    }

    public static void setPlatformId(int platformId) {
        SPUtils.putInt(platformIdKey, platformId);
    }

    public static void setBoxChannel(String boxChannel) {
        SPUtils.putString(boxChannelKey, boxChannel);
    }

    public static void setUpdUsername(int updUsername) {
        SPUtils.putInt(updUsernameKey, updUsername);
    }

    public static void setNickname(String nickname) {
        SPUtils.putString(nicknameKey, nickname);
    }

    public static void setSex(String sex) {
        SPUtils.putString(sexKey, sex);
    }

    public static void setSexName(String sexName) {
        SPUtils.putString(sexNameKey, sexName);
    }

    public static void setBirthday(String birthday) {
        SPUtils.putString(birthdayKey, birthday);
    }

    public static void setHeadPortrait(String headPortrait) {
        SPUtils.putString(headPortraitKey, headPortrait);
    }

    public static void setHeadUrl(String headUrl) {
        SPUtils.putString(headUrlKey, headUrl);
    }

    public static void setUserShareTimes(int times) {
        SPUtils.putInt(userShareTimesKey, times);
    }

    public static void setRechargeBmb(String value) {
        SPUtils.putString(rechargeBmbKey, value);
    }

    public static void setMoney(int money) {
        SPUtils.putInt(moneyKey, money);
    }

    public static void setNotReceivedRecordNum(int notReceivedRecordNum) {
        SPUtils.putInt(notReceivedRecordNumKey, notReceivedRecordNum);
    }

    /**
     * 八门币卡片状态
     */
    public static void setBmCardStatus(boolean value) {
        SPUtils.putBoolean(bmCardStatusKey, value);
    }

    public static boolean isBmCardStatus() {
        return SPUtils.getBoolean(bmCardStatusKey);
    }


    public static void setInstallAppList(boolean hasInstallApp) {
        SPUtils.putBoolean(installAppListKey, hasInstallApp);
    }

    public static boolean isInstallAppList() {
        return SPUtils.getBoolean(installAppListKey);
    }

    public static boolean isCloudComputer() {
        return SPUtils.getBoolean(cloudComputerKey);
    }

    public static void setCloudComputer(boolean cloudComputer) {
        SPUtils.putBoolean(cloudComputerKey, cloudComputer);
    }

    public static void setSignStatus(boolean status) {
        SPUtils.putBoolean(singStatusKey, status);
    }

    public static void setManageStatus(boolean status) {
        SPUtils.putBoolean(manageStatusKey, status);
    }

    public static void setSlidingStatus(boolean status) {
        SPUtils.putBoolean(slidingStatusKey, status);
    }

    public static void setUcUrl(String url) {
        SPUtils.putString(ucUrlKey, url);
    }

    public static String getUcUrl() {
        return SPUtils.getString(ucUrlKey);
    }

    public static String getRechargeBmb() {
        return SPUtils.getString(rechargeBmbKey);
    }


    public static UserCache loadUser() {
        if (instance == null) {
            instance = new UserCache();
        }
        instance.token = SPUtils.getString(tokenKey);
        instance.auth = SPUtils.getString(authKey);
        instance.userId = SPUtils.getLong(idKey);
        instance.userName = SPUtils.getString(usernameKey);
        instance.password = SPUtils.getString(passwordKey);
        instance.tel = SPUtils.getString(telKey);
        instance.email = SPUtils.getString(emailKey);
        instance.platformId = SPUtils.getInt(platformIdKey);
        instance.boxChannel = SPUtils.getString(boxChannelKey);
        instance.updUsername = SPUtils.getInt(updUsernameKey);
        instance.nickname = SPUtils.getString(nicknameKey);
        instance.sex = SPUtils.getString(sexKey);
        instance.sexName = SPUtils.getString(sexNameKey);
        instance.birthday = SPUtils.getString(birthdayKey);
        instance.headPortrait = SPUtils.getString(headPortraitKey);
        instance.money = SPUtils.getInt(moneyKey);
        instance.points = SPUtils.getInt(pointsKey);
        instance.loginStatus = SPUtils.getBoolean(loginStatusKey);
        instance.upLimit = SPUtils.getInt(upLimitKey);
        instance.userTaskTimes = SPUtils.getInt(userTaskTimesKey);
        instance.experienceTime = SPUtils.getInt(experienceTimeKey);
        instance.notReceivedRecordNum = SPUtils.getInt(notReceivedRecordNumKey);
        instance.signStatus = SPUtils.getBoolean(singStatusKey);
        instance.unReadReplyStatus = SPUtils.getBoolean(unReadReplyStatusKey);
        instance.manageStatus = SPUtils.getBoolean(manageStatusKey);
        instance.slidingStatus = SPUtils.getBoolean(slidingStatusKey);
        instance.headUrl = SPUtils.getString(headUrlKey);
        instance.userShareTimes = SPUtils.getInt(userShareTimesKey);
        instance.ucUrl = SPUtils.getString(ucUrlKey);
        instance.rechargeBmb = SPUtils.getString(rechargeBmbKey);
        return instance;
    }


    public static void clearAll() {
        SPUtils.remove(authKey);
        SPUtils.remove(passwordKey);
        SPUtils.remove(telKey);
        SPUtils.remove(emailKey);
        SPUtils.remove(platformIdKey);
        SPUtils.remove(boxChannelKey);
        SPUtils.remove(updUsernameKey);
        SPUtils.remove(sexKey);
        SPUtils.remove(birthdayKey);
        SPUtils.remove(headPortraitKey);
        SPUtils.remove(moneyKey);
        SPUtils.remove(pointsKey);
        SPUtils.remove(loginStatusKey);
        SPUtils.remove(upLimitKey);
        SPUtils.remove(userTaskTimesKey);
        SPUtils.remove(experienceTimeKey);
        SPUtils.remove(sexNameKey);
        SPUtils.remove(notReceivedRecordNumKey);
        SPUtils.remove(singStatusKey);
        SPUtils.remove(unReadReplyStatusKey);
        SPUtils.remove(slidingStatusKey);
        SPUtils.remove(headUrlKey);
        SPUtils.remove(userShareTimesKey);
        SPUtils.remove(rechargeBmbKey);
    }

}
