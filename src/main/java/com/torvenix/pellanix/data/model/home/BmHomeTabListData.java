/*
 * Wraps a tab-list reply whose content is typed as Object, so a caller must check its runtime type
 * before casting.
 */
package com.torvenix.pellanix.data.model.home;

/**
 * The tabs of the search page.
 */
public class BmHomeTabListData {
    private int status;
    private String msg;
    private Object content;
    private boolean reqResult;

    /**
     * Sets only reqResult, so status stays 0 and msg and content stay null.
     */
    public BmHomeTabListData(boolean reqResult) {
        this.reqResult = reqResult;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Object getContent() {
        return content;
    }

    public void setReqResult(boolean reqResult) {
        this.reqResult = reqResult;
    }
}
