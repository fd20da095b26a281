/*
 * Holds the points balance as a string, so it is shown as the server sends it.
 */
package com.torvenix.welfare.bean;

/**
 * The user's points balance, shown as text.
 */
public class UserPointBean {
    private String amount;

    public String getAmount() {
        return amount;
    }
}
