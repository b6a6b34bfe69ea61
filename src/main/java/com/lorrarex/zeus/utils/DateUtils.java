/*
 * Converts a date string in a given SimpleDateFormat pattern into epoch milliseconds.
 */
package com.lorrarex.zeus.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtils {


    /**
     * 将指定格式的字符串转化成时间
     */
    public static long parseTime(String timeStr, String pattern) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; it
        // uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        long time = 0;
        try {
            // On a ParseException, 0 is returned, so callers cannot tell a failure from the epoch
            // itself.
            time = format.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

}
