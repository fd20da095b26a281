/*
 * Holds the user's profile as read-only fields. These are two ids (an int id and a long userId),
 * the names, the avatar, the birthday as a string and sex as an int. It also has the phone and
 * five int status values, one each for username, password and three linked accounts.
 */
package com.torvenix.pellanix.data.model.userinfo;

/**
 * The user's profile.
 */
public class BmNewUserInfo {
    private int id;
    /**
     * userId is a long and wider than id, and neither getter converts one into the other, so keep
     * the two apart.
     */
    private long userId;
    private String username;
    private String nickname;
    private String avatar;
    private String birthday;
    private int sex;
    private String phone;
    private int usernameStatus;
    private int passwordStatus;
    private int wechatStatus;
    private int qqStatus;
    private int weiboStatus;

    public int getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public int getUsernameStatus() {
        return usernameStatus;
    }

    public int getPasswordStatus() {
        return passwordStatus;
    }

    public int getWechatStatus() {
        return wechatStatus;
    }

    public int getQqStatus() {
        return qqStatus;
    }

    public int getWeiboStatus() {
        return weiboStatus;
    }
}
