package com.torvenix.pellanix.data.cashflow;

/**
 * One bill (a transaction) of the user.
 */
public class BillBean {
    private String transName;
    private String orderNo;
    private String createTime;
    private String transAmountStr;
    private String bmbAmount;
    private String bmbCardAmount;
    private String voucherAmount;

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

    public String getBmbAmount() {
        return bmbAmount;
    }

    public String getBmbCardAmount() {
        return bmbCardAmount;
    }

    public String getVoucherAmount() {
        return voucherAmount;
    }
}
