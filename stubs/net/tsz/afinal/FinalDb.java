/*
 * Small replacement for afinal's FinalDb (net.tsz.afinal, an SQLite ORM that is not served).
 * It stores plain objects in Android's SQLite: a class annotated with @Table(name) gets a table
 * with one column per field (static and @Transient fields, and fields of other than simple types,
 * are left out; the column is named like the field). The key is the @Id field, else a field named
 * "id" or "_id"; an int/long key is assigned by SQLite on save. Booleans are stored as 1/0.
 * Tables are made on first use.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {

    private final SQLiteDatabase db;
    private final Set<String> checkedTables = new HashSet<String>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (or makes) the database file dbName in the app's database folder. */
    public static FinalDb create(Context context, String dbName) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
        return new FinalDb(helper.getWritableDatabase());
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    // ------------------------------------------------------------------ table description

    static final class TableInfo {
        String name;
        Field id;
        boolean autoId;
        final List<Field> columns = new ArrayList<Field>();
    }

    static TableInfo tableInfo(Class<?> clazz) {
        TableInfo info = new TableInfo();
        Table table = clazz.getAnnotation(Table.class);
        info.name = table != null && table.name().length() > 0 ? table.name()
                : clazz.getName().replace('.', '_');
        Field named = null;
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod)
                        || f.isAnnotationPresent(Transient.class) || !isSimple(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                if (f.isAnnotationPresent(Id.class) && info.id == null) {
                    info.id = f;
                } else if (named == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                    named = f;
                }
                info.columns.add(f);
            }
        }
        if (info.id == null) {
            info.id = named;
        }
        if (info.id != null) {
            Class<?> t = info.id.getType();
            info.autoId = t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }
        return info;
    }

    /**
     * java.util.Date fields, which afinal stores as columns, are not simple here, so tableInfo
     * drops them and they are never saved or read back.
     */
    private static boolean isSimple(Class<?> t) {
        return t == String.class || t.isPrimitive() || t == Integer.class || t == Long.class
                || t == Boolean.class || t == Double.class || t == Float.class || t == Short.class
                || t == Byte.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class) return "TEXT";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return "INTEGER";
    }

    public boolean tableIsExist(Class<?> clazz) {
        TableInfo info = tableInfo(clazz);
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{info.name});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    /** Makes the class's table when it is not there yet. */
    public void checkTableExist(Class<?> clazz) {
        TableInfo info = tableInfo(clazz);
        if (checkedTables.contains(info.name)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(info.name).append("\" (");
        boolean first = true;
        // A class with no key field gets an extra autoincrement "id" column here, and findById and
        // deleteById fall back to that column; afinal instead refuses such a class with a
        // DbException.
        if (info.id == null) {
            sql.append("\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            first = false;
        }
        for (Field f : info.columns) {
            if (!first) sql.append(", ");
            first = false;
            sql.append('"').append(f.getName()).append("\" ");
            if (f == info.id) {
                sql.append(info.autoId ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()) + " PRIMARY KEY");
            } else {
                sql.append(sqlType(f.getType()));
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
        checkedTables.add(info.name);
    }

    // ------------------------------------------------------------------ writing

    private static ContentValues toValues(Object entity, TableInfo info, boolean withAutoId) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : info.columns) {
                if (f == info.id && info.autoId && !withAutoId) {
                    continue;
                }
                Object v = f.get(entity);
                String key = f.getName();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Boolean) {
                    values.put(key, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Character) {
                    values.put(key, v.toString());
                } else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    values.put(key, ((Number) v).longValue());
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(key, ((Number) v).doubleValue());
                } else {
                    values.put(key, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Inserts the object; an int/long key assigned by SQLite is written back into it. */
    public void save(Object entity) {
        checkTableExist(entity.getClass());
        TableInfo info = tableInfo(entity.getClass());
        long rowId = db.insertOrThrow(info.name, null, toValues(entity, info, false));
        if (info.id != null && info.autoId) {
            try {
                if (info.id.getType() == int.class || info.id.getType() == Integer.class) {
                    info.id.set(entity, (int) rowId);
                } else {
                    info.id.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Updates the row that has the object's key. */
    public void update(Object entity) {
        checkTableExist(entity.getClass());
        TableInfo info = tableInfo(entity.getClass());
        if (info.id == null) {
            throw new IllegalArgumentException("no key in " + entity.getClass().getName());
        }
        Object id;
        try {
            id = info.id.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        ContentValues values = toValues(entity, info, false);
        values.remove(info.id.getName());
        db.update(info.name, values, "\"" + info.id.getName() + "\" = ?", new String[]{String.valueOf(id)});
    }

    /** Updates every row that strWhere matches with the object's values (its key stays). */
    public int update(Object entity, String strWhere) {
        checkTableExist(entity.getClass());
        TableInfo info = tableInfo(entity.getClass());
        ContentValues values = toValues(entity, info, false);
        if (info.id != null) {
            values.remove(info.id.getName());
        }
        return db.update(info.name, values, emptyToNull(strWhere), null);
    }

    /** Sets the given columns on the rows that whereClause (with ? arguments) matches. */
    public int update(Class<?> clazz, ContentValues values, String whereClause, String[] whereArgs) {
        checkTableExist(clazz);
        return db.update(tableInfo(clazz).name, values, emptyToNull(whereClause), whereArgs);
    }

    /** The value of the object's key field, or null when its class has none. */
    public Object getKeyValue(Object entity) {
        TableInfo info = tableInfo(entity.getClass());
        try {
            return info.id == null ? null : info.id.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteById(Class<?> clazz, Object id) {
        checkTableExist(clazz);
        TableInfo info = tableInfo(clazz);
        String key = info.id == null ? "id" : info.id.getName();
        db.delete(info.name, "\"" + key + "\" = ?", new String[]{String.valueOf(id)});
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        checkTableExist(clazz);
        db.delete(tableInfo(clazz).name, emptyToNull(strWhere), null);
    }

    /** Deletes the rows matching a where clause whose ? marks take whereArgs. */
    public void deleteByWhere(Class<?> clazz, String strWhere, String[] whereArgs) {
        checkTableExist(clazz);
        db.delete(tableInfo(clazz).name, emptyToNull(strWhere), whereArgs);
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    /** Runs a statement that returns no rows (UPDATE, DELETE, INSERT, ...). */
    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    // ------------------------------------------------------------------ reading

    public <T> T findById(Object id, Class<T> clazz) {
        TableInfo info = tableInfo(clazz);
        String key = info.id == null ? "id" : info.id.getName();
        checkTableExist(clazz);
        List<T> list = query(clazz, "SELECT * FROM \"" + info.name + "\" WHERE \"" + key + "\" = ? LIMIT 1",
                new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return findAllByWhere(clazz, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return findAllByWhere(clazz, strWhere, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        checkTableExist(clazz);
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableInfo(clazz).name).append('"');
        if (strWhere != null && strWhere.trim().length() > 0) {
            sql.append(" WHERE ").append(strWhere);
        }
        if (orderBy != null && orderBy.trim().length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return query(clazz, sql.toString(), null);
    }

    /** The rows matching a where clause whose ? marks take whereArgs, in orderBy's order (may be null). */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String[] whereArgs, String orderBy) {
        checkTableExist(clazz);
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableInfo(clazz).name).append('"');
        if (strWhere != null && strWhere.trim().length() > 0) {
            sql.append(" WHERE ").append(strWhere);
        }
        if (orderBy != null && orderBy.trim().length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return query(clazz, sql.toString(), whereArgs);
    }

    /** Reads the rows of a whole SELECT into objects of clazz (columns matched by name). */
    public <T> List<T> findAllBySql(Class<T> clazz, String sql) {
        checkTableExist(clazz);
        return query(clazz, sql, null);
    }

    /** The first row of a free query as column/value pairs, or null when there is none. */
    public DbModel findDbModelBySQL(String sql) {
        Cursor c = db.rawQuery(sql, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            DbModel model = new DbModel();
            for (int i = 0; i < c.getColumnCount(); i++) {
                switch (c.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        model.set(c.getColumnName(i), c.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        model.set(c.getColumnName(i), c.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        model.set(c.getColumnName(i), null);
                        break;
                    default:
                        model.set(c.getColumnName(i), c.getString(i));
                        break;
                }
            }
            return model;
        } finally {
            c.close();
        }
    }

    private <T> List<T> query(Class<T> clazz, String sql, String[] args) {
        TableInfo info = tableInfo(clazz);
        List<T> list = new ArrayList<T>();
        Cursor c = db.rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c, clazz, info));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static <T> T fromCursor(Cursor c, Class<T> clazz, TableInfo info) {
        try {
            java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            T entity = ctor.newInstance();
            for (Field f : info.columns) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == String.class) f.set(entity, c.getString(i));
                else if (t == int.class || t == Integer.class) f.set(entity, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(entity, c.getLong(i));
                else if (t == boolean.class || t == Boolean.class) f.set(entity, readBoolean(c, i));
                else if (t == double.class || t == Double.class) f.set(entity, c.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(entity, c.getFloat(i));
                else if (t == short.class || t == Short.class) f.set(entity, c.getShort(i));
                else if (t == byte.class || t == Byte.class) f.set(entity, (byte) c.getInt(i));
                else if (t == char.class) {
                    String s = c.getString(i);
                    if (s.length() > 0) f.set(entity, s.charAt(0));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't make " + clazz.getName() + " from a row", e);
        }
    }

    private static boolean readBoolean(Cursor c, int i) {
        if (c.getType(i) == Cursor.FIELD_TYPE_STRING) {
            String s = c.getString(i);
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        return c.getLong(i) != 0;
    }

    private static String emptyToNull(String s) {
        return s == null || s.trim().length() == 0 ? null : s;
    }
}
