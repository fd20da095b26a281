/*
 * Mutable model of a floating-ball promotion: an icon, a title, a short introduction and two
 * separate addresses.
 */
package com.pellanix.basecommonlib.entity;

/**
 * 悬浮球活动。
 */
public class SuspensionBallInfo {
    private String icon;
    private String title;
    private String introduction;
    /**
     * linkUrl and jumpUrl are independent fields; this class never picks one over the other, so
     * the caller decides which to open.
     */
    private String linkUrl;
    private String jumpUrl;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
