/*
 * Keeps one process-wide handle to the user database. It opens the file through
 * MigratingOpenHelper, so an upgrade migrates data rather than dropping tables, and creates one
 * shared DAO session. init must run before either getter, or the getters return null.
 */
package com.torvenix.pellanix.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

public class UserDatabaseManager {

    private MigratingOpenHelper helper;
    private UserDaoMaster daoMaster;
    private UserDaoSession daoSession;
    private SQLiteDatabase database;

    private static final String DB_NAME = "bamen_user.db";

    /**
     * The holder class is loaded only on first getInstance call, giving lazy, thread-safe creation
     * without locking.
     */
    private static class InstanceHolder {
        private static final UserDatabaseManager INSTANCE = new UserDatabaseManager();
    }

    private UserDatabaseManager() {
    }

    public static final UserDatabaseManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Opening a writable database creates the file, or runs the helper's onCreate or onUpgrade,
     * before any session exists. Calling init again replaces the helper, database and session.
     */
    public void init(Application application) {
        helper = new MigratingOpenHelper(application, DB_NAME, null);
        database = helper.getWritableDatabase();
        daoMaster = new UserDaoMaster(database);
        daoSession = daoMaster.createSession();
    }

    /**
     * The same session is handed to all callers, so they share its entity caches.
     */
    public UserDaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
