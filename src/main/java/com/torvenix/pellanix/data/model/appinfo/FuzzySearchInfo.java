/*
 * Holds one suggested name, read-only and null when unset.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * A search suggestion.
 */
public class FuzzySearchInfo {
    private String name;

    public String getName() {
        return name;
    }
}
