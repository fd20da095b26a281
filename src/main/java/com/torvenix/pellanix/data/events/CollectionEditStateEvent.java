/*
 * Immutable event with one flag set in the constructor: true enters edit mode and false leaves it.
 */
package com.torvenix.pellanix.data.events;

/**
 * Event switching the collection lists in or out of edit mode.
 */
public class CollectionEditStateEvent {
    private boolean edit;

    public CollectionEditStateEvent(boolean edit) {
        this.edit = edit;
    }

    public boolean isEdit() {
        return edit;
    }
}
