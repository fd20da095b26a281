/*
 * Holds a login reply as a status, a message and the user as a BmUserInfo. content is null until
 * filled, so check it before use.
 */
package com.torvenix.pellanix.data.model.appinfo;

import com.torvenix.pellanix.data.model.userinfo.BmUserInfo;

/**
 * The reply to a login: the user and the token.
 */
public class UserEntity {
    private int status;
    private String msg;
    private BmUserInfo content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public BmUserInfo getContent() {
        return content;
    }
}
