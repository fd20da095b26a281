/*
 * Carries a status code and message text, both read-only.
 */
package com.torvenix.pellanix.data.model;

/**
 * A plain reply.
 */
public class Message {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
