/*
 * Read-only data for one Plus card offer, which carries its price both as a number and as display
 * strings.
 */
package com.torvenix.membercenter.bean;

/**
 * One Plus card on sale from api/vip/v1/plus/info: cardType 2 month, 3 quarter, 4 year; remark
 * marks the recommended card.
 */
public class PlusCardTypeBean {
    private int id;
    private int cardType;
    private String remark;
    /**
     * Numeric discounted price kept beside discountPriceStr; nothing here checks that the two
     * agree.
     */
    private double discountPrice;
    private String discountPriceStr;
    private String priceStr;

    public int getId() {
        return id;
    }

    public int getCardType() {
        return cardType;
    }

    public String getRemark() {
        return remark;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountPriceStr() {
        return discountPriceStr;
    }

    public String getPriceStr() {
        return priceStr;
    }
}
