/*
 * Holds one contact string, which stays null until filled.
 */
package com.torvenix.pellanix.data.model.rebate;

/**
 * The service QQ of the rebates.
 */
public class QQContactBean {
    private String customerServiceQQ;

    public String getCustomerServiceQQ() {
        return customerServiceQQ;
    }
}
