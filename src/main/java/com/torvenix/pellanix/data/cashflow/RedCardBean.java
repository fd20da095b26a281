/*
 * Holds only the card's int id, read-only and 0 when unset.
 */
package com.torvenix.pellanix.data.cashflow;

/**
 * A red card of the user.
 */
public class RedCardBean {
    private int id;

    public int getId() {
        return id;
    }
}
