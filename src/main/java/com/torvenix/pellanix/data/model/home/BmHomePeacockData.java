/*
 * Describes one ad: an id, name, image, jump type and URL, a source and an overTime value. All are
 * read-only and left for the caller to interpret.
 */
package com.torvenix.pellanix.data.model.home;

/**
 * A splash or pop-up ad.
 */
public class BmHomePeacockData {
    private int id;
    private String name;
    private String imgUrl;
    /**
     * jumpType is an int here, as in BmHomeHeadlinesData, while BmMessageEntity keeps it as a
     * String.
     */
    private int jumpType;
    private String jumpUrl;
    private int source;
    /**
     * Defaults to 0 when never filled.
     */
    private int overTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getSource() {
        return source;
    }

    public int getOverTime() {
        return overTime;
    }
}
