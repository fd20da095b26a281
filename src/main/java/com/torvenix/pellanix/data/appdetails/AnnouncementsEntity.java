/*
 * Serializable holder of an announcement's id and title, exposed through getters only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * An announcement shown on the app detail page.
 */
public class AnnouncementsEntity implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
