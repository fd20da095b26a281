/*
 * Stores one search word as a greenDAO row whose String key is the whole record.
 */
package com.torvenix.pellanix.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A saved search word (a table of the user database); the word is the key, so saving it again replaces it.
 */
@Entity
public class SearchEntity {
    /**
     * The key is the word itself, and case and spacing count, so "Chess" and "chess" are two rows.
     */
    @Id
    private String key;

    public SearchEntity() {
    }

    public SearchEntity(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
