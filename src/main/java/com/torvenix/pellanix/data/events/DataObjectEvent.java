/*
 * Carries a status, a message and a type as public fields. The constructor sets them, but any
 * holder can still write to them.
 */
package com.torvenix.pellanix.data.events;

/**
 * Result of an account request: status, server message and the kind of request.
 */
public class DataObjectEvent {
    public int status;
    public String msg;
    public int type;

    public DataObjectEvent(int status, String msg, int type) {
        this.status = status;
        this.msg = msg;
        this.type = type;
    }
}
