/*
 * Describes one news item by its id, title, column name, preformatted time and thumbnail. All
 * values are read-only here, and nothing formats the time, so it is shown as received.
 */
package com.torvenix.pellanix.data.model.home;

/**
 * A news item.
 */
public class RealTimeInfoBean {
    private int id;
    private String title;
    private String columnName;
    private String createTimeStr;
    private String thumbnail;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
