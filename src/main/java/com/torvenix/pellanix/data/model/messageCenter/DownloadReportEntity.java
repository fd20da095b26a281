/*
 * Holds only a requestSuccess flag, which is given at construction and can be replaced through the
 * setter.
 */
package com.torvenix.pellanix.data.model.messageCenter;

/**
 * The reply to a download report.
 */
public class DownloadReportEntity {
    private boolean requestSuccess;

    public DownloadReportEntity(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }
}
