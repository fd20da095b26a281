/*
 * Stores a login result as a row holding only its Long id key. The key is boxed so that it can be
 * null before the row is first inserted.
 */
package com.torvenix.pellanix.data.model.userinfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A login result kept in the user database.
 */
@Entity
public class LoginResultEntity {
    @Id
    private Long id;

    public LoginResultEntity() {
    }

    public LoginResultEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
