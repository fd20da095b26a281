/*
 * The outer status and msg describe the query call, while payStatus inside content describes the
 * order. Check that content is not null before reading it.
 */
package com.melvoto.mvp.bean;

/**
 * 支付结果查询：payStatus 为 1 表示已支付。
 */
public class AtPayResultBean {
    private int status;
    private String msg;
    private Content content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String orderNo;
        private int payStatus;

        public int getPayStatus() {
            return payStatus;
        }
    }
}
