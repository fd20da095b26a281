/*
 * Serializable short video item holding only a title and a cover image address, read through
 * getters.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A short video of an app.
 */
public class ShortVideosEntity implements Serializable {
    private String title;
    private String videoCoverImg;

    public String getTitle() {
        return title;
    }

    public String getVideoCoverImg() {
        return videoCoverImg;
    }
}
