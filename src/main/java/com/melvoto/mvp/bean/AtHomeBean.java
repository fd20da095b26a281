/*
 * A read-only market row whose getters return the raw fields. Keys missing from the JSON come back
 * as 0 or null, so display code must handle a null title, thumbnail, orderNo or time string.
 */
package com.melvoto.mvp.bean;

/**
 * 交易市场的一条商品：在售时显示价格与上架时间，成交后显示成交金额与成交时间。金额单位为分。
 */
public class AtHomeBean {
    private int id;
    private int goodsId;
    /**
     * userId and buyUserId are long while id and goodsId are int, so only the user fields can hold
     * values above 2147483647.
     */
    private long userId;
    private long buyUserId;
    private String gameName;
    private String tradeTitle;
    private String thumbnail;
    /**
     * price and amount are separate long fen values; a price of 1999 stands for 19.99.
     */
    private long price;
    private long amount;
    /**
     * shelvesTime and clinchTime are text as sent, so no date parsing happens here.
     */
    private String shelvesTime;
    private String clinchTime;
    private String orderNo;

    public int getId() {
        return id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public long getUserId() {
        return userId;
    }

    public long getBuyUserId() {
        return buyUserId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getTradeTitle() {
        return tradeTitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getPrice() {
        return price;
    }

    public long getAmount() {
        return amount;
    }

    public String getShelvesTime() {
        return shelvesTime;
    }

    public String getClinchTime() {
        return clinchTime;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
