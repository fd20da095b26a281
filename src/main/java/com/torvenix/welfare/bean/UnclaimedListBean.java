/*
 * One row of the unclaimed rewards list; UnclaimedActivity chooses claim or removal from its
 * status and sends its id.
 */
package com.torvenix.welfare.bean;

/**
 * One reward not yet claimed: status 0 can be claimed, any other status can only be removed.
 */
public class UnclaimedListBean {
    private int id;
    private String date;
    private String desc;
    private int point;
    /**
     * 0 by default when missing, which reads as claimable.
     */
    private int status;

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public int getPoint() {
        return point;
    }

    public int getStatus() {
        return status;
    }
}
