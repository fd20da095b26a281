/*
 * report comes from the data. flag starts false and only setFlag changes it.
 */
package com.melvoto.mvp.bean;

/**
 * 取消交易的原因，flag 为是否选中。
 */
public class ReportShareBean {
    private String report;
    private boolean flag;

    public String getReport() {
        return report;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
