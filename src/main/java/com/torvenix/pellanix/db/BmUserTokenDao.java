/*
 * Maps BmUserToken objects to the BM_USER_TOKEN table. The table has only a TOKEN text column and
 * a NOT NULL EXPIRES_IN integer, with no primary key. The key type is Void, so readKey, getKey and
 * updateKeyAfterInsert always return null and hasKey is always false. Rows can be written and
 * read, but no entity ever carries a key that identifies its row.
 */
package com.torvenix.pellanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvenix.pellanix.data.model.userinfo.BmUserToken;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BM_USER_TOKEN".
 */
public class BmUserTokenDao extends AbstractDao<BmUserToken, Void> {

    public static final String TABLENAME = "BM_USER_TOKEN";

    /**
     * Properties of entity BmUserToken.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Neither property is a key, since the fourth argument is false. The ordinals set the
         * column order used in createTable, in the bind slots and in the cursor reads.
         */
        public final static Property Token = new Property(0, String.class, "token", false, "TOKEN");
        public final static Property ExpiresIn = new Property(1, int.class, "expiresIn", false, "EXPIRES_IN");
    }

    public BmUserTokenDao(DaoConfig config) {
        super(config);
    }

    public BmUserTokenDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BM_USER_TOKEN\" (" + //
                "\"TOKEN\" TEXT ," + // 0: token
                "\"EXPIRES_IN\" INTEGER NOT NULL );"); // 1: expiresIn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BM_USER_TOKEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BmUserToken entity) {
        // Clearing first means a null token leaves slot 1 as NULL instead of the previous row's
        // token. expiresIn is an int and always binds to slot 2.
        stmt.clearBindings();

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(1, token);
        }

        stmt.bindLong(2, entity.getExpiresIn());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BmUserToken entity) {
        // Repeats the DatabaseStatement version for a raw SQLiteStatement instead of wrapping it.
        // Any change to the columns must therefore be made in both methods.
        stmt.clearBindings();

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(1, token);
        }

        stmt.bindLong(2, entity.getExpiresIn());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so the key is always null whatever the
        // cursor holds.
        return null;
    }

    @Override
    public BmUserToken readEntity(Cursor cursor, int offset) {
        BmUserToken entity = new BmUserToken( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // token
            cursor.getInt(offset + 1) // expiresIn
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BmUserToken entity, int offset) {
        entity.setToken(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExpiresIn(cursor.getInt(offset + 1));
    }

    @Override
    protected final Void updateKeyAfterInsert(BmUserToken entity, long rowId) {
        // Drops the SQLite row id of a new row, because the entity has no field to hold it.
        return null;
    }

    @Override
    public Void getKey(BmUserToken entity) {
        return null;
    }

    @Override
    public boolean hasKey(BmUserToken entity) {
        // The table has no primary key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
