/*
 * Stores one message row in the local database through greenDAO, and the row holds nothing but its
 * Long key.
 */
package com.torvenix.pellanix.data.model.appinfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A message kept in the user database.
 */
@Entity
public class MessageInfo {
    /**
     * The key is a boxed Long rather than a long, so a new row can carry null until the database
     * assigns a key on insert.
     */
    @Id
    private Long id;

    public MessageInfo() {
    }

    public MessageInfo(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
