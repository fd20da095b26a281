/*
 * Holds one plan's name; nothing shown sets it, so it reads null until filled from outside.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A plan of the transfer welfare.
 */
public class TransferencePlansEntity implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
