/*
 * Serializable keyword label of an app, holding its text and its color, both kept as strings.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A keyword label of an app.
 */
public class AppKeywordsEntity implements Serializable {
    private String word;
    private String color;

    public String getWord() {
        return word;
    }

    public String getColor() {
        return color;
    }
}
