/*
 * Read-only record of one transaction: name, order number, creation time and an amount string,
 * plus three int amounts for coins, red cards and vouchers.
 */
package com.torvenix.pellanix.data.cashflow;

/**
 * One bill (a transaction) of the user; the parts paid in platform coins, red cards and vouchers
 * are in cents.
 */
public class BillBean {
    private String transName;
    private String orderNo;
    private String createTime;
    private String transAmountStr;
    /**
     * As int cents, each part is capped at 2147483647, which is 21,474,836.47 units; divide by 100
     * for display, so 1250 shows as 12.50.
     */
    private int bmbAmount;
    private int bmbCardAmount;
    private int voucherAmount;

    public String getTransName() {
        return transName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTransAmountStr() {
        return transAmountStr;
    }

    public int getBmbAmount() {
        return bmbAmount;
    }

    public int getBmbCardAmount() {
        return bmbCardAmount;
    }

    public int getVoucherAmount() {
        return voucherAmount;
    }
}
