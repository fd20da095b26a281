/*
 * SQLiteOpenHelper for the database named by SD_DB_NAME at version SD_DB_VERSION. When the
 * database is first created, it runs one table-creation statement and logs the outcome. Its
 * upgrade hook does nothing.
 */
package com.torvenix.downframework.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pellanix.basecommonlib.utils.BmLogUtils;

public class SdCardDbHelper extends SQLiteOpenHelper {

    public static final String TAG = "SdCardDBHelper";

    /**
     * Public and not final. It is read only when a helper is constructed, so changing it affects
     * only helpers created afterwards.
     */
    public static String SD_DB_NAME = "sddb.db";

    public static int SD_DB_VERSION = 2;

    // 构造函数

    public SdCardDbHelper(Context context) {

        super(context, SD_DB_NAME, null, SD_DB_VERSION);

    }

    /**
     *
     * 创建表结构
     */

    @Override
    public void onCreate(SQLiteDatabase db) {

        BmLogUtils.e("SdCardDBHelper", "开始创建数据库表");

        // An SQLException from the statement is printed and logged, not rethrown, so opening the
        // database does not fail from here.
        try {

            db.execSQL("create table PovertyFamilyMumberListInfoTab (_id integer primary key autoincrement,name varchar(20),"
                    + "ID varchar(30),sex varchar（10）,relationship varchar(20)," +
                    "people varchar(10),educationDegree varchar(30)," +
                    "studentCondition varchar(30),healthCondition varchar(30)," +
                    "workAbility varchar(30),workCondition varchar(30)," +
                    "workTime varchar(30),isJoinVillageMedical integer(10),isJoinCityOrTownMedical integer(10))");

            BmLogUtils.e("SdCardDBHelper", "创建离线所需数据库表成功");

        } catch (SQLException e) {
            e.printStackTrace();
            BmLogUtils.e("SdCardDBHelper", "创建离线所需数据库表失败");
        }

    }

    /**
     * Empty, so moving from an older version to SD_DB_VERSION leaves the existing schema
     * untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
