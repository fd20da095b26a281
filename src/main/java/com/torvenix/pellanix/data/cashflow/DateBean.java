/*
 * Carries a start and an end time as public strings, set once by the constructor and read
 * directly.
 */
package com.torvenix.pellanix.data.cashflow;

/**
 * The month a date picker chose, posted as an event.
 */
public class DateBean {
    public String starttime;
    public String endtime;

    public DateBean(String starttime, String endtime) {
        this.starttime = starttime;
        this.endtime = endtime;
    }
}
