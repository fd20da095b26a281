/*
 * Holds one sub-account's details as a Serializable value: who it is, how it was obtained, its
 * state and its recharge totals. Only flag can be changed through the class's methods; every other
 * field has a getter only.
 */
package com.melvoto.mvp.bean;

import java.io.Serializable;

/**
 * 一个小号：名称、角色、来源（1 创建，2 买入）、可用状态与充值金额（分）。
 */
public class TrumpetEntity implements Serializable {
    private int childUserId;
    private String name;
    private String roleName;
    private int sourceType;
    private String tips;
    /**
     * Both recharge totals are long cent counts; the class does no conversion, so formatting into
     * larger units is left to callers.
     */
    private long totalRecharge;
    private long currentTotalRecharge;
    private int availableness;
    private int activationStatus;
    private String buyDate;
    private String createDate;
    /**
     * The only field with a setter, so it is the one value a caller can change after the instance
     * is filled; all other fields keep the values they were populated with.
     */
    private boolean flag;

    public int getChildUserId() {
        return childUserId;
    }

    public String getName() {
        return name;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getTips() {
        return tips;
    }

    public long getTotalRecharge() {
        return totalRecharge;
    }

    public long getCurrentTotalRecharge() {
        return currentTotalRecharge;
    }

    public int getAvailableness() {
        return availableness;
    }

    public int getActivationStatus() {
        return activationStatus;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
