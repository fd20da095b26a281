package com.torvenix.plugin.pay.http.bean;

/**
 * The pay platform's answer for an order and a pay channel: the H5 cashier address for the wap
 * channels, the signed order string for the Alipay app.
 */
public class JokeOrderInfoBean {
    private int status;
    private String msg;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String orderNo;
        private String payUrl;
        private String orderInfo;

        public String getOrderNo() {
            return orderNo;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getOrderInfo() {
            return orderInfo;
        }
    }
}
