/*
 * Mutable holder for four URL strings and an integer goodsType, each with a plain getter and
 * setter; nothing is checked or derived.
 */
package com.torvenix.welfare.bean;

public class CheckReceiveBean {
    /**
     * String fields stay null until set.
     */
    private String explainVideoImgUrl;
    private String explainVideoUrl;
    private String floatBallUrl;
    /**
     * An unset goodsType reads as 0, the int default, so 0 cannot be told apart from a missing
     * value.
     */
    private int goodsType;
    private String popupImgUrl;

    public String getExplainVideoImgUrl() {
        return explainVideoImgUrl;
    }

    public void setExplainVideoImgUrl(String explainVideoImgUrl) {
        this.explainVideoImgUrl = explainVideoImgUrl;
    }

    public String getExplainVideoUrl() {
        return explainVideoUrl;
    }

    public void setExplainVideoUrl(String explainVideoUrl) {
        this.explainVideoUrl = explainVideoUrl;
    }

    public String getFloatBallUrl() {
        return floatBallUrl;
    }

    public void setFloatBallUrl(String floatBallUrl) {
        this.floatBallUrl = floatBallUrl;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public String getPopupImgUrl() {
        return popupImgUrl;
    }

    public void setPopupImgUrl(String popupImgUrl) {
        this.popupImgUrl = popupImgUrl;
    }
}
