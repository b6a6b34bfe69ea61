/*
 * Holds crop settings as public mutable fields with no methods or checks. One instance can serve
 * many crops: the output size and aspect defaults stay as they are, and only uri needs a new value
 * each time.
 */
package com.lorrarex.zeus.utils.photoSelect;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * What a crop asks for: the file the cropped picture is written to (uri), the square it is cut to
 * (aspectX:aspectY) and the size it is scaled to (outputX by outputY). The caller sets uri before
 * each crop; the defaults give a 300 by 300 JPEG avatar.
 */
public class CropParams {
    public static final String CROP_TYPE = "image/*";
    public static final int DEFAULT_ASPECT = 1;
    public static final int DEFAULT_OUTPUT = 300;

    public Uri uri;
    public String type = CROP_TYPE;
    /**
     * The format is kept as the enum constant's name string, "JPEG", not as the enum itself.
     */
    public String outputFormat = Bitmap.CompressFormat.JPEG.toString();
    /**
     * Unlike the other flags, crop is a string, "true", not a boolean.
     */
    public String crop = "true";
    public boolean scale = true;
    public boolean returnData = false;
    public boolean noFaceDetection = true;
    public boolean scaleUpIfNeeded = true;
    public int aspectX = DEFAULT_ASPECT;
    public int aspectY = DEFAULT_ASPECT;
    public int outputX = DEFAULT_OUTPUT;
    public int outputY = DEFAULT_OUTPUT;
}
