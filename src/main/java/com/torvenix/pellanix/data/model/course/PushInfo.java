/*
 * Event carrying one client id, set at construction; the field is public and can be reassigned.
 */
package com.torvenix.pellanix.data.model.course;

/**
 * Event carrying the push client id.
 */
public class PushInfo {
    public String pushClientId;

    public PushInfo(String pushClientId) {
        this.pushClientId = pushClientId;
    }
}
