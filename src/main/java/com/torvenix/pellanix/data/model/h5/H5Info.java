/*
 * Holds only the message string of a report reply, which is null until filled.
 */
package com.torvenix.pellanix.data.model.h5;

/**
 * The reply to a web page report.
 */
public class H5Info {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
