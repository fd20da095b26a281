/*
 * Read-only record of one card use: transaction number, name, time string and the amount as text.
 */
package com.torvenix.pellanix.data.cashflow;

/**
 * One use of a card.
 */
public class UseRecordsBean {
    private String transNo;
    private String transName;
    private String createTime;
    private String transAmountNewStr;

    public String getTransNo() {
        return transNo;
    }

    public String getTransName() {
        return transName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTransAmountNewStr() {
        return transAmountNewStr;
    }
}
