/*
 * Four read-only strings an activity share needs: title, text, link and icon, each null until
 * filled.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * What an activity page shares.
 */
public class ActivityShareInfo {
    private String title;
    private String content;
    private String linkUrl;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getIcon() {
        return icon;
    }
}
