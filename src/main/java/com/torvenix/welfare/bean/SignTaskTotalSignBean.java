/*
 * Mutable holder for integralDoublingState, a receivePoint amount and a list of
 * TotalSignRewardVoListBean entries, each with integer condition, conditionStatus, id, point and
 * receiveStatus fields. Accessors only store and return values, so no relation between condition
 * and its statuses is enforced here.
 */
package com.torvenix.welfare.bean;

import java.util.List;

public class SignTaskTotalSignBean {

    private int integralDoublingState;
    private int receivePoint;
    /**
     * Null until set; the getter hands out this same list rather than a copy.
     */
    private List<TotalSignRewardVoListBean> totalSignRewardVoList;

    public int getIntegralDoublingState() {
        return integralDoublingState;
    }

    public void setIntegralDoublingState(int integralDoublingState) {
        this.integralDoublingState = integralDoublingState;
    }

    public int getReceivePoint() {
        return receivePoint;
    }

    public void setReceivePoint(int receivePoint) {
        this.receivePoint = receivePoint;
    }

    public List<TotalSignRewardVoListBean> getTotalSignRewardVoList() {
        return totalSignRewardVoList;
    }

    public void setTotalSignRewardVoList(List<TotalSignRewardVoListBean> totalSignRewardVoList) {
        this.totalSignRewardVoList = totalSignRewardVoList;
    }

    /**
     * Static nested, so instances need no enclosing SignTaskTotalSignBean.
     */
    public static class TotalSignRewardVoListBean {

        /**
         * All five fields are ints defaulting to 0, so an entry never filled reports id 0 and
         * point 0.
         */
        private int condition;
        private int conditionStatus;
        private int id;
        private int point;
        private int receiveStatus;

        public int getCondition() {
            return condition;
        }

        public void setCondition(int condition) {
            this.condition = condition;
        }

        public int getConditionStatus() {
            return conditionStatus;
        }

        public void setConditionStatus(int conditionStatus) {
            this.conditionStatus = conditionStatus;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getReceiveStatus() {
            return receiveStatus;
        }

        public void setReceiveStatus(int receiveStatus) {
            this.receiveStatus = receiveStatus;
        }
    }
}
