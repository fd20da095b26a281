/*
 * The constructor leaves appId null, so it must be assigned afterwards whenever the status needs
 * it.
 */
package com.melvoto.mvp.bean;

/**
 * 请主页打开一个页面：status 0 为应用详情（appId），1 为绑定手机号。
 */
public class IntentMainBus {
    public int status;
    public String appId;

    public IntentMainBus(int status) {
        this.status = status;
    }
}
