/*
 * Built with an int type. received starts false and is set afterwards through its setter, so a new
 * event reads as not received until it is marked.
 */
package com.torvenix.pellanix.data.eventbus;

/**
 * Event telling the gift lists that a gift was claimed on the detail page.
 */
public class ReceiveGiftEvent {
    private int type;
    private boolean received;

    public ReceiveGiftEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }
}
