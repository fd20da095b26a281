/*
 * Holds one row of the level-up details list that getGroupUpDetails parses through Gson. Gson
 * matches each JSON key to the field of the same name.
 */
package com.torvenix.membercenter.bean;

public class GroupUpValueBean {

    private String name;
    /**
     * Kept as the raw string received; nothing here parses it as a time.
     */
    private String createTime;
    /**
     * Stays 0 when the key is absent from the JSON.
     */
    private int vipValue;
    private String transFlag;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getVipValue() {
        return vipValue;
    }

    public void setVipValue(int vipValue) {
        this.vipValue = vipValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTransFlag() {
        return transFlag;
    }

    public void setTransFlag(String transFlag) {
        this.transFlag = transFlag;
    }

}
