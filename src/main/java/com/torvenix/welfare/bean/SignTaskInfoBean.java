/*
 * Mutable holder for sign task counters (continueSignDay, laveTimes, totalSignDay), two point
 * amounts, integralDoublingState and a list of SignInfoBean entries, each with a date string, a
 * signStatus and a point. Every accessor just stores or returns its field, so nothing here keeps
 * the counts consistent with each other or with the list.
 */
package com.torvenix.welfare.bean;

import java.util.List;

public class SignTaskInfoBean {

    /**
     * Int fields default to 0 when never set, so 0 also stands for absent.
     */
    private int continueSignDay;
    private int laveTimes;
    private int totalSignDay;
    private int extraPoint;
    private int receivePoint;
    private int integralDoublingState;
    /**
     * Null until set; the getter returns this same list, so changes made through it change the
     * bean.
     */
    private List<SignInfoBean> signInfo;

    public int getContinueSignDay() {
        return continueSignDay;
    }

    public void setContinueSignDay(int continueSignDay) {
        this.continueSignDay = continueSignDay;
    }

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

    public int getExtraPoint() {
        return extraPoint;
    }

    public void setExtraPoint(int extraPoint) {
        this.extraPoint = extraPoint;
    }

    public int getReceivePoint() {
        return receivePoint;
    }

    public void setReceivePoint(int receivePoint) {
        this.receivePoint = receivePoint;
    }

    public int getIntegralDoublingState() {
        return integralDoublingState;
    }

    public void setIntegralDoublingState(int integralDoublingState) {
        this.integralDoublingState = integralDoublingState;
    }

    public List<SignInfoBean> getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(List<SignInfoBean> signInfo) {
        this.signInfo = signInfo;
    }

    /**
     * Static nested, so entries can be built without an enclosing SignTaskInfoBean.
     */
    public static class SignInfoBean {

        /**
         * Kept as raw text; no format is parsed or checked.
         */
        private String date;
        private int signStatus;
        private int point;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(int signStatus) {
            this.signStatus = signStatus;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }
    }
}
