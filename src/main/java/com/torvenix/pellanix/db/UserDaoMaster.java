/*
 * Defines the user database schema as eight greenDAO DAOs. It can create or drop all of their
 * tables and builds sessions from a shared map of DAO configurations. BaseOpenHelper ties the
 * file's version to SCHEMA_VERSION and creates all tables on first open. DropAllOpenHelper
 * rebuilds the schema from scratch on any version change. openSession goes through
 * DropAllOpenHelper, unlike callers that supply their own helper.
 */
package com.torvenix.pellanix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3708010): knows all DAOs.
 */
public class UserDaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers pass this value to SQLite as the database version. When it differs from the
     * version stored in the file, onUpgrade runs instead of onCreate.
     */
    public static final int SCHEMA_VERSION = 3708010;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each statement skips tables that already exist, so migration code
        // can call this safely on a partly built database. With false, as onCreate uses it, an
        // existing table makes the statement fail.
        AppShareInfoDao.createTable(db, ifNotExists);
        MessageInfoDao.createTable(db, ifNotExists);
        CollectedEntityDao.createTable(db, ifNotExists);
        SearchEntityDao.createTable(db, ifNotExists);
        BmUserTokenDao.createTable(db, ifNotExists);
        HeadIconEntityDao.createTable(db, ifNotExists);
        LoginResultEntityDao.createTable(db, ifNotExists);
        SimpleSysUserDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppShareInfoDao.dropTable(db, ifExists);
        MessageInfoDao.dropTable(db, ifExists);
        CollectedEntityDao.dropTable(db, ifExists);
        SearchEntityDao.dropTable(db, ifExists);
        BmUserTokenDao.dropTable(db, ifExists);
        HeadIconEntityDao.dropTable(db, ifExists);
        LoginResultEntityDao.dropTable(db, ifExists);
        SimpleSysUserDao.dropTable(db, ifExists);
    }

    /**
     * Subclasses only have to decide what an upgrade does. Creating a fresh database is fixed
     * here.
     */
    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs only when the database file has no tables yet. Passing false is fine because
         * nothing can exist at that point.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * Because this goes through DropAllOpenHelper, opening a database left by an older schema
     * version deletes all of its rows.
     */
    public static UserDaoSession openSession(Context context, String name) {
        DropAllOpenHelper helper = new DropAllOpenHelper(context, name);
        Database db = helper.getWritableDb();
        UserDaoMaster master = new UserDaoMaster(db);
        return master.createSession();
    }

    /**
     * WARNING: Drops all table on Upgrade!
     */
    public static class DropAllOpenHelper extends BaseOpenHelper {
        public DropAllOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DropAllOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Dropping with ifExists true tolerates tables missing from the old file. Calling onCreate
         * afterwards recreates every table empty, so all stored data is lost whatever oldVersion
         * was.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Wraps a plain Android database in greenDAO's StandardDatabase so the constructor below can
     * treat both kinds of handle the same way.
     */
    public UserDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Registering every DAO class fills daoConfigMap, and each session later clones its
     * configuration from that map. A DAO left out here would make the session constructor fail on
     * a null lookup.
     */
    public UserDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AppShareInfoDao.class);
        registerDaoClass(MessageInfoDao.class);
        registerDaoClass(CollectedEntityDao.class);
        registerDaoClass(SearchEntityDao.class);
        registerDaoClass(BmUserTokenDao.class);
        registerDaoClass(HeadIconEntityDao.class);
        registerDaoClass(LoginResultEntityDao.class);
        registerDaoClass(SimpleSysUserDao.class);
    }

    /**
     * The Session identity scope caches loaded entities per session, so loading the same key twice
     * returns the same object until the scope is cleared.
     */
    public UserDaoSession createSession() {
        return new UserDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public UserDaoSession createSessionWithScope(IdentityScopeType scopeType) {
        return new UserDaoSession(db, scopeType, daoConfigMap);
    }

    /**
     * These overrides let the generic AbstractDaoMaster API return the typed UserDaoSession.
     */
    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType scopeType) {
        return createSessionWithScope(scopeType);
    }
}
