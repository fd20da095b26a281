/*
 * Detail of one voucher as display strings, plus a request flag. The constructor marks success or
 * failure, so a failed request can still return an object whose strings are all null.
 */
package com.torvenix.pellanix.data.cashflow;

/**
 * The detail of a voucher: name, face value, use condition, validity and scope.
 */
public class CashCouponDetailsBean {
    private boolean requestSuccess;
    private String name;
    /**
     * Face value as text, shown as is rather than as a number.
     */
    private String amountStr;
    private String receiveConditionStr;
    private String validityStr;
    private String suitScopeStr;

    /**
     * For example, new CashCouponDetailsBean(false) stands for a failed fetch; check
     * isRequestSuccess before reading the strings.
     */
    public CashCouponDetailsBean(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public String getName() {
        return name;
    }

    public String getAmountStr() {
        return amountStr;
    }

    public String getReceiveConditionStr() {
        return receiveConditionStr;
    }

    public String getValidityStr() {
        return validityStr;
    }

    public String getSuitScopeStr() {
        return suitScopeStr;
    }
}
