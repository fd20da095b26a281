/*
 * Read-only data for one points record; it has no setters and derives nothing from its fields.
 */
package com.torvenix.membercenter.bean;

/**
 * One points record from api/point/v1/user-point/get-point-details; transFlag is "income" or
 * "expenditure".
 */
public class IntegralDetailListBean {
    private int amount;
    private String createTime;
    /**
     * Matches the non-empty filter values that IntegralDetailFragment sends for its income and
     * expenditure tabs.
     */
    private String transFlag;
    private String transName;

    public int getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTransFlag() {
        return transFlag;
    }

    public String getTransName() {
        return transName;
    }
}
