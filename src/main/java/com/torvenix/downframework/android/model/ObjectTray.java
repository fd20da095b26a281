/*
 * Mutable holder for one object, which stays readable and replaceable through value.
 */
package com.torvenix.downframework.android.model;

public class ObjectTray {

    public Object value;

    public ObjectTray(Object value) {
        this.value = value;
    }
}
