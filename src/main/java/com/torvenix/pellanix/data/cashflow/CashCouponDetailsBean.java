package com.torvenix.pellanix.data.cashflow;

/**
 * The detail of a voucher.
 */
public class CashCouponDetailsBean {
    private boolean requestSuccess;

    public CashCouponDetailsBean(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }
}
