/*
 * Pairs a status with a request flag set by the caller. status has no setter, so a bean built as
 * new CommonSuccessBean(false) keeps status 0.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * A plain reply with its status.
 */
public class CommonSuccessBean {
    private int status;
    private boolean reqResult;

    public CommonSuccessBean(boolean reqResult) {
        this.reqResult = reqResult;
    }

    public int getStatus() {
        return status;
    }

    public boolean isReqResult() {
        return reqResult;
    }

    public void setReqResult(boolean reqResult) {
        this.reqResult = reqResult;
    }
}
