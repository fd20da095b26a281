/*
 * Carries the link and text to share for an app or topic page, both read-only.
 */
package com.torvenix.pellanix.data.model.task;

/**
 * What an app or topic page shares.
 */
public class ShareInfoV2 {
    private String linkUrl;
    private String content;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getContent() {
        return content;
    }
}
