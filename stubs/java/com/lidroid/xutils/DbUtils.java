// Stand-in for xUtils' com.lidroid.xutils.DbUtils (not served by Maven): a small ORM over
// android.database.sqlite with the members the app calls (findById, findAll, saveOrUpdate,
// saveOrUpdateAll, delete and deleteAll).
package com.lidroid.xutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.IntArrayColumnConverter;
import com.lidroid.xutils.db.converter.StringArrayColumnConverter;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores plain Java objects in SQLite, one table per class named after the class. The columns are
 * the non-static, non-transient fields of type int, long, boolean, float, double and String, plus
 * the field types that have a column converter (int[] and String[]). The key is the field marked
 * with {@link Id}, or else the field named "id" or "_id"; an int or long key that is 0 is given
 * the next row id on save. Tables are created on first use. Obtain the shared instance through
 * {@link DbHelper}.
 */
public class DbUtils {
    private static final Map<Class<?>, ColumnConverter<?>> CONVERTERS = new HashMap<Class<?>, ColumnConverter<?>>();

    static {
        CONVERTERS.put(int[].class, new IntArrayColumnConverter());
        CONVERTERS.put(String[].class, new StringArrayColumnConverter());
    }

    private final SQLiteDatabase database;
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Returns the row of entityType whose key equals id, or null when there is none.
     */
    public synchronized <T> T findById(Class<T> entityType, Object id) throws DbException {
        Table table = table(entityType);
        List<T> found = query(entityType, "SELECT * FROM \"" + table.name + "\" WHERE \"" + table.id.getName() + "\" = ? LIMIT 1",
                new String[]{String.valueOf(id)});
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Returns the rows the selector matches, in its order; an empty list when none match.
     */
    public synchronized <T> List<T> findAll(Selector<T> selector) throws DbException {
        Table table = table(selector.getEntityType());
        return query(selector.getEntityType(), selector.toSql(table.name), selector.getBindArgs());
    }

    /**
     * Saves every entity of the list as {@link #saveOrUpdate(Object)} does, in one transaction.
     */
    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        eachInTransaction(entities, this::saveOrUpdate);
    }

    /**
     * Deletes the stored rows of every entity of the list, in one transaction.
     */
    public synchronized void deleteAll(List<?> entities) throws DbException {
        eachInTransaction(entities, this::delete);
    }

    private interface EntityAction {
        void apply(Object entity) throws DbException;
    }

    /** Applies the action to every entity of the list (none when null), in one transaction. */
    private void eachInTransaction(List<?> entities, EntityAction action) throws DbException {
        if (entities == null) {
            return;
        }
        try {
            database.beginTransaction();
            try {
                for (Object entity : entities) {
                    action.apply(entity);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Saves the entity: inserts it, or replaces the stored row with the same key.
     */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            boolean newRow = table.isNewRow(entity);
            ContentValues values = new ContentValues();
            for (Field field : table.columns) {
                if (field != table.id || !newRow) {
                    putValue(values, field, field.get(entity));
                }
            }
            long rowId = database.insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                throw new DbException("could not save into " + table.name);
            }
            if (newRow) {
                if (table.id.getType() == int.class) {
                    table.id.setInt(entity, (int) rowId);
                } else {
                    table.id.setLong(entity, rowId);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Deletes the stored row with the entity's key.
     */
    public synchronized void delete(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            database.delete(table.name, "\"" + table.id.getName() + "\" = ?", new String[]{String.valueOf(table.id.get(entity))});
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<T> entityType, String sql, String[] args) throws DbException {
        Table table = table(entityType);
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : table.columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, readValue(cursor, index, field.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static void putValue(ContentValues values, Field field, Object value) {
        String name = field.getName();
        Class<?> type = field.getType();
        if (value == null) {
            values.putNull(name);
        } else if (type == boolean.class) {
            values.put(name, ((Boolean) value) ? 1 : 0);
        } else if (type == int.class) {
            values.put(name, (Integer) value);
        } else if (type == long.class) {
            values.put(name, (Long) value);
        } else if (type == float.class) {
            values.put(name, (Float) value);
        } else if (type == double.class) {
            values.put(name, (Double) value);
        } else if (type == String.class) {
            values.put(name, (String) value);
        } else {
            Object column = ((ColumnConverter<Object>) CONVERTERS.get(type)).fieldValue2ColumnValue(value);
            if (column == null) {
                values.putNull(name);
            } else {
                values.put(name, column.toString());
            }
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == int.class) {
            return cursor.getInt(index);
        } else if (type == long.class) {
            return cursor.getLong(index);
        } else if (type == float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class) {
            return cursor.getDouble(index);
        } else if (type == String.class) {
            return cursor.getString(index);
        }
        return CONVERTERS.get(type).getFieldValue(cursor, index);
    }

    private static String columnType(Class<?> type) {
        if (type == boolean.class || type == int.class || type == long.class) {
            return "INTEGER";
        } else if (type == float.class || type == double.class) {
            return "REAL";
        } else if (type == String.class) {
            return "TEXT";
        }
        ColumnConverter<?> converter = CONVERTERS.get(type);
        return converter == null ? null : converter.getColumnDbType();
    }

    /**
     * Returns the mapping of the class, creating its table the first time it is used.
     */
    private Table table(Class<?> entityType) throws DbException {
        Table table = tables.get(entityType);
        if (table != null) {
            return table;
        }
        table = new Table(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        for (int i = 0; i < table.columns.size(); i++) {
            Field field = table.columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(field.getName()).append("\" ");
            if (field == table.id && table.autoIncrement) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(columnType(field.getType()));
                if (field == table.id) {
                    sql.append(" PRIMARY KEY");
                }
            }
        }
        sql.append(')');
        try {
            database.execSQL(sql.toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
        tables.put(entityType, table);
        return table;
    }

    /**
     * The table name, columns and key of one entity class.
     */
    private static final class Table {
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        Field id;
        final boolean autoIncrement;

        Table(Class<?> entityType) throws DbException {
            // Tables are named by the simple class name in this stub, so two entity classes with
            // the same simple name in different packages share one table; xUtils' own DbUtils,
            // without a table annotation, names the table after the full class name with dots
            // replaced by underscores.
            name = entityType.getSimpleName();
            Field namedId = null;
            for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Fields of other types, such as boxed Integer or java.util.Date, are silently
                    // left out here, while xUtils' own DbUtils stores them through its built-in
                    // column converters.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || columnType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(field);
                    if (field.isAnnotationPresent(Id.class)) {
                        id = field;
                    } else if (namedId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        namedId = field;
                    }
                }
            }
            if (id == null) {
                id = namedId;
            }
            if (id == null) {
                throw new DbException(entityType.getName() + " has no @Id field and no field named id or _id");
            }
            autoIncrement = id.getType() == int.class || id.getType() == long.class;
        }

        /**
         * True when the key is generated and not yet set, so the row is new.
         */
        boolean isNewRow(Object entity) throws IllegalAccessException {
            return autoIncrement && ((Number) id.get(entity)).longValue() == 0;
        }
    }
}
