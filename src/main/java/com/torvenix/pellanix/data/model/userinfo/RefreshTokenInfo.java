/*
 * Holds the reply to a token refresh: a status, the new token and its expiresIn value. Only the
 * status can be changed after the reply is read.
 */
package com.torvenix.pellanix.data.model.userinfo;

/**
 * The reply to a token refresh.
 */
public class RefreshTokenInfo {
    private int status;
    private String token;
    private int expiresIn;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
