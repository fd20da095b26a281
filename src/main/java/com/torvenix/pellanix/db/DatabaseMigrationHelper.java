/*
 * The caller hands in the schema's drop and create steps as a MigrationListener, plus the DAO
 * classes whose rows must be kept. migrate then runs three phases over one list of DaoConfig
 * objects: it snapshots every existing table under a TEMP_SUFFIX name, rebuilds the schema through
 * the listener, then fills each new table from its snapshot and drops the snapshot. The snapshots
 * must exist before the listener drops anything, or the rows are lost.
 */
package com.torvenix.pellanix.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Carries the rows of the given DAOs' tables across a schema change: each old table is copied
 * aside, all tables are dropped and created anew, and the columns the old and the new table share
 * are copied back. New NOT NULL columns of a primitive type get 0; columns that are gone are left
 * behind. Tables of DAOs that are not passed in come back empty.
 */
public final class DatabaseMigrationHelper {

    /**
     * Gives each snapshot its own name, e.g. SEARCH_ENTITY becomes SEARCH_ENTITY_MIGRATION_TEMP.
     */
    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    /**
     * Drops and creates the tables of the whole schema.
     */
    public interface MigrationListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private DatabaseMigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, MigrationListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(db, daoClass));
        }
        for (DaoConfig config : configs) {
            if (tableExists(db, config.tablename)) {
                String tempTable = config.tablename + TEMP_SUFFIX;
                // A snapshot left by a run that stopped midway would make the CREATE TABLE AS
                // below fail, so it is dropped first.
                db.execSQL("DROP TABLE IF EXISTS " + quote(tempTable));
                db.execSQL("CREATE TABLE " + quote(tempTable) + " AS SELECT * FROM " + quote(config.tablename));
            }
        }
        listener.onDropAllTables(db, true);
        // Tables are created without IF NOT EXISTS, so this throws if any of them survived the
        // drop above.
        listener.onCreateAllTables(db, false);
        for (DaoConfig config : configs) {
            String tempTable = config.tablename + TEMP_SUFFIX;
            if (!tableExists(db, tempTable)) {
                continue;
            }
            List<String> oldColumns = columnsOf(db, tempTable);
            StringBuilder columns = new StringBuilder();
            StringBuilder values = new StringBuilder();
            for (Property property : config.properties) {
                String value;
                // Example: old columns _id and NAME, with new properties _id, NAME and a primitive
                // int AGE, give columns "_id","NAME","AGE" and values "_id","NAME",0. A new
                // nullable column is skipped and takes its default.
                if (oldColumns.contains(property.columnName)) {
                    value = quote(property.columnName);
                } else if (property.type.isPrimitive()) {
                    value = "0";
                } else {
                    continue;
                }
                if (columns.length() > 0) {
                    columns.append(',');
                    values.append(',');
                }
                columns.append(quote(property.columnName));
                values.append(value);
            }
            // With no shared column and no new primitive one, nothing is copied, yet the snapshot
            // is still dropped below.
            if (columns.length() > 0) {
                db.execSQL("REPLACE INTO " + quote(config.tablename) + " (" + columns + ") SELECT " + values
                        + " FROM " + quote(tempTable));
            }
            db.execSQL("DROP TABLE " + quote(tempTable));
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        // LIMIT 0 yields the column names without reading any rows.
        Cursor cursor = db.rawQuery("SELECT * FROM " + quote(table) + " LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
