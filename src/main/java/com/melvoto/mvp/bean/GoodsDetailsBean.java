/*
 * A read-only detail of one item. price is a long fen value, so 12800 stands for 128.00. The
 * screenshot list is null, not empty, when the response omits it, so loops over it must check
 * first.
 */
package com.melvoto.mvp.bean;

import java.util.List;

/**
 * 商品详情：标题、游戏、价格（分）、截图与所属小号的信息。
 */
public class GoodsDetailsBean {
    private int id;
    private String tradeTitle;
    private String gameName;
    private String productDesc;
    private String gameServiceInfo;
    private long price;
    private List<ImageBean> goodsScreenshotsList;

    public int getId() {
        return id;
    }

    public String getTradeTitle() {
        return tradeTitle;
    }

    public String getGameName() {
        return gameName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getGameServiceInfo() {
        return gameServiceInfo;
    }

    public long getPrice() {
        return price;
    }

    public List<ImageBean> getGoodsScreenshotsList() {
        return goodsScreenshotsList;
    }
}
