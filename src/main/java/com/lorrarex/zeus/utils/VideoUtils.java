/*
 * generateCover saves a mini thumbnail of a video into the cover cache directory. addPlayWatermark
 * draws a centered play icon over an image and saves the result beside it. getVideoMetaData reads
 * size, duration and rotation into a VideoMetaData. Saving goes through
 * FileUtils.saveBitmapAsJpeg, whose returned path is handed back. Decode failures give an empty
 * string, and missing metadata gives null.
 */
package com.lorrarex.zeus.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.model.VideoMetaData;

import java.io.File;
import java.io.IOException;

public class VideoUtils {

    public static String generateCover(String videoPath, String savaFileName) {
        // An empty or null name falls back to cover.jpg, so repeated calls without a name write
        // the same file.
        String fileName = TextUtils.isEmpty(savaFileName) ? "cover.jpg" : savaFileName;
        Bitmap pic = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        // A video that yields no thumbnail returns an empty string without writing anything.
        String savePath = pic != null ? FileUtils.saveBitmapAsJpeg(pic, DirManager.getCacheCoverDir(), fileName, 10) : "";
        return savePath;
    }

    public static String addPlayWatermark(String targetFilePath, String saveFileName) {
        Bitmap pic = BitmapFactory.decodeFile(targetFilePath);
        if (pic == null) {
            return "";
        }
        // Decoded bitmaps are immutable by default and Canvas needs a mutable one, so drawing
        // happens on an ARGB_8888 copy.
        pic = pic.copy(Bitmap.Config.ARGB_8888,true);
        Canvas c = new Canvas(pic);
        Resources r = ZeusApplication.getContext().getResources();
        Bitmap watermark = BitmapFactory.decodeResource(r,R.drawable.wechat_play);


        Matrix matrix = new Matrix();
        // The icon is scaled to 41% of the image height and centered. For a 400x300 image and a
        // 100x100 icon, the scale is 1.23, the icon spans 123 pixels, and it sits at (138.5,
        // 88.5).
        float scale = pic.getHeight() * 0.41f/ watermark.getHeight();
        matrix.postScale(scale,scale);
        float posx = (pic.getWidth() - watermark.getWidth()*scale)/2;
        float posy = (pic.getHeight() - watermark.getHeight() * scale)/2;
        matrix.postTranslate(posx,posy);
        c.drawBitmap(watermark, matrix, new Paint());


        // Saved in the same directory as the source image, under saveFileName.
        return pic != null ? FileUtils.saveBitmapAsJpeg(pic, new File(targetFilePath).getParent(),saveFileName,50) : "";
    }




    public static VideoMetaData getVideoMetaData(String filepath) {

        int videoWidth = 0;
        int videoHeight = 0;
        int rotation = 0;
        float duration = 0.0f;
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(filepath);
        // A file (or a player) that gives no size, length or bit rate has nothing to return.
        for (int key : new int[]{MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                MediaMetadataRetriever.METADATA_KEY_DURATION, MediaMetadataRetriever.METADATA_KEY_BITRATE}) {
            if (retr.extractMetadata(key) == null) {
                release(retr);
                return null;
            }
        }
        // Width and height are parsed as int and duration as long, then stored in a float;
        // duration is in milliseconds.
        videoWidth = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        videoHeight = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        duration = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        rotation = getRotation(retr);
        // The bit rate is parsed only for this log line.
        Log.d("yslll","videoWidth:" + videoWidth + "  videoHeight:" + videoHeight + "  duration:" + duration + " rotation:" + rotation + "  bitrate:" + Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)));
        Log.d("yslll","METADATA_KEY_BITRATE:" + retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        Log.d("yslll","METADATA_KEY_NUM_TRACKS:" + retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS));
        Log.d("yslll","METADATA_KEY_MIMETYPE:" + retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
        Log.d("yslll","METADATA_KEY_CD_TRACK_NUMBER:" + retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER));
        Log.d("yslll","METADATA_KEY_COMPILATION:" + retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COMPILATION));
        Log.d("yslll","METADATA_KEY_COMPOSER:" + retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COMPOSER));
        Log.d("yslll","METADATA_KEY_DISC_NUMBER:" + retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER));
        Log.d("yslll","METADATA_KEY_GENRE:" + retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE));
        // Released on the success path here and on the early-return path above.
        release(retr);
        return new VideoMetaData(videoWidth, videoHeight, rotation, duration);
    }

    /** Releases the retriever; a failure to do so is only logged. */
    private static void release(MediaMetadataRetriever retr) {
        try {
            retr.release();
        } catch (IOException e) {
            Log.w("VideoUtils", "release failed", e);
        }
    }


    private static int getRotation(MediaMetadataRetriever retr) {

        // Rotation is 0 when the key is absent, empty or the literal text "null"; otherwise it is
        // the degree value stored in the file, such as 90.
        if (TextUtils.isEmpty(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) || retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION).equals("null")) {
            return 0;
        }
        return Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    }

}
