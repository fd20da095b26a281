/*
 * Event that carries a single gift count, fixed when the event is built.
 */
package com.torvenix.pellanix.data.eventbus;

public class GiftCountEvent {
    private int count;

    public GiftCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
