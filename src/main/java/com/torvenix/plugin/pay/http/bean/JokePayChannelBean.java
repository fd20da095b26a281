package com.torvenix.plugin.pay.http.bean;

/**
 * The pay plugin's list of pay channels.
 */
public class JokePayChannelBean {

    /** One pay channel: its mode (Alipay, WeChatPay, ...) and the name on its button. */
    public static class PayChannelBean {
        private String paymentMode;
        private String payButtonName;

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getPayButtonName() {
            return payButtonName;
        }
    }
}
