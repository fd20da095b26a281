/*
 * Holds an upload reply: an int status and a requestSuccess flag that is given at construction and
 * can be overwritten through the setter.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * The reply to an upload.
 */
public class UploadInfo {
    private int status;
    private boolean requestSuccess;

    public UploadInfo(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public int getStatus() {
        return status;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }
}
