/*
 * Describes one notice: its ids, titles, introduction, time string, a read marker and jump
 * settings. It is Serializable, so a notice can be written whole into a stream; every field is a
 * primitive or a String, so no other type has to be serializable.
 */
package com.torvenix.pellanix.data.model.messageCenter;

import java.io.Serializable;

/**
 * A notice (push message).
 */
public class NoticeEntity implements Serializable {
    private int id;
    private int appId;
    private String title;
    private String name;
    private String middleTitle;
    private String introduction;
    private String timeString;
    /**
     * readed is a String, not a boolean, and it is the only writable field; setReaded stores any
     * value.
     */
    private String readed;
    private int btnFlag;
    /**
     * btnFlag, jumpKind and jumpTempType are passed through as received; nothing here maps their
     * values.
     */
    private int jumpKind;
    private String jumpTempType;
    private String linkUrl;

    public int getId() {
        return id;
    }

    public int getAppId() {
        return appId;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getMiddleTitle() {
        return middleTitle;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getTimeString() {
        return timeString;
    }

    public String getReaded() {
        return readed;
    }

    public void setReaded(String readed) {
        this.readed = readed;
    }

    public int getBtnFlag() {
        return btnFlag;
    }

    public int getJumpKind() {
        return jumpKind;
    }

    public String getJumpTempType() {
        return jumpTempType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
