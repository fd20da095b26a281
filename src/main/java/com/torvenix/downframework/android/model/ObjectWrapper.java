/*
 * Mutable holder for one object, which stays readable and replaceable through value.
 */
package com.torvenix.downframework.android.model;

public class ObjectWrapper {

    public Object value;


    public ObjectWrapper(Object value) {
        this.value = value;

    }
}
