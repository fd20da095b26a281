/*
 * Holds the sharer's username, nickname and avatar as read-only strings. None is assigned by shown
 * code, so each reads null until filled from outside.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * The user who shared an app.
 */
public class UserInfoEntity implements Serializable {
    private String username;
    private String nickname;
    private String avatar;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
