/*
 * A single string that stays null when the response lacks serviceName.
 */
package com.melvoto.mvp.bean;

/**
 * 小号所在的游戏区服名。
 */
public class ServiceNameBean {
    private String serviceName;

    public String getServiceName() {
        return serviceName;
    }
}
