/*
 * Holds one lazily created bold condensed sans-serif Typeface that every caller shares.
 */
package com.lorrarex.zeus.utils;

import android.graphics.Typeface;

/**
 * The typeface of the percent numbers on the loading and upload screens.
 */
public final class FontsUtils {

    private static Typeface typeface;

    private FontsUtils() {
    }

    /** The system's condensed bold sans serif, made once. */
    public static synchronized Typeface getTypeface() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        }
        return typeface;
    }
}
