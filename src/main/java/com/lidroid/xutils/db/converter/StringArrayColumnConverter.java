/*
 * Stores a String array in one TEXT column by joining the elements with the "__,__" separator, and
 * splits the text on that separator when reading. A NULL or empty column reads back as null, and
 * both getFieldValue overloads use the same parsing helper.
 */
package com.lidroid.xutils.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

public class StringArrayColumnConverter implements ColumnConverter<String[]> {

    @Override
    public String[] getFieldValue(final Cursor cursor, int index) {
        return readFieldValue(cursor,index);
    }

    @Override
    public String[] getFieldValue(final String fieldStringValue) {
        return parseFieldValue(fieldStringValue);
    }

    private final String separator = "__,__";

    public String[] readFieldValue(Cursor cursor , int index){
        return cursor.isNull(index) ? null : parseFieldValue(cursor.getString(index));
    }

    public String[] parseFieldValue(String str){
        String[] result = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                // String.split drops trailing empty strings, so {"a", ""} is written as "a__,__"
                // and reads back as {"a"}. An element that itself contains the separator comes
                // back as two elements.
                result = str.split(separator);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    @Override
    public Object fieldValue2ColumnValue(String[] fieldValue) {
        StringBuffer convert = null;
        // Null and zero-length arrays both return null. A null element is appended as the text
        // "null".
        if (fieldValue != null && fieldValue.length > 0) {
            for (int i = 0; i < fieldValue.length; i++) {
                if (convert == null) {
                    convert = new StringBuffer();
                } else {
                    convert.append(separator);
                }
                convert.append(  fieldValue[i]);
            }
        }
        return convert;
    }

    @Override
    public String getColumnDbType() {
        return "TEXT";
    }
}
