/*
 * Serializable holder of a single keyword string, read through its getter.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * The keyword shown on a home list row.
 */
public class RowKeywordEntity implements Serializable {
    private String word;

    public String getWord() {
        return word;
    }
}
