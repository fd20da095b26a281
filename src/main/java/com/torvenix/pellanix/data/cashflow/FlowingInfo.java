/*
 * Read-only, Serializable record of one money-flow entry: an int flag, a name, an amount as text
 * and a time string.
 */
package com.torvenix.pellanix.data.cashflow;

import java.io.Serializable;

/**
 * One entry of the user's money flow.
 */
public class FlowingInfo implements Serializable {
    /**
     * An int flag that tells entries apart; it reads 0 when unset.
     */
    private int transFlag;
    private String transName;
    private String transAmountStr;
    private String createTime;

    public int getTransFlag() {
        return transFlag;
    }

    public String getTransName() {
        return transName;
    }

    public String getTransAmountStr() {
        return transAmountStr;
    }

    public String getCreateTime() {
        return createTime;
    }
}
