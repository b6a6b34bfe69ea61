/*
 * Two independent helpers. decodeSampledBitmap decodes an image file at reduced size in two
 * passes: it reads only the bounds first, then the pixels at a power-of-two sample size.
 * buildThumbnailUri appends size and background query parameters to an image address.
 */
package com.lorrarex.zeus.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Bitmap decoding and thumbnail addresses.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Decodes the file scaled down by a power of two, as far as it still covers reqWidth by
     * reqHeight. Null when the file can't be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while halving once more still covers both requested sides. For a 4000 by 3000
        // file with 1000 by 700 asked, it stops at 4, since 8 would give only 500 wide, so the
        // decode is 1000 by 750.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The address of the image at url resized on the server to width by height pixels, the spare
     * area filled with backgroundColor (an ARGB int, -1 being white), given as query parameters
     * w, h and bg (RRGGBB). Null for an empty url.
     */
    public static Uri buildThumbnailUri(String url, int width, int height, int backgroundColor) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("w", String.valueOf(width))
                .appendQueryParameter("h", String.valueOf(height))
                .appendQueryParameter("bg", String.format("%06x", backgroundColor & 0xffffff))
                .build();
    }
}
