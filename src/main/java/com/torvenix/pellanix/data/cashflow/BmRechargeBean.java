/*
 * Carries the points, VIP level and switch object read after a recharge, plus a request flag set
 * by the caller. Only the constructor and setter fix requestSuccess; the other fields have no
 * setters.
 */
package com.torvenix.pellanix.data.cashflow;

/**
 * The user's state after a recharge: points, VIP level and switches.
 */
public class BmRechargeBean {
    private int points;
    private int vipLevel;
    /**
     * May be null when absent, so check it before calling getBmbCardPrivilege.
     */
    private SwitchVoBean switchVo;
    private boolean requestSuccess;

    /**
     * Lets a caller build a failure marker, such as new BmRechargeBean(false), whose other fields
     * stay 0 or null.
     */
    public BmRechargeBean(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public int getPoints() {
        return points;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public SwitchVoBean getSwitchVo() {
        return switchVo;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public static class SwitchVoBean {
        private String bmbCardPrivilege;

        public String getBmbCardPrivilege() {
            return bmbCardPrivilege;
        }
    }
}
