/*
 * Holds one long balance, read-only and 0 when unset.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * The user's points and balances.
 */
public class BamenPeas {
    private long bmbAmount;

    public long getBmbAmount() {
        return bmbAmount;
    }
}
