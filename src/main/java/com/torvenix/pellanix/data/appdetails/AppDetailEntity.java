/*
 * Serializable holder of an app's detail texts and two integer rebate markers, exposed through
 * getters only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * The long texts of an app's detail page (HTML).
 */
public class AppDetailEntity implements Serializable {
    private String introduction;
    private String features;
    private String recommend;
    /**
     * Kept separate from introduction, features and recommend; nothing here combines them.
     */
    private String content;
    private String welfare;
    private String rechargeRebate;
    /**
     * Integer marker kept next to rechargeRebate; its values are not interpreted here.
     */
    private int existRechargeRebated;
    private int existAutoRebated;

    public String getIntroduction() {
        return introduction;
    }

    public String getFeatures() {
        return features;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getContent() {
        return content;
    }

    public String getWelfare() {
        return welfare;
    }

    public String getRechargeRebate() {
        return rechargeRebate;
    }

    public int getExistRechargeRebated() {
        return existRechargeRebated;
    }

    public int getExistAutoRebated() {
        return existAutoRebated;
    }
}
