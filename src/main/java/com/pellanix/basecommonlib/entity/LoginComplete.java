/*
 * Event object carrying one public, mutable flag set at construction.
 */
package com.pellanix.basecommonlib.entity;

/**
 * 登录完成的事件。
 */
public class LoginComplete {
    public boolean complete;

    public LoginComplete(boolean complete) {
        this.complete = complete;
    }
}
