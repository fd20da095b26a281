/*
 * Holds four read-only strings for an invite share: title, body text, link and icon. Any of them
 * reads null until filled, so check before sharing.
 */
package com.torvenix.pellanix.data.cashflow;

/**
 * The invite-a-friend share: the page a friend opens, with its title, text and icon.
 */
public class InvitingBean {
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
