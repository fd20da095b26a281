/*
 * Serializable holder of an app's basic record: its identity, display texts, a jump target and
 * several integer flags. It is exposed through getters only and contains no logic.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * The basic record of an app.
 */
public class AppEntity implements Serializable {
    /**
     * App id; gmGameId and taurusGameId are further ids carried alongside it.
     */
    private int id;
    private String name;
    private String icon;
    private String summary;
    private String jumpUrl;
    private int startMode;
    private int state;
    private int showHide;
    private int gmGameId;
    private int taurusGameId;
    private int virus;
    /**
     * Kept as a string, unlike the integer flags around it.
     */
    private String shortVideoSwitch;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getSummary() {
        return summary;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getStartMode() {
        return startMode;
    }

    public int getState() {
        return state;
    }

    public int getShowHide() {
        return showHide;
    }

    public int getGmGameId() {
        return gmGameId;
    }

    public int getTaurusGameId() {
        return taurusGameId;
    }

    public int getVirus() {
        return virus;
    }

    public String getShortVideoSwitch() {
        return shortVideoSwitch;
    }
}
