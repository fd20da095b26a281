/*
 * Maps LoginResultEntity objects, holding just a nullable Long id, to the one-column
 * LOGIN_RESULT_ENTITY table for greenDAO's AbstractDao. createTable and dropTable are the static
 * schema steps used when a session or migration builds the database. The instance methods bind and
 * read the id at column index 0 and copy the assigned rowid back after an insert.
 */
package com.torvenix.pellanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvenix.pellanix.data.model.userinfo.LoginResultEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOGIN_RESULT_ENTITY".
 */
public class LoginResultEntityDao extends AbstractDao<LoginResultEntity, Long> {

    public static final String TABLENAME = "LOGIN_RESULT_ENTITY";

    /**
     * Properties of entity LoginResultEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 links field id to column _id and flags it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public LoginResultEntityDao(DaoConfig config) {
        super(config);
    }

    public LoginResultEntityDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists true keeps an existing table rather than failing.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_RESULT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_RESULT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginResultEntity entity) {
        // Clears earlier bindings, since the same statement serves many inserts.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite pick the rowid, because _id is an INTEGER PRIMARY
        // KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginResultEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks the first column of this entity within the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LoginResultEntity readEntity(Cursor cursor, int offset) {
        LoginResultEntity entity = new LoginResultEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LoginResultEntity entity, int offset) {
        // Refreshes an existing object in place instead of making a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(LoginResultEntity entity, long rowId) {
        // Stores the rowid SQLite assigned, so the entity's key is set after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LoginResultEntity entity) {
        // Returns null for a null entity; hasKey below needs a non-null one.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoginResultEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
