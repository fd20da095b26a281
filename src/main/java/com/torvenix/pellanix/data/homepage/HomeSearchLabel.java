/*
 * Read-only label with an int id, a display name and a separate tag name string.
 */
package com.torvenix.pellanix.data.homepage;

/**
 * A label of the search page.
 */
public class HomeSearchLabel {
    private int id;
    private String name;
    private String tagName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTagName() {
        return tagName;
    }
}
