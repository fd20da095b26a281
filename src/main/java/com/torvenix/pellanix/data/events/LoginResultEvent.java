/*
 * Event holding a status code, a UserEntity result and a message, all public fields copied
 * straight from the constructor arguments.
 */
package com.torvenix.pellanix.data.events;

import com.torvenix.pellanix.data.model.appinfo.UserEntity;

/**
 * 用于登录成功刷新界面
 */
public class LoginResultEvent {
    public int status;
    public UserEntity result;
    public String msg;

    public LoginResultEvent(int status, UserEntity result, String msg) {
        this.status = status;
        this.result = result;
        this.msg = msg;
    }
}
