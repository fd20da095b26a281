/*
 * Holds a task code and the points after it, both as read-only strings.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * A done task and the user's points after it.
 */
public class DoTask {
    private String taskCode;
    private String userPoints;

    public String getTaskCode() {
        return taskCode;
    }

    public String getUserPoints() {
        return userPoints;
    }
}
