/*
 * Pairs the username and password of an account made by one-key register. Both values are fixed at
 * construction and have no setters.
 */
package com.torvenix.pellanix.data.model.userinfo;

/**
 * An account made by one-key register.
 */
public class OneKeyRegisterEntity {
    private String username;
    private String password;

    public OneKeyRegisterEntity(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
