/*
 * Describes one headline: its text, a preformatted time string, and a jump type with a URL. The
 * int jumpType is passed through unchanged and defaults to 0.
 */
package com.torvenix.pellanix.data.model.home;

/**
 * One scrolling headline of the home page.
 */
public class BmHomeHeadlinesData {
    private String content;
    private String timeString;
    private int jumpType;
    private String jumpUrl;

    public String getContent() {
        return content;
    }

    public String getTimeString() {
        return timeString;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
