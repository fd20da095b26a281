/*
 * Holds a share reply: a status, a message and a ContentBean with the shared app's id.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * The reply to a shared app.
 */
public class ShareSuccess {
    private int status;
    private String msg;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Stays 0 unless filled, so a missing id looks the same as id 0.
         */
        private int appId;

        public int getAppId() {
            return appId;
        }
    }
}
