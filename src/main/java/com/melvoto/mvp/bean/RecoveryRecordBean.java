/*
 * A read-only recycle row. The two amounts are separate long fen values, and createTimeStr is
 * already text, so no date parsing happens here.
 */
package com.melvoto.mvp.bean;

/**
 * 小号回收记录：回收所得的平台币或平台卡金额（分）。
 */
public class RecoveryRecordBean {
    private String gameName;
    private String childName;
    private String createTimeStr;
    private long recycleBmbAmount;
    private long recycleCardAmount;

    public String getGameName() {
        return gameName;
    }

    public String getChildName() {
        return childName;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public long getRecycleBmbAmount() {
        return recycleBmbAmount;
    }

    public long getRecycleCardAmount() {
        return recycleCardAmount;
    }
}
