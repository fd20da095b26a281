package com.melvoto.mvp.bean;

/**
 * 购买完成，商品详情页应关闭。
 */
public class ActivityCloseBus {
}
