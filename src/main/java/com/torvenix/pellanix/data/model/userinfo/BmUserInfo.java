/*
 * Pairs a user token with a user detail object so the two can be passed around as one value.
 */
package com.torvenix.pellanix.data.model.userinfo;

/**
 * 用户信息
 */

public class BmUserInfo {
    private BmUserToken userToken;
    private BmNewUserInfo userDetail;

    public BmUserToken getUserToken() {
        return userToken;
    }

    public void setUserToken(BmUserToken userToken) {
        this.userToken = userToken;
    }

    public BmNewUserInfo getUserDetail() {
        return userDetail;
    }
}
