// Stand-in for xUtils 2 (com.lidroid.xutils) DbUtils: not served by any registry here.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps entities in the SQLite database "xUtils.db". An entity class is one table, named by the
 * class name with '.' as '_'; its non-static, non-transient fields of simple types (numbers,
 * boolean, char, String, Date, byte[]) are the columns, and the field "id" (or "_id") is the
 * primary key, given by the database when it is an int or long still 0. Tables are made on the
 * first save.
 */
public class DbUtils {
    private static final String DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context) {
        String path = context.getDatabasePath(DB_NAME).getPath();
        DbUtils db = INSTANCES.get(path);
        if (db == null) {
            db = new DbUtils(context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, db);
        }
        return db;
    }

    /** All stored entities of the selector's class; null when none was ever stored. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Table table = table(selector.getEntityType());
        if (!tableExists(table)) {
            return null;
        }
        List<T> result = new ArrayList<>();
        // Only the selector's entity type is used, and every row of the table comes back in stored
        // order. In this stub any where, order or limit on the selector is ignored, unlike xUtils,
        // which builds its query from the whole selector.
        try (Cursor cursor = database.query(quote(table.name), null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    /** Inserts the entity; a database-given id is written back into it. */
    public void save(Object entity) throws DbException {
        Table table = table(entity.getClass());
        createTableIfNotExists(table);
        try {
            long rowId = database.insertOrThrow(quote(table.name), null, table.values(entity));
            if (table.autoIncrement && isUnset(table.id.get(entity))) {
                setId(table.id, entity, rowId);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity when it has no id yet, else writes it over the row with its id. */
    public void saveOrUpdate(Object entity) throws DbException {
        Table table = table(entity.getClass());
        createTableIfNotExists(table);
        try {
            if (table.autoIncrement && isUnset(table.id.get(entity))) {
                save(entity);
            } else {
                database.replaceOrThrow(quote(table.name), null, table.values(entity));
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** saveOrUpdate for each entity, all in one transaction. */
    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes the row with the entity's id. */
    public void delete(Object entity) throws DbException {
        Table table = table(entity.getClass());
        if (!tableExists(table)) {
            return;
        }
        try {
            database.delete(quote(table.name), quote(table.id.getName()) + " = ?",
                    new String[]{String.valueOf(table.id.get(entity))});
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private static boolean isUnset(Object id) {
        return id == null || ((Number) id).longValue() == 0;
    }

    private static void setId(Field id, Object entity, long rowId) throws IllegalAccessException {
        Class<?> type = id.getType();
        if (type == int.class || type == Integer.class) {
            id.set(entity, (int) rowId);
        } else {
            id.set(entity, rowId);
        }
    }

    private boolean tableExists(Table table) throws DbException {
        try (Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table.name})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void createTableIfNotExists(Table table) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (")
                .append(quote(table.id.getName())).append(' ').append(sqlType(table.id.getType()))
                .append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        for (Field column : table.columns) {
            sql.append(", ").append(quote(column.getName())).append(' ').append(sqlType(column.getType()));
        }
        try {
            database.execSQL(sql.append(')').toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static synchronized Table table(Class<?> type) throws DbException {
        Table table = TABLES.get(type);
        if (table == null) {
            table = new Table(type);
            TABLES.put(type, table);
        }
        return table;
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return type == byte[].class ? "BLOB" : "INTEGER";
    }

    private static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == byte[].class || type == Integer.class
                || type == Long.class || type == Short.class || type == Byte.class || type == Float.class
                || type == Double.class || type == Boolean.class || type == Character.class
                || type == Date.class || type == java.sql.Date.class;
    }

    /** The mapping of one entity class. */
    private static final class Table {
        final String name;
        final Class<?> type;
        final List<Field> columns = new ArrayList<>();
        Field id;
        final boolean autoIncrement;

        Table(Class<?> type) throws DbException {
            this.type = type;
            this.name = type.getName().replace('.', '_');
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || !isSimple(field.getType())) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (id == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        id = field;
                    } else {
                        columns.add(field);
                    }
                }
            }
            if (id == null) {
                throw new DbException(type.getName() + " has no id field");
            }
            Class<?> idType = id.getType();
            autoIncrement = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
        }

        ContentValues values(Object entity) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            Object idValue = id.get(entity);
            if (!(autoIncrement && isUnset(idValue))) {
                put(values, id.getName(), idValue);
            }
            for (Field column : columns) {
                put(values, column.getName(), column.get(entity));
            }
            return values;
        }

        private static void put(ContentValues values, String key, Object value) {
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof Boolean) {
                values.put(key, (Boolean) value ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(key, ((Date) value).getTime());
            } else if (value instanceof Double || value instanceof Float) {
                values.put(key, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(key, ((Number) value).longValue());
            } else if (value instanceof byte[]) {
                values.put(key, (byte[]) value);
            } else {
                values.put(key, value.toString());
            }
        }

        Object read(Cursor cursor) throws ReflectiveOperationException {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            read(cursor, entity, id);
            for (Field column : columns) {
                read(cursor, entity, column);
            }
            return entity;
        }

        private static void read(Cursor cursor, Object entity, Field field) throws IllegalAccessException {
            int index = cursor.getColumnIndex(field.getName());
            Class<?> t = field.getType();
            if (index < 0 || (cursor.isNull(index) && t.isPrimitive())) {
                return;
            }
            Object value;
            if (cursor.isNull(index)) {
                value = null;
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                value = s.isEmpty() ? null : s.charAt(0);
            } else if (t == byte[].class) {
                value = cursor.getBlob(index);
            } else if (t == java.sql.Date.class) {
                value = new java.sql.Date(cursor.getLong(index));
            } else if (Date.class.isAssignableFrom(t)) {
                value = new Date(cursor.getLong(index));
            } else {
                value = cursor.getString(index);
            }
            if (value != null || !t.isPrimitive()) {
                field.set(entity, value);
            }
        }
    }
}
