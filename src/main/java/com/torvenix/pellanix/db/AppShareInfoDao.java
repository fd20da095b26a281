/*
 * Maps AppShareInfo objects to the APP_SHARE_INFO table and back through greenDAO's AbstractDao.
 * Each Properties ordinal is used in four places: the column's position in createTable, its bind
 * slot minus one in bindValues, and its cursor index minus the offset in both readEntity methods.
 * All four must therefore change together. Inserts go through bindValues, and when the id was
 * null, updateKeyAfterInsert writes back the row id that SQLite assigns. Reads go through readKey
 * and the two readEntity methods, which either build a new object or refill an existing one.
 */
package com.torvenix.pellanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvenix.pellanix.data.appshare.AppShareInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_SHARE_INFO".
 */
public class AppShareInfoDao extends AbstractDao<AppShareInfo, Long> {

    /**
     * The table name used by queries. It must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "APP_SHARE_INFO";

    /**
     * Properties of entity AppShareInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only key column. Because _id is INTEGER PRIMARY KEY, it aliases the
         * SQLite rowid, so the database supplies its value when none is set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Version = new Property(3, String.class, "version", false, "VERSION");
        public final static Property VersionCode = new Property(4, int.class, "versionCode", false, "VERSION_CODE");
        public final static Property PackageName = new Property(5, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property UploadImgIcon = new Property(6, String.class, "uploadImgIcon", false, "UPLOAD_IMG_ICON");
        public final static Property Introduction = new Property(7, String.class, "introduction", false, "INTRODUCTION");
        public final static Property ApkObjectKey = new Property(8, String.class, "apkObjectKey", false, "APK_OBJECT_KEY");
        public final static Property Size = new Property(9, long.class, "size", false, "SIZE");
        public final static Property Signature = new Property(10, String.class, "signature", false, "SIGNATURE");
        public final static Property Features = new Property(11, String.class, "features", false, "FEATURES");
        public final static Property Identification = new Property(12, String.class, "identification", false, "IDENTIFICATION");
        public final static Property AppId = new Property(13, int.class, "appId", false, "APP_ID");
    }

    public AppShareInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Hands the session to AbstractDao; the one-argument constructor passes none.
     */
    public AppShareInfoDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left as it is instead of making the
        // statement fail. The column order here must match the Property ordinals.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_SHARE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"NAME\" TEXT ," + // 2: name
                "\"VERSION\" TEXT ," + // 3: version
                "\"VERSION_CODE\" INTEGER NOT NULL ," + // 4: versionCode
                "\"PACKAGE_NAME\" TEXT ," + // 5: packageName
                "\"UPLOAD_IMG_ICON\" TEXT ," + // 6: uploadImgIcon
                "\"INTRODUCTION\" TEXT ," + // 7: introduction
                "\"APK_OBJECT_KEY\" TEXT ," + // 8: apkObjectKey
                "\"SIZE\" INTEGER NOT NULL ," + // 9: size
                "\"SIGNATURE\" TEXT ," + // 10: signature
                "\"FEATURES\" TEXT ," + // 11: features
                "\"IDENTIFICATION\" TEXT ," + // 12: identification
                "\"APP_ID\" INTEGER NOT NULL );"); // 13: appId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_SHARE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppShareInfo entity) {
        // Clears the previous row's values first, because the statement is reused. A null field
        // below binds nothing, and that slot must end up NULL rather than holding a stale value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Bind slots are one-based, so Property ordinal n goes to slot n+1. A null id leaves slot
        // 1 as NULL, which lets SQLite pick the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // userId, versionCode, size and appId are primitives, so they are bound without a null
        // check, which matches their NOT NULL columns. versionCode and appId widen from int to
        // long.
        stmt.bindLong(2, entity.getUserId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }

        stmt.bindLong(5, entity.getVersionCode());

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(6, packageName);
        }

        String uploadImgIcon = entity.getUploadImgIcon();
        if (uploadImgIcon != null) {
            stmt.bindString(7, uploadImgIcon);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(8, introduction);
        }

        String apkObjectKey = entity.getApkObjectKey();
        if (apkObjectKey != null) {
            stmt.bindString(9, apkObjectKey);
        }

        stmt.bindLong(10, entity.getSize());

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(11, signature);
        }

        String features = entity.getFeatures();
        if (features != null) {
            stmt.bindString(12, features);
        }

        String identification = entity.getIdentification();
        if (identification != null) {
            stmt.bindString(13, identification);
        }

        stmt.bindLong(14, entity.getAppId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppShareInfo entity) {
        // Wraps the raw statement and reuses the DatabaseStatement version, so there is only one
        // binding order to keep in step.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is at offset + 0.
        // A NULL key gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppShareInfo readEntity(Cursor cursor, int offset) {
        // Passes the columns to the constructor in ordinal order. With offset 0, column 9 becomes
        // size; with offset 5, the same value comes from column 14. Nullable columns are checked
        // with isNull, while NOT NULL columns are read directly.
        AppShareInfo entity = new AppShareInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // version
            cursor.getInt(offset + 4), // versionCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packageName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // uploadImgIcon
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // introduction
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // apkObjectKey
            cursor.getLong(offset + 9), // size
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // signature
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // features
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // identification
            cursor.getInt(offset + 13) // appId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppShareInfo entity, int offset) {
        // Refills an existing object in place, using the same column order as the constructor
        // above, so both readEntity forms must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVersionCode(cursor.getInt(offset + 4));
        entity.setPackageName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUploadImgIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIntroduction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setApkObjectKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSize(cursor.getLong(offset + 9));
        entity.setSignature(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFeatures(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIdentification(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAppId(cursor.getInt(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppShareInfo entity, long rowId) {
        // Stores the SQLite row id as the entity's key, so an object inserted with a null id
        // carries its new id afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppShareInfo entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppShareInfo entity) {
        // An entity without an id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true makes AbstractDao call updateKeyAfterInsert after an insert, which is how
        // the new id reaches the object.
        return true;
    }
}
