/*
 * Mutable holder for one object, which stays readable and replaceable through value.
 */
package com.torvenix.downframework.android.model;

public class ObjectBox {

    public Object value;

    public ObjectBox(Object value) {
        this.value = value;
    }
}
