/*
 * Two levels of status: the outer status of the reply, and payStatus inside the nested content,
 * which may be null.
 */
package com.torvenix.pellanix.data.cashflow;

/**
 * The state of a pay order.
 */
public class PayResultBean {
    private int status;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int payStatus;

        public int getPayStatus() {
            return payStatus;
        }
    }
}
