/*
 * Read-only record of one package for a list: name, icon drawable, size, version and a letters
 * string.
 */
package com.torvenix.pellanix.data.homepage;

import android.graphics.drawable.Drawable;

/**
 * An installed package shown in the local list.
 */
public class ApkListBean {
    private String name;
    private Drawable icon;
    /**
     * A long, so sizes past Integer.MAX_VALUE still fit.
     */
    private long appSize;
    private String appVersion;
    private String letters;

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getAppSize() {
        return appSize;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLetters() {
        return letters;
    }
}
