/*
 * Only wraps a nested ContentBean that holds one link string.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * An activity of a web page.
 */
public class ActivityInfo {
    public static class ContentBean {
        private String linkUrl;

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
