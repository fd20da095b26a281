/*
 * content comes from the data. flag is the only mutable field and starts false, so selection state
 * lives on each entry.
 */
package com.melvoto.mvp.bean;

/**
 * 举报原因，flag 为是否选中。
 */
public class ReportReasonEntity {
    private String content;
    private boolean flag;

    public String getContent() {
        return content;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
