/*
 * Mutable model of one list entry: an icon address, a short text and a target address, all strings
 * that stay null until set.
 */
package com.pellanix.basecommonlib.entity;

/**
 * 福利列表的一项。
 */
public class WelfareListBean {
    private String icon;
    private String introduction;
    private String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
