/*
 * Holds a feed reply: an int status and the DataHomeContentBean content, which stays null until
 * filled.
 */
package com.torvenix.pellanix.data.model.home;

/**
 * The reply of a home feed page.
 */
public class DataNewObject {
    private int status;
    private DataHomeContentBean content;

    public int getStatus() {
        return status;
    }

    public DataHomeContentBean getContent() {
        return content;
    }
}
