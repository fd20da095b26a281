/*
 * Serializable holder for a single image address attached to a comment, read and written through
 * its getter and setter.
 */
package com.pellanix.basecommonlib.download;

import java.io.Serializable;

/**
 * 评论附带的图片。
 */
public class CommentImgs implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
