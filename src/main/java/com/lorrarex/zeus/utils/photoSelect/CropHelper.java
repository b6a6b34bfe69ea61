/*
 * Runs a gallery pick-and-crop round trip for a CropHandler. buildCropIntent turns a CropParams
 * into an ACTION_GET_CONTENT intent that carries crop extras and the output uri. The activity
 * result must then be passed to handleResult with a handler whose getCropParams still returns
 * those params. handleResult treats a non-empty file at params.uri as finished. Otherwise
 * readPicked gets the picked picture and writeCropped cuts, scales and saves it at that uri.
 * Failures, including caught exceptions, are reported through onCropFailed.
 */
package com.lorrarex.zeus.utils.photoSelect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the gallery and crops it into the file a CropParams names. The request is
 * started with buildCropIntent and REQUEST_CROP; its result goes to handleResult, which tells the
 * CropHandler. A picker that crops writes the file itself; when it only returns the picked
 * picture (or a bitmap), the centre square of it is cut and scaled here instead.
 */
public class CropHelper {
    /** Request code of the pick-and-crop request. */
    public static final int REQUEST_CROP = 127;

    private CropHelper() {
    }

    /** The gallery request that picks a picture and crops it as params says into params.uri. */
    public static Intent buildCropIntent(CropParams params) {
        // params.type sets which MIME types the picker offers. EXTRA_OUTPUT names the file for a
        // picker that crops, the same uri handleResult later checks.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType(params.type);
        intent.putExtra("crop", params.crop);
        intent.putExtra("scale", params.scale);
        intent.putExtra("aspectX", params.aspectX);
        intent.putExtra("aspectY", params.aspectY);
        intent.putExtra("outputX", params.outputX);
        intent.putExtra("outputY", params.outputY);
        intent.putExtra("return-data", params.returnData);
        intent.putExtra("outputFormat", params.outputFormat);
        intent.putExtra("noFaceDetection", params.noFaceDetection);
        intent.putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    /**
     * Reports the result of a REQUEST_CROP request to the handler; other request codes are left
     * alone.
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        // Returning on any other request code lets an activity pass every onActivityResult through
        // here.
        if (handler == null || requestCode != REQUEST_CROP) {
            return;
        }
        // RESULT_CANCELED means the user backed out. Any code other than it and RESULT_OK, such as
        // RESULT_FIRST_USER, is reported as a failure with the code in the message.
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCropCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onCropFailed("Crop result code " + resultCode);
            return;
        }
        // The params are read again from the handler, so the handler must keep the instance used
        // for buildCropIntent until the result arrives.
        CropParams params = handler.getCropParams();
        if (params == null || params.uri == null) {
            handler.onCropFailed("No output uri");
            return;
        }
        // The uri's path is taken as a local file path. File.length is 0 for a missing file, so
        // only a written, non-empty output counts as a finished crop.
        File output = new File(params.uri.getPath());
        if (output.length() > 0) {
            // The cropper has written the picture itself.
            handler.onPhotoCropped(params.uri);
            return;
        }
        // An IOException or RuntimeException from reading, cutting or saving ends in onCropFailed
        // with the exception's message, which may be null. One case is the division by zero that
        // an aspect of 0 causes.
        try {
            Bitmap picked = readPicked(handler.getHostActivity(), data);
            if (picked == null) {
                handler.onCropFailed("No picture returned");
                return;
            }
            writeCropped(picked, params, output);
            handler.onPhotoCropped(params.uri);
        } catch (IOException | RuntimeException e) {
            handler.onCropFailed(e.getMessage());
        }
    }

    /** The picture the picker returned: its content uri, or the bitmap in the "data" extra. */
    private static Bitmap readPicked(Activity activity, Intent data) throws IOException {
        if (data == null) {
            return null;
        }
        Uri picked = data.getData();
        // The content uri wins over the "data" extra. With no host activity the uri cannot be
        // opened, and only the extra is tried.
        if (picked != null && activity != null) {
            InputStream in = activity.getContentResolver().openInputStream(picked);
            if (in == null) {
                return null;
            }
            try {
                // decodeStream gives null for data that is not an image, and handleResult reports
                // that as no picture returned.
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closed in finally because decodeStream leaves the stream open.
                in.close();
            }
        }
        Object bitmap = data.getParcelableExtra("data");
        return bitmap instanceof Bitmap ? (Bitmap) bitmap : null;
    }

    /** Cuts the centred part of the asked aspect, scales it to the output size and saves it. */
    private static void writeCropped(Bitmap source, CropParams params, File output) throws IOException {
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        // Starts from the full width and derives the height from the aspect; when that is taller
        // than the picture, it fits the height instead. 800 by 600 at 1:1 gives 600 by 600, taken
        // from x 100, y 0.
        int cropHeight = width * params.aspectY / params.aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * params.aspectX / params.aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        // Without scale the cut keeps its own size, and outputX and outputY are ignored.
        Bitmap scaled = params.scale ? Bitmap.createScaledBitmap(cropped, params.outputX, params.outputY, true) : cropped;
        File dir = output.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Only an outputFormat equal to "PNG", the enum constant's name, gives PNG. Anything else,
        // null included, writes JPEG at quality 90.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG.toString().equals(params.outputFormat)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // The stream is closed in finally even when compress fails. The IOException then reaches
        // handleResult as a failure.
        OutputStream out = new FileOutputStream(output);
        try {
            if (!scaled.compress(format, 90, out)) {
                throw new IOException("Cannot write " + output);
            }
        } finally {
            out.close();
        }
    }

    /** Deletes the file behind uri, if there is one; true when a file was deleted. */
    public static boolean clearCacheFile(Uri uri) {
        // A uri without a path, such as an opaque one, gives false. So does a missing file or a
        // delete that fails.
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        File file = new File(uri.getPath());
        return file.exists() && file.delete();
    }
}
