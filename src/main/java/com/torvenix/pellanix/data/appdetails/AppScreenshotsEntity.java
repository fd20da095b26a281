/*
 * Serializable screenshot of an app, holding its image url and an attribute string, read through
 * getters only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A screenshot of an app.
 */
public class AppScreenshotsEntity implements Serializable {
    private String url;
    private String attribute;

    public String getUrl() {
        return url;
    }

    public String getAttribute() {
        return attribute;
    }
}
