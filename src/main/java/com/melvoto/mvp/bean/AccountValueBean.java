/*
 * Has no setter, so amount is only ever set by deserialisation and stays 0 when the response omits
 * it.
 */
package com.melvoto.mvp.bean;

/**
 * 小号估值：amount 为可回收的平台币金额（分）。
 */
public class AccountValueBean {
    private long amount;

    public long getAmount() {
        return amount;
    }
}
