/*
 * Describes one member privilege returned by getPriviteInfo as a list. Gson fills it by field
 * name, and the accessors store and return values unchanged.
 */
package com.torvenix.membercenter.bean;

public class PriviteInfoBean {
    private String code ;
    private String desc  ;
    /**
     * Both image fields are stored as plain strings with no checks.
     */
    private String detailImgUrl ;
    private String icon  ;
    private String privilegeName  ;
    /**
     * Defaults to 0 when the key is missing.
     */
    private int vipLevel  ;

    /**
     * The empty constructor lets an instance be built and then filled through setters.
     */
    public PriviteInfoBean() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDetailImgUrl() {
        return detailImgUrl;
    }

    public void setDetailImgUrl(String detailImgUrl) {
        this.detailImgUrl = detailImgUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public void setPrivilegeName(String privilegeName) {
        this.privilegeName = privilegeName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
