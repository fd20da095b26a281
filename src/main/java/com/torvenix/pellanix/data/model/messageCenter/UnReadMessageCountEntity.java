/*
 * Holds an unread count as the int content, together with a status, a message and a requestSuccess
 * flag set at construction.
 */
package com.torvenix.pellanix.data.model.messageCenter;

/**
 * The number of unread messages.
 */
public class UnReadMessageCountEntity {
    private int status;
    private String msg;
    /**
     * Defaults to 0, so a reply that was never filled reads as zero unread messages.
     */
    private int content;
    private boolean requestSuccess;

    public UnReadMessageCountEntity(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getContent() {
        return content;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }
}
