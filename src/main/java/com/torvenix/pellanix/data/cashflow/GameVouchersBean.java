/*
 * Read-only record of one claimable voucher: id, name, icon and display strings for validity,
 * claim term, scope and claim condition, plus an int claim status.
 */
package com.torvenix.pellanix.data.cashflow;

/**
 * A voucher of a game that the user can claim.
 */
public class GameVouchersBean {
    private int id;
    private String name;
    private String icon;
    private String validityStr;
    private String receiveTermStr;
    private String suitScopeStr;
    private String receiveConditionStr;
    /**
     * Int state of the claim; it reads 0 when unset, so a missing value looks the same as a status
     * of 0.
     */
    private int receiveStatus;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getValidityStr() {
        return validityStr;
    }

    public String getReceiveTermStr() {
        return receiveTermStr;
    }

    public String getSuitScopeStr() {
        return suitScopeStr;
    }

    public String getReceiveConditionStr() {
        return receiveConditionStr;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }
}
