/*
 * Defines the taskinfo.db database, version 1, with the task_info table that TaskInfoDao reads and
 * writes. Every data column is declared text not null, so a row missing any value is rejected.
 */
package com.torvenix.downframework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskInfoDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "taskinfo.db";
    public static final String TABLE_NAME = "task_info";
    public static int DB_VERSION = 1;

    /**
     * "if not exists" keeps this statement harmless if the table is already present.
     */
    private static String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME + " ( "
            +"_id integer primary key autoincrement, "
            + "type text not null, "
            + "user_id text not null, "
            + "app_id text not null, "
            + "launch_times text not null)";

    public TaskInfoDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Empty, so a version bump would keep the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
