package com.torvenix.plugin.pay.http.bean;

import java.util.List;

/**
 * The pay plugin's list of pay channels: each with its name, mode (Alipay, WeChatPay, ...), button
 * text, discount (shown as "8.5折" when above 0) and pay type, the way the plugin pays through it
 * (appalipay for the Alipay app, wapappwmalipay and wapappwmwechatpay for the H5 cashier).
 */
public class JokePayChannelBean {
    private int status;
    private String msg;
    private List<PayChannelBean> content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<PayChannelBean> getContent() {
        return content;
    }

    public static class PayChannelBean {
        private String name;
        private String paymentMode;
        private String payButtonName;
        private double discount;
        private String payType;

        public String getName() {
            return name;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getPayButtonName() {
            return payButtonName;
        }

        public double getDiscount() {
            return discount;
        }

        public String getPayType() {
            return payType;
        }
    }
}
