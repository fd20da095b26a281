/*
 * Serializable topic with its texts, a background image and the games listed under it as
 * BmAppSubInfoEntity items.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;
import java.util.List;

/**
 * A topic with its games.
 */
public class TopicDetailsEntity implements Serializable {
    private int id;
    /**
     * A string kept apart from the integer id.
     */
    private String dataId;
    private String name;
    private String describe;
    private String filter;
    private String backgroundUrl;
    /**
     * Not initialised here, so getSubList returns null when no games were filled in.
     */
    private List<BmAppSubInfoEntity> subList;

    public int getId() {
        return id;
    }

    public String getDataId() {
        return dataId;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFilter() {
        return filter;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public List<BmAppSubInfoEntity> getSubList() {
        return subList;
    }
}
