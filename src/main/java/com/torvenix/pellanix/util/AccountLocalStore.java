/*
 * Keeps saved login accounts on the device in a SQLite table named user, and every value goes
 * through EncryptUtils.encrypt before it is written and through decrypt after it is read. The
 * database file sits under the external storage directory when write-storage permission is held,
 * and under the app's files directory otherwise; both use the same relative path and file name.
 * setContext must run before any other method, because every lazy open of the database reads the
 * stored Context. saveUser inserts or updates a row marked as logged in (status "1"), then sets
 * every other username to "0", which is how getCurrentUser and getAllUsers tell the current
 * account from past ones. When a database write throws, the same fields go to a SharedPreferences
 * file instead, and getCurrentUser reads that file when no row is marked as logged in.
 */
package com.torvenix.pellanix.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.pellanix.basecommonlib.utils.EncryptUtils;
import com.torvenix.pellanix.data.model.userinfo.SimpleUserLocalRecord;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 工具类：账号本地化存储
 */
public class AccountLocalStore {

    /**
     * Resolved once, at class load: the external storage path is used when its state is mounted,
     * and the fixed path shown is used otherwise.
     */
    private static final String storageRoot = Environment.getExternalStorageState()
            .equalsIgnoreCase(Environment.MEDIA_MOUNTED)
            ? Environment.getExternalStorageDirectory().getAbsolutePath()
            : "/mnt/sdcard";
    private static final String accountSaveName = "xhhboxaccountSave";
    /**
     * The directory that holds the database file and, on the reflective path, the preferences
     * file; it is built from storageRoot, so it stays fixed for the life of the process.
     */
    private static final String accountDir = storageRoot + File.separator + "bmsq" + File.separator + accountSaveName;
    /**
     * Each open and each preferences call checks this permission again rather than caching the
     * answer, so the location is chosen anew every time.
     */
    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String userTableName = "user";
    /**
     * Shared handle that most methods open lazily when it is null and then reuse; it is never
     * closed in this class, and it stays null when openDatabase fails.
     */
    private static SQLiteDatabase database;
    /**
     * Read by openDatabase and the preferences fallbacks; it is null until setContext runs.
     */
    private static Context appContext;

    /**
     * 保存Context
     *
     * @param context Context
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Context 是否尚未设置
     *
     * @return true 表示未设置
     */
    public static boolean isContextNull() {
        return appContext == null;
    }


    /**
     * 初始化SQLite数据库存储器
     * 如果还未创建user表，则同步创建
     */
    public static void initDatabase() {
        try {
            // If openDatabase returns null, the execSQL call below throws and the catch swallows
            // it, which leaves database null so a later call tries the lazy open again.
            database = openDatabase(appContext);
            // Every column is text and holds encrypted strings, loginStatus included, so queries
            // compare against the encrypted forms of "1" and "0" rather than the plain values.
            database.execSQL("create table if not exists " + userTableName + " ( " +
                    "_id integer primary key autoincrement, " +
                    "username text not null, " +
                    "password text not null, " +
                    "channel text not null, " +
                    "statistical text not null, " +
                    "token text not null, " +
                    "landingTime text not null, " +
                    "expires text not null, " +
                    "loginType text not null, " +
                    "loginStatus text not null)"); // 1:正在登录：0：未登录
            // create table if not exists leaves an existing table's columns untouched, so each
            // column is checked here and appended if it is absent.
            ensureColumn(database, userTableName, "username");
            ensureColumn(database, userTableName, "password");
            ensureColumn(database, userTableName, "channel");
            ensureColumn(database, userTableName, "statistical");
            ensureColumn(database, userTableName, "token");
            ensureColumn(database, userTableName, "landingTime");
            ensureColumn(database, userTableName, "expires");
            ensureColumn(database, userTableName, "loginType");
            ensureColumn(database, userTableName, "loginStatus");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 列不存在时向user表补充该列
     *
     * @param database  database
     * @param tableName tableName
     * @param column    column
     * @return 列是否原本已存在
     */
    private static boolean ensureColumn(final SQLiteDatabase database,
                                        final String tableName, final String column) {
        Cursor cursor = null;
        boolean exist = false;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the column names, so
            // getColumnIndex can test for the column without reading any data.
            cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            exist = cursor != null && cursor.getColumnIndex(column) != -1;
            if (!exist) {
                try {
                    // A column added here is plain text with no NOT NULL constraint, and a failed
                    // ALTER is swallowed.
                    database.execSQL(String.format("ALTER TABLE %s ADD %s %s", userTableName, column, "text"));
                } catch (final Throwable tr) {
                    // ignore
                }
            }
        } catch (final Throwable tr) {
            // ignore
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reports whether the column existed before this call, not whether it exists afterwards;
        // initDatabase ignores the result.
        return exist;
    }


    /**
     * 获取当前用户
     * 这个如果从数据库中取不到，就直接从xml中取 需要先判断有没有权限
     */
    public static SimpleUserLocalRecord getCurrentUser() {
        if (database == null) {
            database = openDatabase(appContext);
        }

        // Takes the first record of the reversed list, which is the last row the cursor returned
        // for the encrypted status "1".
        List<SimpleUserLocalRecord> userInfoList = queryUsersByLoginStatus("1"); // 根据当前的登录状态查询用户
        if (userInfoList != null && userInfoList.size() > 0) {
            return userInfoList.get(0);
        }
        // Reached when no row is marked as logged in or the database could not be opened; the
        // preferences copy is then returned in its place.
        return loadUser(appContext);
    }


    /**
     * Builds the where clause by putting the encrypted status inside quotes, so a row matches only
     * when encrypt gives the same output for the same input each time.
     */
    @SuppressLint("Recycle")
    private static List<SimpleUserLocalRecord> queryUsersByLoginStatus(String loginStatas) {
        if (database == null) {
            database = openDatabase(appContext);
        }
        List<SimpleUserLocalRecord> simpleUserList = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder sbSql = new StringBuilder();
            sbSql.append("select * from ");
            sbSql.append(userTableName);
            sbSql.append(" where loginStatus=");
            sbSql.append("'");
            sbSql.append(EncryptUtils.encrypt(loginStatas));
            sbSql.append("'");
            // This check runs after the lazy open, so a database that cannot be opened gives an
            // empty list instead of an exception.
            if (database == null) {
                return simpleUserList;
            }

            //1.查询user表，得到结果
            cursor = database.rawQuery(sbSql.toString(), null);
            //2.判断结果集
            if (cursor == null) {
                return simpleUserList;
            }

            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cursor.moveToFirst();
            // 循环遍历把数据放到simpleUserList
            while (!cursor.isAfterLast()) {
                SimpleUserLocalRecord simpleUser = new SimpleUserLocalRecord();
                // username, password and channel are read without an index check because the
                // create statement always defines them; the next four are guarded so rows still
                // load when those columns are absent. loginType and loginStatus are not copied
                // into the record.
                String username = cursor.getString(cursor.getColumnIndex("username"));
                simpleUser.setUsername(EncryptUtils.decrypt(username));  //解密账号
                String password = cursor.getString(cursor.getColumnIndex("password"));
                //解密密码
                simpleUser.setPassword(EncryptUtils.decrypt(password));
                String channel = cursor.getString(cursor.getColumnIndex("channel"));
                simpleUser.setChannel(EncryptUtils.decrypt(channel));  //渠道
                if (cursor.getColumnIndex("statistical") != -1) {
                    simpleUser.setStatistical(EncryptUtils.decrypt(cursor.getString(cursor.getColumnIndex("statistical"))));  //统计字段处理
                }
                if (cursor.getColumnIndex("token") != -1) {
                    simpleUser.setToken(EncryptUtils.decrypt(cursor.getString(cursor.getColumnIndex("token"))));  //token处理
                }
                if (cursor.getColumnIndex("landingTime") != -1) {
                    simpleUser.setLandingTime(EncryptUtils.decrypt(cursor.getString(cursor.getColumnIndex("landingTime"))));  //登录时间
                }
                if (cursor.getColumnIndex("expires") != -1) {
                    simpleUser.setExpires(EncryptUtils.decrypt(cursor.getString(cursor.getColumnIndex("expires"))));  //过期时间
                }
                simpleUserList.add(simpleUser);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // A read or decrypt failure ends the loop but keeps the records already collected.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (simpleUserList.size() > 0) {
            // Flips cursor order: rows read as A, B, C are returned as C, B, A.
            Collections.reverse(simpleUserList);
        }
        return simpleUserList;
    }


    /**
     * 获取所有用户
     *
     * @return 当前登录用户在前，其后为历史登录用户
     */
    public static List<SimpleUserLocalRecord> getAllUsers() {
        if (database == null) {
            database = openDatabase(appContext);
        }
        List<SimpleUserLocalRecord> usersList = new ArrayList<>();

        // 获取当前正在登陆的数据
        SimpleUserLocalRecord mCurrentSimpleUser = getCurrentUser();
        if (mCurrentSimpleUser != null) {
            usersList.add(mCurrentSimpleUser);
        }

        // 获取当前历史登录列表
        List<SimpleUserLocalRecord> userInfoList = queryUsersByLoginStatus("0");
        if (userInfoList != null && userInfoList.size() > 0) {
            usersList.addAll(userInfoList);
        }
        return usersList;
    }

    /**
     * 根据用户名删除
     */
    public static void deleteUser(String userName) {
        if (database == null) {
            database = openDatabase(appContext);
        }
        // Matches on the encrypted username, so a row is removed only when its stored value equals
        // encrypt(userName); the preferences copy is left as it is.
        database.delete(userTableName, "username = ?", new String[]{EncryptUtils.encrypt(userName)});
    }


    /**
     * 保存用户信息
     */
    public static void saveUser(String loginType, String username, String password,
                                String channel, String statistical, String token,
                                String landingTime, String expires) {
        // Filled only from an existing row found by the query below; an empty username on it is
        // what sends the call to insertUser instead of updateUser.
        SimpleUserLocalRecord simpleUser = new SimpleUserLocalRecord();
        if (database == null) {
            database = openDatabase(appContext);
        }

        // No row has been read at this point, so simpleUser's username is still empty and this
        // branch calls insertUser.
        if (database == null) {
            if (!TextUtils.isEmpty(simpleUser.getUsername())) {
                updateUser(loginType, username, password, channel, statistical, token, landingTime, expires);
            } else {
                insertUser(loginType, username, password, channel, statistical, token, landingTime, expires);
            }
            return;
        }
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select * from ");
            sb.append(userTableName);
            sb.append(" where username=?");
            // The username is encrypted before it is bound, because the column stores ciphertext.
            cursor = database.rawQuery(sb.toString(), new String[]{EncryptUtils.encrypt(username)});
            //2.判断结果集
            if (cursor != null) {
                //2.1有数据，封装成User对象
                cursor.moveToFirst();
                // When no row matches, moveToFirst finds nothing and this getString throws, so the
                // catch below, with simpleUser still blank, inserts the new user.
                String username1 = cursor.getString(cursor.getColumnIndex("username"));
                //解密账号
                simpleUser.setUsername(EncryptUtils.decrypt(username1));
                String password1 = cursor.getString(cursor.getColumnIndex("password"));
                //解密密码
                simpleUser.setPassword(EncryptUtils.decrypt(password1));
                String channel1 = cursor.getString(cursor.getColumnIndex("channel"));
                simpleUser.setChannel(EncryptUtils.decrypt(channel1));  //渠道
                if (cursor.getColumnIndex("statistical") != -1) {
                    simpleUser.setStatistical(EncryptUtils.decrypt(cursor.getString(cursor.getColumnIndex("statistical"))));  //统计字段处理
                }
                if (cursor.getColumnIndex("token") != -1) {
                    simpleUser.setToken(EncryptUtils.decrypt(cursor.getString(cursor.getColumnIndex("token"))));  //token处理
                }
                if (cursor.getColumnIndex("landingTime") != -1) {
                    simpleUser.setLandingTime(EncryptUtils.decrypt(cursor.getString(cursor.getColumnIndex("landingTime"))));  //登录时间
                }
                if (cursor.getColumnIndex("expires") != -1) {
                    simpleUser.setExpires(EncryptUtils.decrypt(cursor.getString(cursor.getColumnIndex("expires"))));  //过期时间
                }
                // An empty decrypted username means the matched row is not used as an existing
                // account.
                if (TextUtils.isEmpty(simpleUser.getUsername())) {
                    insertUser(loginType, username, password, channel, statistical, token, landingTime, expires);
                } else {
                    // An empty incoming password keeps the stored one; for example, saving with
                    // password "" and a new token still leaves the old password in the row.
                    String passwords = simpleUser.getPassword();
                    if (TextUtils.isEmpty(password)) {
                        password = passwords;
                    }
                    updateUser(loginType, username, password, channel, statistical, token, landingTime, expires);
                }
            } else {
                if (!TextUtils.isEmpty(simpleUser.getUsername())) {
                    updateUser(loginType, username, password, channel, statistical, token, landingTime, expires);
                } else {
                    insertUser(loginType, username, password, channel, statistical, token, landingTime, expires);
                }
            }
        } catch (Exception e) {
            // 查询不到该用户（或读取失败）时，按已读取到的信息插入或更新
            if (!TextUtils.isEmpty(simpleUser.getUsername())) {
                updateUser(loginType, username, password, channel, statistical, token, landingTime, expires);
            } else {
                insertUser(loginType, username, password, channel, statistical, token, landingTime, expires);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 向数据库里面保存一个数据
     */
    private static void insertUser(String loginType, String username, String password, String channel,
                                   String statistical, String token,
                                   String landingTime, String expires) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("username", EncryptUtils.encrypt(username)); //暗码保存
            // password is declared NOT NULL, so a null ciphertext is stored as an empty string
            // instead.
            if (EncryptUtils.encrypt(password) == null) {
                cv.put("password", "");
            } else {
                cv.put("password", EncryptUtils.encrypt(password)); //暗码保存
            }
            cv.put("channel", EncryptUtils.encrypt(channel)); //渠道
            cv.put("statistical", EncryptUtils.encrypt(statistical));  //统计字段处理
            cv.put("token", EncryptUtils.encrypt(token));  //TOKEN
            cv.put("landingTime", EncryptUtils.encrypt(landingTime));  //登录时间戳
            cv.put("expires", EncryptUtils.encrypt(expires));  //过期时间戳
            cv.put("loginType", EncryptUtils.encrypt(loginType));
            // The new row is marked as the logged-in account.
            cv.put("loginStatus", EncryptUtils.encrypt("1"));

            if (database == null) {
                database = openDatabase(appContext);
            }
            // With a null username nothing is inserted, and the status of other rows is left
            // unchanged.
            if (username != null) {
                database.insert(userTableName, null, cv);
                // After the insert, every other username is set to "0", so this account is the one
                // left marked "1".
                resetLoginStatus(username);
            }
        } catch (Throwable e) {
            // Any thrown error writes the same fields to preferences instead; loginType is not
            // part of that copy.
            saveToPreferences(appContext, username, password, channel, statistical, token, landingTime, expires);
        }
    }

    /**
     * 修改登录状态
     */
    private static void resetLoginStatus(String username) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("loginStatus", EncryptUtils.encrypt("0"));
            if (database == null) {
                database = openDatabase(appContext);
            }
            // Compares encrypted usernames, so every row whose stored username differs is set to
            // "0", and rows with this username keep their status.
            database.update(userTableName, cv, "username != ?", new String[]{EncryptUtils.encrypt(username)});
        } catch (Throwable e) {
            Log.i("janus_test", "updateLoginStatas: " + e.getMessage());
        }
    }


    /**
     * 如果已存在 那么  则更新SQLite表中的数据
     */
    private static void updateUser(String loginType, String username, String password,
                                   String channel, String statistical, String token,
                                   String landingTime, String expires) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("username", EncryptUtils.encrypt(username)); //暗码保存
            if (EncryptUtils.encrypt(password) == null) {
                cv.put("password", "");
            } else {
                cv.put("password", EncryptUtils.encrypt(password)); //暗码保存
            }
            cv.put("channel", EncryptUtils.encrypt(channel)); //渠道
            cv.put("statistical", EncryptUtils.encrypt(statistical));  //统计字段处理
            cv.put("token", EncryptUtils.encrypt(token));  //TOKEN
            cv.put("landingTime", EncryptUtils.encrypt(landingTime));  //登录时间戳
            cv.put("expires", EncryptUtils.encrypt(expires));  //过期时间戳
            cv.put("loginType", EncryptUtils.encrypt(loginType));
            cv.put("loginStatus", EncryptUtils.encrypt("1"));
            if (database == null) {
                database = openDatabase(appContext);
            }
            // Rewrites every column of the rows whose stored username matches and marks them "1";
            // the next line then sets the others to "0", the same as after an insert.
            database.update(userTableName, cv, "username = ?", new String[]{EncryptUtils.encrypt(username)});
            resetLoginStatus(username);
        } catch (Throwable e) {
            saveToPreferences(appContext, username, password, channel, statistical, token, landingTime, expires);
        }
    }

    /**
     * Returns the decrypted loginType of the first row marked "1", or "error" when the database is
     * unavailable or reading throws; for example, when no row is marked, getString fails on the
     * empty cursor and the method returns "error".
     */
    public static String getLoginType() {
        try {
            if (database == null) {
                database = openDatabase(appContext);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("select * from ");
            sb.append(userTableName);
            sb.append(" where loginStatus=");
            sb.append("'");
            sb.append(EncryptUtils.encrypt("1"));
            sb.append("'");
            String sql = sb.toString();
            Cursor cursor = null;
            if (database != null) {
                cursor = database.rawQuery(sql, null);
            }
            if (cursor != null) {
                //2.1有数据，取出登录类型
                cursor.moveToFirst();
                return EncryptUtils.decrypt(cursor.getString(cursor.getColumnIndex("loginType")));
            }
        } catch (Exception e) {
            Log.i("janus_test", "queryDBLoginType: " + e.getMessage());
        }
        return "error";
    }

    /**
     * 打开数据库
     */
    private static SQLiteDatabase openDatabase(Context context) {
        try {
            // Granted permission selects accountDir on external storage; otherwise the same
            // relative path under getFilesDir is used. Both hold a file of the same name.
            if (EasyPermissions.hasPermissions(context,
                    storagePermissions)) {
                File accountSave = new File(accountDir);
                if (!accountSave.exists()) {
                    // The result of mkdirs is not checked; if the directory is still missing, the
                    // open throws and the catch below turns that into a null return.
                    accountSave.mkdirs();
                }

                return SQLiteDatabase.openOrCreateDatabase(accountDir + File.separator + "bmuser_share.db", null);
            } else {
                String accountSaveDir = context.getFilesDir() + File.separator + "bmsq" + File.separator + accountSaveName;
                File accountSave = new File(accountSaveDir);
                if (!accountSave.exists()) {
                    accountSave.mkdirs();
                }
                return SQLiteDatabase.openOrCreateDatabase(accountSaveDir + File.separator + "bmuser_share.db", null);
            }
        } catch (Throwable e) {
            // 打开失败时返回null
        }
        // A null return means there is no database; callers either check for it or fail inside
        // their own catch blocks.
        return null;
    }


    // --------------------- SharedPreference ---------------------


    public static SimpleUserLocalRecord loadUser(Context context) {
        // Chooses the preferences location with the same permission check as openDatabase:
        // accountDir on external storage, or the app's normal preferences directory.
        if (EasyPermissions.hasPermissions(context,
                storagePermissions)) {
            return loadFromPreferencesReflective(context);
        } else {
            return loadFromPreferencesPlain(context);
        }
    }

    /**
     * 保存账号信息到Preferences文件中
     */
    public static void saveToPreferences(Context context, String username, String password, String channel,
                                         String statistical, String token,
                                         String landingTime, String expires) {
        if (EasyPermissions.hasPermissions(context,
                storagePermissions)) {
            saveToPreferencesReflective(context, username, password, channel, statistical, token, landingTime, expires);
        } else {
            saveToPreferencesPlain(context, username, password, channel, statistical, token, landingTime, expires);
        }
    }


    /**
     * xml文件保存数据
     *
     * @param context     上下文
     * @param username    用户名
     * @param password    密码
     * @param channel     渠道
     * @param statistical 统计
     * @param token       token
     */
    private static void saveToPreferencesReflective(Context context, String username, String password,
                                                    String channel, String statistical, String token,
                                                    String landingTime, String expires) {
        try {
            // mBase is the context that ContextWrapper wraps; its mPreferencesDir is swapped so
            // that getSharedPreferences resolves the file inside accountDir. If the context is not
            // built that way, the exception is logged and nothing is saved.
            Field field = ContextWrapper.class.getDeclaredField("mBase");
            field.setAccessible(true);
            //获取到ContextImpl对象
            Object obj = field.get(context);
            //获取到Context的mPreferencesDir属性
            field = obj.getClass().getDeclaredField("mPreferencesDir");
            field.setAccessible(true);
            //创建自定义路径
            File file = new File(accountDir);
            //如果SDCard上没有这个文件夹则创建
            if (!file.exists()) {
                file.mkdirs();
            }
            //修改mPreferencesDir属性
            Object oldDir = field.get(obj);
            // The directory is swapped only around the getSharedPreferences call; the finally
            // block restores it, so the app's other preferences keep their usual location even
            // when that call throws.
            field.set(obj, file);

            // 通过反射修改 获取 sharedPreferences路径结束
            // 获取SharedPreferences偏好设置文件操作对象，并设置属性值
            SharedPreferences sharedPreferences;
            try {
                sharedPreferences = context.getSharedPreferences(accountSaveName,
                        Context.MODE_APPEND);
            } finally {
                field.set(obj, oldDir);
            }
            // 获取编辑操作SharedPreferences 里面数据的Editer对象
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // 保存字符串类型信息
            editor.putString("username", EncryptUtils.encrypt(username));
            // Uses the same key names as the table columns, leaving out loginType and loginStatus;
            // commit writes synchronously before the method returns.
            editor.putString("password", EncryptUtils.encrypt(password));
            editor.putString("channel", EncryptUtils.encrypt(channel));
            editor.putString("statistical", EncryptUtils.encrypt(statistical));
            editor.putString("token", EncryptUtils.encrypt(token));
            editor.putString("landingTime", EncryptUtils.encrypt(landingTime));
            editor.putString("expires", EncryptUtils.encrypt(expires));
            // 把数据提交到文件中进行保存
            editor.commit();
        } catch (Exception e) {
            Log.e("SharedPreferencesUtil", "XML配置文件保存操作异常" + e.getMessage());
        }
    }


    /**
     * xml 文件中取出User对象
     *
     * @param context 上下文
     * @return user
     */
    private static SimpleUserLocalRecord loadFromPreferencesReflective(Context context) {
        // Any failure below replaces this with an empty record, so this path always returns an
        // object and never null.
        SimpleUserLocalRecord simpleUser = null;
        try {
            Field field = ContextWrapper.class.getDeclaredField("mBase");
            field.setAccessible(true);
            //获取到ContextImpl对象
            Object obj = field.get(context);
            //获取到Context的mPreferencesDir属性
            field = obj.getClass().getDeclaredField("mPreferencesDir");
            field.setAccessible(true);
            //创建自定义路径
            File file = new File(accountDir);
            //如果SDCard上没有这个文件夹则创建
            if (!file.exists()) {
                file.mkdirs();
            }
            //修改mPreferencesDir属性
            Object oldDir = field.get(obj);
            field.set(obj, file);

            SharedPreferences sharedPreferences;
            try {
                sharedPreferences = context.getSharedPreferences(accountSaveName,
                        Context.MODE_APPEND);
            } finally {
                field.set(obj, oldDir);
            }
            String username = sharedPreferences.getString("username", "");
            String password = sharedPreferences.getString("password", "");
            // Missing keys default to "" or, for channel, "default", and these defaults pass
            // through decrypt just like saved ciphertext.
            String channel = sharedPreferences.getString("channel", "default");
            String statistical = sharedPreferences.getString("statistical", "");
            String token = sharedPreferences.getString("token", "");
            String landingTime = sharedPreferences.getString("landingTime", "");
            String expires = sharedPreferences.getString("expires", "");
            simpleUser = new SimpleUserLocalRecord(EncryptUtils.decrypt(username),
                    EncryptUtils.decrypt(password),
                    EncryptUtils.decrypt(channel),
                    EncryptUtils.decrypt(statistical),
                    EncryptUtils.decrypt(token),
                    EncryptUtils.decrypt(landingTime),
                    EncryptUtils.decrypt(expires));
        } catch (Exception e) {
            simpleUser = new SimpleUserLocalRecord();
        }
        return simpleUser;
    }

    /**
     * xml文件保存账号数据
     */
    private static void saveToPreferencesPlain(Context context, String username, String password,
                                               String channel, String statistical, String token,
                                               String landingTime, String expires) {
        // No directory swap here: the file goes in the app's own preferences directory under the
        // same name and keys, so it is separate from the file the reflective writer uses.
        SharedPreferences sharedPreferences = context.getSharedPreferences(accountSaveName,
                Context.MODE_APPEND);
        // 获取编辑操作SharedPreferences 里面数据的Editer对象
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // 保存字符串类型信息
        editor.putString("username", EncryptUtils.encrypt(username));
        editor.putString("password", EncryptUtils.encrypt(password));
        editor.putString("channel", EncryptUtils.encrypt(channel));
        editor.putString("statistical", EncryptUtils.encrypt(statistical));
        editor.putString("token", EncryptUtils.encrypt(token));
        editor.putString("landingTime", EncryptUtils.encrypt(landingTime));
        editor.putString("expires", EncryptUtils.encrypt(expires));
        // 把数据提交到文件中进行保存
        editor.commit();
    }

    /**
     * xml文件取出账号数据
     */
    private static SimpleUserLocalRecord loadFromPreferencesPlain(Context context) {
        // Unlike the reflective loader, this one does not catch exceptions, so any failure reaches
        // the caller.
        SharedPreferences sharedPreferences = context.getSharedPreferences(accountSaveName,
                Context.MODE_APPEND);
        String username = sharedPreferences.getString("username", "");
        String password = sharedPreferences.getString("password", "");
        String channel = sharedPreferences.getString("channel", "default");
        String statistical = sharedPreferences.getString("statistical", "");
        String token = sharedPreferences.getString("token", "");
        String landingTime = sharedPreferences.getString("landingTime", "");
        String expires = sharedPreferences.getString("expires", "");
        return new SimpleUserLocalRecord(
                EncryptUtils.decrypt(username),
                EncryptUtils.decrypt(password),
                EncryptUtils.decrypt(channel),
                EncryptUtils.decrypt(statistical),
                EncryptUtils.decrypt(token),
                EncryptUtils.decrypt(landingTime),
                EncryptUtils.decrypt(expires));
    }
}
