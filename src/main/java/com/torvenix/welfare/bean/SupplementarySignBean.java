/*
 * Mutable holder for three ints, laveTimes, totalSignDay and point, with plain accessors; each
 * reads 0 until set.
 */
package com.torvenix.welfare.bean;

public class SupplementarySignBean {

    /**
     * No field is validated, so negative values are stored as given.
     */
    private int laveTimes;
    private int totalSignDay;
    private int point;

    public int getLaveTimes() {
        return laveTimes;
    }

    public void setLaveTimes(int laveTimes) {
        this.laveTimes = laveTimes;
    }

    public int getTotalSignDay() {
        return totalSignDay;
    }

    public void setTotalSignDay(int totalSignDay) {
        this.totalSignDay = totalSignDay;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
