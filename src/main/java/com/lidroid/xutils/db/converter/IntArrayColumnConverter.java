/*
 * Stores an int array in one TEXT column. On write it joins the decimal values with the "__,__"
 * separator, and on read it splits on that separator and parses each piece. Both getFieldValue
 * overloads go through the same public read and parse helpers, so a cursor value and a raw string
 * are parsed the same way. A NULL or empty column reads back as null, not as an empty array.
 */
package com.lidroid.xutils.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

public class IntArrayColumnConverter implements ColumnConverter<int[]> {

    @Override
    public int[] getFieldValue(final Cursor cursor, int index) {
        return readFieldValue(cursor,index);
    }

    @Override
    public int[] getFieldValue(final String fieldStringValue) {
        return parseFieldValue(fieldStringValue);
    }

    /**
     * The separator has no regex metacharacters, so String.split matches it literally.
     */
    private final String separator = "__,__";

    public int[] readFieldValue(Cursor cursor , int index){
        // A SQL NULL is checked first and returns null without parsing; any other value is read as
        // a string.
        return cursor.isNull(index) ? null : parseFieldValue(cursor.getString(index));
    }

    public int[] parseFieldValue(String str){
        int[] result = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                String[] sArr = str.split(separator);
                result = new int[sArr.length];
                // A piece that fails to parse is skipped and its slot keeps the default 0. For
                // example "1__,__x__,__3" gives {1, 0, 3}.
                for(int i = 0; i < sArr.length ; i++)
                {
                    try {
                        result[i] = Integer.parseInt(sArr[i]);
                    }catch (Exception e){
                        continue;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    @Override
    public Object fieldValue2ColumnValue(int[] fieldValue) {
        StringBuffer convert = null;
        // Null and zero-length arrays both return null, so an empty array is stored as NULL and
        // reads back as null.
        if (fieldValue != null && fieldValue.length > 0) {
            for (int i = 0; i < fieldValue.length; i++) {
                if (convert == null) {
                    convert = new StringBuffer();
                } else {
                    convert.append(separator);
                }
                // The separator goes before every element except the first, so {1, 2, 3} becomes
                // "1__,__2__,__3".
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
