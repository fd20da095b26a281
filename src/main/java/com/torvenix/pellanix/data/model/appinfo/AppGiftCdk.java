/*
 * Holds a status, the claimed code and a message. Status and message have setters, so a caller can
 * mark a failed claim on an object whose cdk stays null.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * The code of a claimed gift bag.
 */
public class AppGiftCdk {
    private int status;
    private String cdk;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCdk() {
        return cdk;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
