/*
 * Totals with no setters. The two counts are ints and the three amounts are long fen values, so an
 * endpoint that sends only some totals leaves the rest at 0.
 */
package com.melvoto.mvp.bean;

/**
 * 回收、出售与购买记录的统计（金额单位为分）。
 */
public class RecoveryRecordStatisticsBean {
    private int totalRecycleAccount;
    private long totalRecycleAmount;
    private int totalChildUserId;
    private long totalIncomeAmount;
    private long totalExpensesAmount;

    public int getTotalRecycleAccount() {
        return totalRecycleAccount;
    }

    public long getTotalRecycleAmount() {
        return totalRecycleAmount;
    }

    public int getTotalChildUserId() {
        return totalChildUserId;
    }

    public long getTotalIncomeAmount() {
        return totalIncomeAmount;
    }

    public long getTotalExpensesAmount() {
        return totalExpensesAmount;
    }
}
