/*
 * Serializable tag of an app, holding an id, a display name and a color string, read through
 * getters only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A tag of an app.
 */
public class TagsEntity implements Serializable {
    private int id;
    private String name;
    private String color;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
