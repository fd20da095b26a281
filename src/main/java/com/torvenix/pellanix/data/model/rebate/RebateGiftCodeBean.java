/*
 * Describes one gift code by its activity title, card number, icon URL and order time. All are
 * strings shown as received, and the order time is not parsed here.
 */
package com.torvenix.pellanix.data.model.rebate;

/**
 * A rebate gift code.
 */
public class RebateGiftCodeBean {
    private String actTitle;
    private String cardNo;
    private String icon;
    private String orderTime;

    public String getActTitle() {
        return actTitle;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getIcon() {
        return icon;
    }

    public String getOrderTime() {
        return orderTime;
    }
}
