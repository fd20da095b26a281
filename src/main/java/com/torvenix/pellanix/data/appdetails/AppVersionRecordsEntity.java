/*
 * Serializable record of one app version, holding its version name, publish time and release text
 * as plain strings with getters only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * One version record of an app.
 */
public class AppVersionRecordsEntity implements Serializable {
    private String version;
    private String publishTime;
    private String content;

    public String getVersion() {
        return version;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getContent() {
        return content;
    }
}
