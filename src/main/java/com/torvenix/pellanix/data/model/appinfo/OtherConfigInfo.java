/*
 * Carries the scope and state strings of a third-party login config. Both are read-only here and
 * stay null until filled.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * The third-party login config.
 */
public class OtherConfigInfo {
    private String scope;
    private String state;

    public String getScope() {
        return scope;
    }

    public String getState() {
        return state;
    }
}
