/*
 * Read-only record of one activity: name, title, icon, link, and start and end times as strings,
 * plus an int status with its text and an int claim status.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * An activity of the activity centre.
 */
public class ActivityEntity {
    private String name;
    private String title;
    private String icon;
    private String jumpUrl;
    private String startTime;
    private String endTime;
    /**
     * status holds the int and statusStr its text; both come from outside, and neither is derived
     * from the other here.
     */
    private int status;
    private String statusStr;
    private int receiveStatus;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }
}
