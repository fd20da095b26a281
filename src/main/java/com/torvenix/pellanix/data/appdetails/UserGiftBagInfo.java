/*
 * Describes one gift bag record of the kind held in CollectionRecordsInfo.userGiftBags, with text
 * fields, ids and a status, each behind a plain getter and setter.
 */
package com.torvenix.pellanix.data.appdetails;

public class UserGiftBagInfo {
    private String cdk;
    private String giftBagName;
    private String icon;
    /**
     * validEndTime is a raw string; nothing here parses it or compares it with the current time.
     */
    private String validEndTime;
    private int appId;
    /**
     * status is a bare int with no constants or checks here, defaulting to 0 when never set.
     */
    private int status;//状态
    private String cancelReason;
    /**
     * giftBagApplicationId is distinct from appId, and both default to 0.
     */
    private int giftBagApplicationId;//礼包申请id

    public String getCdk() {
        return cdk;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    public String getGiftBagName() {
        return giftBagName;
    }

    public void setGiftBagName(String giftBagName) {
        this.giftBagName = giftBagName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public int getGiftBagApplicationId() {
        return giftBagApplicationId;
    }

    public void setGiftBagApplicationId(int giftBagApplicationId) {
        this.giftBagApplicationId = giftBagApplicationId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
