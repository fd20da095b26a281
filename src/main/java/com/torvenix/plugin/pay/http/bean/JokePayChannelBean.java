package com.torvenix.plugin.pay.http.bean;

import java.util.List;

/**
 * The pay plugin's list of pay channels: each with its name, mode (Alipay, WeChatPay, ...) and button text.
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

        public String getName() {
            return name;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getPayButtonName() {
            return payButtonName;
        }
    }
}
