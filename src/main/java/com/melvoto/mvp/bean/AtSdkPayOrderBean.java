/*
 * Has public fields and no getters. content is null when the response has no content object, so
 * readers must check it before taking orderNo or signature.
 */
package com.melvoto.mvp.bean;

/**
 * 创建的支付订单：订单号、平台币订单号，以及交给支付插件的回调地址、附加数据与签名。
 */
public class AtSdkPayOrderBean {
    public int status;
    public String msg;
    public Content content;

    public static class Content {
        public String orderNo;
        public String bmbOrderNo;
        public String notifyUrl;
        public String attach;
        public String appId;
        public String signature;
    }
}
