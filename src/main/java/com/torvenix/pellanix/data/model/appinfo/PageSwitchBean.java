/*
 * Exposes one page switch as a raw string, which callers read and interpret themselves.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * Page switches.
 */
public class PageSwitchBean {
    private String rechargeBmb;

    public String getRechargeBmb() {
        return rechargeBmb;
    }
}
