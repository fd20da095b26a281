/*
 * Mutable holder for one object, which stays readable and replaceable through value.
 */
package com.torvenix.downframework.android.model;

public class ObjectSlot {

    public Object value;

    public ObjectSlot(Object value) {
        this.value = value;
    }
}
