package com.torvenix.pellanix.data.model.messageCenter;

/**
 * The number of unread messages.
 */
public class UnReadMessageCountEntity {
    private int status;
    private String msg;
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

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }
}
