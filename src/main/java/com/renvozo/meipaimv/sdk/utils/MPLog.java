/*
 * Gated logging for the SDK. Every message passes through logAtLevel, which writes to
 * android.util.Log only while the static enabled flag is set. The flag starts false, so these
 * calls produce no output unless it is changed.
 */
package com.renvozo.meipaimv.sdk.utils;

import android.util.Log;

public class MPLog {

    /**
     * While false, every logging call does nothing.
     */
    private static boolean enabled = false;

    public static final void logError(String text) {
        logAtLevel("MP_SDK_LOG", Log.ERROR, text);
    }

    /**
     * Each level maps to the matching Log method. Levels not listed, such as Log.ASSERT, are
     * dropped without output.
     */
    public static final void logAtLevel(String tag, int level, String text) {
        if (enabled) {
            switch (level) {
                case Log.VERBOSE:
                    Log.v(tag, text);
                    break;

                case Log.DEBUG:
                    Log.d(tag, text);
                    break;

                case Log.INFO:
                    Log.i(tag, text);
                    break;

                case Log.WARN:
                    Log.w(tag, text);
                    break;

                case Log.ERROR:
                    Log.e(tag, text);
                    break;

                default:
                    break;
            }
        }
    }
}
