/*
 * Stores a head icon as a row whose only column is the Long id key. A null id leaves the choice of
 * key to the database.
 */
package com.torvenix.pellanix.data.model.userinfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A head icon kept in the user database.
 */
@Entity
public class HeadIconEntity {
    @Id
    private Long id;

    public HeadIconEntity() {
    }

    public HeadIconEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
