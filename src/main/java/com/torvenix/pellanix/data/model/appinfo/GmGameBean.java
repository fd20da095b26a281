/*
 * Holds a web link and a request flag set by the caller. new GmGameBean(false) stands for a failed
 * request and leaves the link null.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * The web address of a GM game.
 */
public class GmGameBean {
    private String webUrl;
    private boolean reqResult;

    public GmGameBean(boolean reqResult) {
        this.reqResult = reqResult;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isReqResult() {
        return reqResult;
    }

    public void setReqResult(boolean reqResult) {
        this.reqResult = reqResult;
    }
}
