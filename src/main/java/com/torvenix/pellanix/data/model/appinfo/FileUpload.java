/*
 * Holds an uploaded file's link, a message and a request flag. The caller sets the flag and can
 * set the message, while the link stays null unless it is filled from outside.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * The reply to an uploaded file.
 */
public class FileUpload {
    private String fileUrl;
    private String msg;
    private boolean reqResult;

    /**
     * For example, new FileUpload(false) followed by setMsg carries a failure text.
     */
    public FileUpload(boolean reqResult) {
        this.reqResult = reqResult;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isReqResult() {
        return reqResult;
    }

    public void setReqResult(boolean reqResult) {
        this.reqResult = reqResult;
    }
}
