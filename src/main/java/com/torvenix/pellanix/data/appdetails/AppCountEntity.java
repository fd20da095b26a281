/*
 * Serializable holder of one count, the app's download number, with a getter only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * Counters of an app.
 */
public class AppCountEntity implements Serializable {
    private int downloadNum;

    public int getDownloadNum() {
        return downloadNum;
    }
}
