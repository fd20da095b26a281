/*
 * Event carrying one int id in a public field set at construction. It shares its simple name with
 * the database entity in appinfo, so imports must pick the right package.
 */
package com.torvenix.pellanix.data.model.messageCenter;

/**
 * Event telling the message centre which tab had a message read.
 */
public class MessageInfo {
    public int id;

    public MessageInfo(int id) {
        this.id = id;
    }
}
