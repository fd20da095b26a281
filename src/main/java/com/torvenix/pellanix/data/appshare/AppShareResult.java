/*
 * Built up through four setters: package name, app id, message and success flag. requestSuccess
 * defaults to false, so a result whose flag is never set reads as failed.
 */
package com.torvenix.pellanix.data.appshare;

/**
 * The outcome of sharing an app.
 */
public class AppShareResult {
    private String packageName;
    private int appId;
    private String msg;
    private boolean requestSuccess;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }
}
