/*
 * Caption text, with a gravity that stays -1 unless the two-argument constructor sets it.
 */
package com.torvenix.pellanix.widget.noviceGuide.model;

/**
 * 说明
 */
public class Caption {
    public String text;
    public int gravity = -1;

    public Caption(String text) {
        this.text = text;
    }

    public Caption(String text, int gravity) {
        this.text = text;
        this.gravity = gravity;
    }

}
