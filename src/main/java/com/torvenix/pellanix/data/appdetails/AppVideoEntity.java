/*
 * Serializable video of an app, holding the video url, its thumbnail and a display-way string, all
 * read-only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * The video of an app.
 */
public class AppVideoEntity implements Serializable {
    private String url;
    private String thumbnail;
    private String displayWay;

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDisplayWay() {
        return displayWay;
    }
}
