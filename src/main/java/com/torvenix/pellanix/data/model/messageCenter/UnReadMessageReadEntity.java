/*
 * Holds a mark-read reply: a status, a message and a requestSuccess flag that is set at
 * construction and can be changed through its setter. The constructor leaves status 0 and msg
 * null.
 */
package com.torvenix.pellanix.data.model.messageCenter;

/**
 * The reply to marking messages read.
 */
public class UnReadMessageReadEntity {
    private int status;
    private String msg;
    private boolean requestSuccess;

    public UnReadMessageReadEntity(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }
}
