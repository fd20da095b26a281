/*
 * Read-only voucher record with two ids and display strings. Validity, scope and expiry are kept
 * as text, not dates, so they are shown without parsing.
 */
package com.torvenix.pellanix.data.cashflow;

/**
 * A voucher of the user.
 */
public class CashCouponBean {
    private int id;
    /**
     * A second int id beside id; both read 0 when unset.
     */
    private int relationId;
    private String name;
    private String icon;
    private String validityStr;
    private String suitScopeStr;
    private String expireStr;

    public int getId() {
        return id;
    }

    public int getRelationId() {
        return relationId;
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

    public String getSuitScopeStr() {
        return suitScopeStr;
    }

    public String getExpireStr() {
        return expireStr;
    }
}
