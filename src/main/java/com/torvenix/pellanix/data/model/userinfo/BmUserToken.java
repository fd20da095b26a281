/*
 * Holds a token and its lifetime in seconds. The database layer uses the no-argument constructor
 * and the setters to build and fill an object from a row, and callers use the two-argument
 * constructor.
 */
package com.torvenix.pellanix.data.model.userinfo;

import org.greenrobot.greendao.annotation.Entity;

/**
 * The user's token and its lifetime in seconds (also a table of the user database).
 */
@Entity
public class BmUserToken {
    private String token;
    private int expiresIn;

    public BmUserToken() {
    }

    public BmUserToken(String token, int expiresIn) {
        this.token = token;
        this.expiresIn = expiresIn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }
}
