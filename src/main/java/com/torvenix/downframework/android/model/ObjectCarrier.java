/*
 * Mutable holder for one object, which stays readable and replaceable through value.
 */
package com.torvenix.downframework.android.model;

public class ObjectCarrier {

    public Object value;
    public ObjectCarrier(Object value) {
        this.value = value;
    }
}
