/*
 * Pairs a URL with a success flag; the only constructor takes the flag, so there is no no-argument
 * form and url stays null until setUrl is called.
 */
package com.torvenix.pellanix.data;

public class H5Url {

    private String url;

    private boolean requestSuccess;

    public H5Url(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
