/*
 * Serializable record of one server opening, holding the area name and area, the start time and
 * the opening rule, all strings with getters only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A server opening of an app.
 */
public class KaifusEntity implements Serializable {
    private String areaName;
    private String area;
    private String startTime;
    private String startServerRule;

    public String getAreaName() {
        return areaName;
    }

    public String getArea() {
        return area;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartServerRule() {
        return startServerRule;
    }
}
