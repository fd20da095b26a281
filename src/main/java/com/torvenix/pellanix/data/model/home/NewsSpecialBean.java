/*
 * Describes one topic: its name, news count, a preformatted creation time, a thumbnail URL and a
 * dataId. newsNum and dataId read 0 when never filled, and the time string is shown as given.
 */
package com.torvenix.pellanix.data.model.home;

/**
 * A news topic.
 */
public class NewsSpecialBean {
    private String name;
    private int newsNum;
    private String createTimeStr;
    private String thumbnail;
    private int dataId;

    public String getName() {
        return name;
    }

    public int getNewsNum() {
        return newsNum;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getDataId() {
        return dataId;
    }
}
