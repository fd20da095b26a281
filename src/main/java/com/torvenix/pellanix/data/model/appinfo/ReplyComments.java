package com.torvenix.pellanix.data.model.appinfo;

/**
 * A page of replies to a comment.
 */
public class ReplyComments {
    private int status;
    private String msg;
    private boolean reqResult;

    public ReplyComments(boolean reqResult) {
        this.reqResult = reqResult;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public void setReqResult(boolean reqResult) {
        this.reqResult = reqResult;
    }
}
