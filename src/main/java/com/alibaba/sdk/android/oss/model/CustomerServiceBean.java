/*
 * Holds three strings that only deserialisation fills. The one-letter getters are the only
 * readers: a returns key, b returns type and c returns qq.
 */
package com.alibaba.sdk.android.oss.model;

/**
 * The customer-service entry of the "yy_qq_info" config (filed by the decompiler under this
 * package): its type ("group", "enterprise", else a personal chat), the group or enterprise key,
 * and the personal chat number.
 */
public class CustomerServiceBean {
    private String type;
    private String key;
    private String qq;

    /** The group or enterprise key. */
    public String a() {
        return key;
    }

    /** The type: "group", "enterprise", or another value for a personal chat. */
    public String b() {
        return type;
    }

    /** The personal chat number. */
    public String c() {
        return qq;
    }
}
