/*
 * Holds one switch value as a string, null when unset.
 */
package com.torvenix.pellanix.data.model;

/**
 * A config switch.
 */
public class CommonSwitchEntity {
    private String value;

    public String getValue() {
        return value;
    }
}
