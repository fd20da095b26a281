/*
 * Mutable holder for one string, which stays readable and replaceable through text.
 */
package com.torvenix.downframework.android.model;

public class StringBox {

    public String text;

    public StringBox(String text) {
        this.text = text;
    }
}
