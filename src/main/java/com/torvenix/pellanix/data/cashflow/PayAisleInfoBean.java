/*
 * Holds a single read-only int status, which reads 0 when unset.
 */
package com.torvenix.pellanix.data.cashflow;

/**
 * The pay channels switch.
 */
public class PayAisleInfoBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
