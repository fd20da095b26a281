/*
 * Stores a short user record as a database row keyed by a boxed Long id. The id stays null until
 * the row gets its key.
 */
package com.torvenix.pellanix.data.model.userinfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A short user record (also a table of the user database).
 */
@Entity
public class SimpleSysUser {
    @Id
    private Long id;

    public SimpleSysUser() {
    }

    public SimpleSysUser(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
