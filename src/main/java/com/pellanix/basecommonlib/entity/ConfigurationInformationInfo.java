/*
 * Holds an app id and a state string for a third-party sign-in setup; both are plain mutable
 * fields with no checks and no defaults other than null.
 */
package com.pellanix.basecommonlib.entity;

/**
 * 第三方平台（微信）配置。
 */
public class ConfigurationInformationInfo {
    private String appId;
    private String state;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
