/*
 * Wraps one GoodsDetailsBean; getGoodsDetails returns null when the response lacks it.
 */
package com.melvoto.mvp.bean;

/**
 * 商品详情接口的内容。
 */
public class CommodityBean {
    private GoodsDetailsBean goodsDetails;

    public GoodsDetailsBean getGoodsDetails() {
        return goodsDetails;
    }
}
