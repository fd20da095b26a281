/*
 * Public-field holder with status, message and a nested content block of order numbers, app id,
 * notify URL and signature; attach defaults to "" rather than null.
 */
package com.pellanix.basecommonlib.entity;

import java.io.Serializable;

public class SdkPayOrderBean implements Serializable {
    public int status;
    public String msg;
    public ContentBean content;

    public static class ContentBean {
        public String attach = "";
        public String appId;
        public String notifyUrl;
        public String signature;
        public String bmbOrderNo;
        public String orderNo;
    }
}
