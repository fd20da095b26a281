/*
 * Holds the reply to marking one message read: a status and message, a reqResult flag set at
 * construction, and a messageType that a caller can set to record which tab the update belongs to.
 * The constructor leaves status 0 and msg null.
 */
package com.torvenix.pellanix.data.model.messageCenter;

/**
 * The reply to marking one message read.
 */
public class UpdateEntity {
    private int status;
    private String msg;
    private int messageType;
    private boolean reqResult;

    public UpdateEntity(boolean reqResult) {
        this.reqResult = reqResult;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public boolean isReqResult() {
        return reqResult;
    }

    public void setReqResult(boolean reqResult) {
        this.reqResult = reqResult;
    }
}
