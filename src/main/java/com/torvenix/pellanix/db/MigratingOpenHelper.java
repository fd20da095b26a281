/*
 * Opens the user database at the schema version fixed by UserDaoMaster and replaces its upgrade
 * path. Instead of dropping everything, onUpgrade hands the work to DatabaseMigrationHelper.
 */
package com.torvenix.pellanix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class MigratingOpenHelper extends UserDaoMaster.BaseOpenHelper {


    public MigratingOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * 升级数据库，直接重写方法，使用自己的升级逻辑
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The listener lets the migration helper create and drop tables through UserDaoMaster
        // without knowing the DAO list itself. The class list names the same eight DAOs that
        // UserDaoMaster registers, so any new entity must be added here as well as there.
        DatabaseMigrationHelper.migrate(db, new DatabaseMigrationHelper.MigrationListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                UserDaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                UserDaoMaster.dropAllTables(db, ifExists);
            }

        }, BmUserTokenDao.class, CollectedEntityDao.class, HeadIconEntityDao.class, LoginResultEntityDao.class, MessageInfoDao.class, SearchEntityDao.class, SimpleSysUserDao.class, AppShareInfoDao.class);
    }
}
