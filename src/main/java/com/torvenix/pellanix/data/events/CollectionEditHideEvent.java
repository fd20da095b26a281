/*
 * Immutable event with two values fixed in the constructor: whether to hide, and an int type that
 * tells events apart.
 */
package com.torvenix.pellanix.data.events;

/**
 * Event telling the collection page whether to hide its edit button.
 */
public class CollectionEditHideEvent {
    private boolean needHide;
    private int type;

    public CollectionEditHideEvent(boolean needHide, int type) {
        this.needHide = needHide;
        this.type = type;
    }

    public boolean isNeedHide() {
        return needHide;
    }

    public int getType() {
        return type;
    }
}
