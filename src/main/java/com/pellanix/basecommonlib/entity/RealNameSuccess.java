/*
 * Event carrying one final flag fixed at construction; no getter exposes the flag.
 */
package com.pellanix.basecommonlib.entity;

/**
 * 实名认证结果的事件。
 */
public class RealNameSuccess {
    private final boolean success;

    public RealNameSuccess(boolean success) {
        this.success = success;
    }
}
