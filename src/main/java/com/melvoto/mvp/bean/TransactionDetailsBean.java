/*
 * One detail record shared by the seller, buyer, audit and closed views. Every field is read-only
 * through its getter. Fields a given state does not send stay 0 or null, so callers must check the
 * strings and lists before use.
 */
package com.melvoto.mvp.bean;

import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;
import java.util.List;

/**
 * 交易详情（卖方、买方、审核、关闭各状态共用），金额单位为分，手续费比例为万分比。
 */
public class TransactionDetailsBean {
    private int id;
    private String orderNo;
    private int gameId;
    private String gameName;
    private String icon;
    /**
     * Items are decoded into a type from the shared base library, so that type's field names must
     * match the JSON keys.
     */
    private List<AppCornerMarkEntity> appCornerMarks;
    private int downloadCount;
    private String sizeName;
    private String childName;
    /**
     * A day count kept as sent; nothing here computes it from a date.
     */
    private int childUserCreateDays;
    private long totalRecharge;
    private String gameServiceInfo;
    private String gameInfo;
    private String tradeTitle;
    private String productDesc;
    /**
     * price, amount, realAmount, serviceCharge and standardRecycleAmount are all long fen values;
     * 1999 stands for 19.99.
     */
    private long price;
    private long amount;
    private long realAmount;
    private long serviceCharge;
    /**
     * Held as text, so it must be parsed before use; serviceCharge already carries an amount from
     * the response.
     */
    private String serviceChargeProportion;
    private long standardRecycleAmount;
    private int auditStatus;
    /**
     * auditStatusName carries the display text, so nothing here maps the int status to words.
     */
    private String auditStatusName;
    private String auditReason;
    private String createTime;
    private String shelvesTime;
    /**
     * The cancel and pull-off fields come in time and reason pairs, and each stays null when the
     * response omits it.
     */
    private String userCancelCreateTime;
    private String userCancelReason;
    private String pullOffShelvesTime;
    private String pullOffShelvesReason;
    /**
     * A String, not a boolean, so any check must compare its text.
     */
    private String screenshotsEntrust;
    /**
     * The screenshot list reuses ImageBean, and patterns is a plain string list; both are null
     * rather than empty when absent.
     */
    private List<ImageBean> goodsScreenshotsList;
    private List<String> patterns;

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIcon() {
        return icon;
    }

    public List<AppCornerMarkEntity> getAppCornerMarks() {
        return appCornerMarks;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getChildName() {
        return childName;
    }

    public int getChildUserCreateDays() {
        return childUserCreateDays;
    }

    public long getTotalRecharge() {
        return totalRecharge;
    }

    public String getGameServiceInfo() {
        return gameServiceInfo;
    }

    public String getGameInfo() {
        return gameInfo;
    }

    public String getTradeTitle() {
        return tradeTitle;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public long getPrice() {
        return price;
    }

    public long getAmount() {
        return amount;
    }

    public long getRealAmount() {
        return realAmount;
    }

    public long getServiceCharge() {
        return serviceCharge;
    }

    public String getServiceChargeProportion() {
        return serviceChargeProportion;
    }

    public long getStandardRecycleAmount() {
        return standardRecycleAmount;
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

    public String getUserCancelCreateTime() {
        return userCancelCreateTime;
    }

    public String getUserCancelReason() {
        return userCancelReason;
    }

    public String getPullOffShelvesTime() {
        return pullOffShelvesTime;
    }

    public String getPullOffShelvesReason() {
        return pullOffShelvesReason;
    }

    public String getScreenshotsEntrust() {
        return screenshotsEntrust;
    }

    public List<ImageBean> getGoodsScreenshotsList() {
        return goodsScreenshotsList;
    }

    public List<String> getPatterns() {
        return patterns;
    }
}
