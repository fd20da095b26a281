/*
 * Serializable record of an app a user shared and the result of its audit, with getters only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A user's shared app and its audit state.
 */
public class BiuAppEntity implements Serializable {
    private int state;
    /**
     * Each number sits beside a ready-made display string: state with stateStr and gainPoints with
     * gainPointsStr.
     */
    private String stateStr;
    private String auditReason;
    private String auditTime;
    private int gainPoints;
    private String gainPointsStr;
    /**
     * Only the formatted share date is kept.
     */
    private String shareDateStr;

    public int getState() {
        return state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public int getGainPoints() {
        return gainPoints;
    }

    public String getGainPointsStr() {
        return gainPointsStr;
    }

    public String getShareDateStr() {
        return shareDateStr;
    }
}
