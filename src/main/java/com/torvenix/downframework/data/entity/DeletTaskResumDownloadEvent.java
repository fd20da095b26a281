/*
 * EventBus message carrying one untyped payload, which receivers cast back to AppInfo.
 */
package com.torvenix.downframework.data.entity;

/**
 * Posted when a task cancelled by its delete is to be downloaded again; object is its AppInfo.
 */
public class DeletTaskResumDownloadEvent {

    public Object object;

    public DeletTaskResumDownloadEvent(Object object) {
        this.object = object;
    }
}
