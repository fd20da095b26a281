/*
 * Both values are given at once, and the fields are public, so receivers read them directly.
 */
package com.torvenix.pellanix.data.model.course;

/**
 * Event about the red point of the messages; msgNum -1 means no count.
 */
public class RedPointEvent {
    public boolean showRedPoint;
    public int msgNum;

    public RedPointEvent(boolean showRedPoint, int msgNum) {
        this.showRedPoint = showRedPoint;
        this.msgNum = msgNum;
    }
}
