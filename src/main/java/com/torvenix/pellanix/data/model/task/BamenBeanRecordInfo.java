/*
 * Holds one entry of the user's points history as read-only data. It has its text, its creation
 * time as a string, a flag and a number of points.
 */
package com.torvenix.pellanix.data.model.task;

/**
 * One change of the user's points.
 */
public class BamenBeanRecordInfo {
    private String content;
    private String createTime;
    private int pointsFlag;
    private int pointsNum;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPointsFlag() {
        return pointsFlag;
    }

    public int getPointsNum() {
        return pointsNum;
    }
}
