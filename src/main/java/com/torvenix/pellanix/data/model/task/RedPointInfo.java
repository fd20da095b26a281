/*
 * Pairs a menu code with its read status, kept as an int. Both values are read-only.
 */
package com.torvenix.pellanix.data.model.task;

/**
 * The read state of a menu's red point.
 */
public class RedPointInfo {
    private String code;
    private int readStatus;

    public String getCode() {
        return code;
    }

    public int getReadStatus() {
        return readStatus;
    }
}
