/*
 * Carries an int status and a nested ContentBean with a flag, page link, title and image. It also
 * holds a request flag that the caller sets through the constructor or the setter.
 */
package com.torvenix.pellanix.data.cashflow;

/**
 * The recharge page's activity banner.
 */
public class NewYearBean {
    private int status;
    /**
     * Null until filled, so check it before reading the link or image.
     */
    private ContentBean content;
    private boolean requestSuccess;

    public NewYearBean(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    /**
     * Banner content: sysFlag is a string flag, activeUrl the page to open, and title and imgUrl
     * are what is shown.
     */
    public static class ContentBean {
        private String sysFlag;
        private String activeUrl;
        private String title;
        private String imgUrl;

        public String getSysFlag() {
            return sysFlag;
        }

        public String getActiveUrl() {
            return activeUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
