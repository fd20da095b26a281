/*
 * One record row shared by five list calls, so fields a given list does not send stay 0 or null.
 * Only auditStatus and newPrice have setters, which lets code change those two on a row already in
 * memory without fetching it again.
 */
package com.melvoto.mvp.bean;

/**
 * 交易记录的一行（审核中、在售、已出售、已购买、已关闭共用），金额单位为分。
 */
public class InAuditBean {
    private int id;
    private int goodsId;
    private String orderNo;
    private String gameName;
    private String tradeTitle;
    private String thumbnail;
    private int auditStatus;
    private String auditStatusName;
    private String auditReason;
    private String createTime;
    private String shelvesTime;
    private long price;
    /**
     * newPrice is a String beside the long price, so nothing here converts between them or
     * compares them.
     */
    private String newPrice;
    private long amount;
    /**
     * amount and realAmount are separate long fen values; any gap between them comes from the
     * response, not from code here.
     */
    private long realAmount;
    /**
     * Held as text, so it must be parsed before any arithmetic.
     */
    private String serviceChargeProportion;

    public int getId() {
        return id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getGameName() {
        return gameName;
    }

    public String getTradeTitle() {
        return tradeTitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getAuditStatusName() {
        return auditStatusName;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getShelvesTime() {
        return shelvesTime;
    }

    public long getPrice() {
        return price;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public long getAmount() {
        return amount;
    }

    public long getRealAmount() {
        return realAmount;
    }

    public String getServiceChargeProportion() {
        return serviceChargeProportion;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }
}
