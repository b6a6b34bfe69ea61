// Stand-in for xUtils' com.lidroid.xutils.db.converter.ColumnConverter (not served by Maven): turns
// a field type that has no column type of its own into a column value and back.
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

/**
 * Maps a field of type T to a database column and back.
 *
 * @param <T> the field type
 */
public interface ColumnConverter<T> {

    /**
     * Reads the field value from the cursor's column at index.
     */
    T getFieldValue(Cursor cursor, int index);

    /**
     * Parses the field value from the text form of the column.
     */
    T getFieldValue(String fieldStringValue);

    /**
     * Returns what is stored in the column for the field value; its toString() is written.
     */
    Object fieldValue2ColumnValue(T fieldValue);

    /**
     * Returns the column's SQLite type, such as "TEXT".
     */
    String getColumnDbType();
}
