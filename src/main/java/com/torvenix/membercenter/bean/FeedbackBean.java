package com.torvenix.membercenter.bean;

/**
 * Reply of api/platform/v1/report/user-report: status 1 when the feedback was taken, msg otherwise.
 */
public class FeedbackBean {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
