/*
 * Singleton accessor for the task_info table through TaskInfoDbHelper. init must be called with a
 * Context before any other method, because every operation opens the database through dbHelper.
 * Query results are mapped to TaskInfo by column position, and rows are filtered by app_id in
 * updates, lookups and deletes.
 */
package com.torvenix.downframework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pellanix.basecommonlib.utils.BmLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含 queryAll queryByAppId insert update 的 Dao
 */
public class TaskInfoDao {
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static TaskInfoDao instance;
    /**
     * Null until init runs.
     */
    private TaskInfoDbHelper dbHelper;

    /**
     * One shared list that each queryAll clears and refills. A list returned earlier therefore
     * changes on the next call.
     */
    List<TaskInfo> taskInfos = new ArrayList<>();

    private TaskInfoDao () {
    }

    public static TaskInfoDao getInstance() {
        if (instance == null) {
            instance = new TaskInfoDao();
        }
        return instance;
    }

    public void init(Context context) {
        dbHelper = new TaskInfoDbHelper(context);
    }

    /**
     * @return 数据库存储的所有内容
     */
    public List<TaskInfo> queryAll() {
        taskInfos.clear();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The first entry holds two comma-separated names, which the query joins into its select
        // list. Cursor positions 0 to 3 are therefore type, user_id, app_id, launch_times.
        String[] columns = {"type, user_id", "app_id", "launch_times"};
        //查询所得的结果集为cursor
        Cursor cursor = db.query(TaskInfoDbHelper.TABLE_NAME, columns, null, null, null, null, null);
        //移动指针,获取游标
        while (cursor.moveToNext()) {
            TaskInfo taskInfo = new TaskInfo();

            // Read by position in the select-list order. The table declares these columns as text,
            // and the cursor converts them to numbers.
            int type = cursor.getInt(0);
            long userId = cursor.getLong(1);
            long appId = cursor.getLong(2);
            long launch_times = cursor.getLong(3);

            taskInfo.setType(type);
            taskInfo.setUserId(userId);
            taskInfo.setAppId(appId);
            taskInfo.setLaunchTimes(launch_times);

            taskInfos.add(taskInfo);
        }
        cursor.close();
        return taskInfos;
    }

    public void insert(TaskInfo taskInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", taskInfo.getType());
        contentValues.put("user_id", taskInfo.getUserId());
        contentValues.put("app_id", taskInfo.getAppId());
        contentValues.put("launch_times", taskInfo.getLaunchTimes());
        // SQLiteDatabase.insert returns the new row id, or -1 on error. Because every column is
        // not null, a null userId, appId or launchTimes makes the insert fail.
        long result = db.insert(TaskInfoDbHelper.TABLE_NAME, null, contentValues);
        BmLogUtils.debug("BmTaskInfoDao", "insert result = " + result);
    }


    /**
     * 用于更新启动次数
     */
    public void updateLaunchTimes(TaskInfo taskInfo) {
        // Rewrites type and launch_times on every row whose app_id matches, and leaves user_id
        // alone. If no row matches, nothing changes.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        //创建ContentValues对象,相当于map集合,键为字段名,键值为操作的值
        ContentValues values = new ContentValues();
        values.put("type", taskInfo.getType());
        values.put("launch_times", taskInfo.getLaunchTimes());
        //更新对应id的数据
        db.update(TaskInfoDbHelper.TABLE_NAME, values, "app_id = ?", new String[]{String.valueOf(taskInfo.getAppId())});
    }

    /**
     * 根据 appId 查询对应的记录
     */
    public TaskInfo queryByAppId(Long appId) {
        // Never returns null: with no match it returns a fresh TaskInfo with null ids and type 0.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String columns[] = {"type", "user_id", "app_id", "launch_times"};
        String selection = "app_id = ?";
        String[] selectionArgs = {String.valueOf(appId)};
        Cursor cursor = db.query(TaskInfoDbHelper.TABLE_NAME, columns, selection, selectionArgs, null, null, null);

        TaskInfo taskInfo = new TaskInfo();

        // Only the first matching row is read, even if several share the app_id.
        if (cursor.moveToNext()) {
            int type = cursor.getInt(0);
            long userId = cursor.getLong(1);
            long finalAppId = cursor.getLong(2);
            long launch_times = cursor.getLong(3);

            taskInfo.setType(type);
            taskInfo.setUserId(userId);
            taskInfo.setAppId(finalAppId);
            taskInfo.setLaunchTimes(launch_times);
        }

        cursor.close();

        return taskInfo;
    }

    public void deleteByAppId(long appId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereClause = "app_id = ?";
        String[] whereArgs = {String.valueOf(appId)};
        // Removes every row with this app_id.
        db.delete(TaskInfoDbHelper.TABLE_NAME, whereClause, whereArgs);
    }

    public void close() {
        // Fetches the helper's database only to close it. A later call through dbHelper opens it
        // again.
        SQLiteDatabase db =  dbHelper.getWritableDatabase();

        if (db != null)
            db.close();
    }
}
