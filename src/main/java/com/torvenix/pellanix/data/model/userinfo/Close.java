/*
 * Carries a close flag together with a username and password. All three are public mutable fields
 * set by the single constructor.
 */
package com.torvenix.pellanix.data.model.userinfo;

/**
 * Event handing a new password back to the login page.
 */
public class Close {
    public boolean close;
    public String username;
    public String password;

    public Close(boolean close, String username, String password) {
        this.close = close;
        this.username = username;
        this.password = password;
    }
}
