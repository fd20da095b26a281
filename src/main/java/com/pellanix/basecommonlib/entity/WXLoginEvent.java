/*
 * The code is final, so each new authorization result needs a new event instance.
 */
package com.pellanix.basecommonlib.entity;

/**
 * 微信授权回调的事件，带授权 code。
 */
public class WXLoginEvent {
    private final String code;

    public WXLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
