/*
 * Callback contract between CropHelper and the screen running a crop: the screen supplies the
 * parameters and the host activity, and it receives the outcome.
 */
package com.lorrarex.zeus.utils.photoSelect;

import android.app.Activity;
import android.net.Uri;

/**
 * The screen a crop reports to. CropHelper.handleResult calls exactly one of onPhotoCropped,
 * onCropCancel and onCropFailed for a crop request's result.
 */
public interface CropHandler {
    /** The cropped picture is in uri (the CropParams' uri). */
    void onPhotoCropped(Uri uri);

    /** The user left the picker or the cropper without a picture. */
    void onCropCancel();

    /** No picture could be read or written; msg says why. */
    void onCropFailed(String msg);

    /** The parameters of the crop in progress (its uri is where the result goes). */
    CropParams getCropParams();

    /**
     * Used to open the picked picture's content uri. When it is null, only a bitmap in the
     * result's "data" extra can be read.
     */
    Activity getHostActivity();
}
