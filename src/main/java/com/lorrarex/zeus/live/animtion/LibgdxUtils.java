package com.lorrarex.zeus.live.animtion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.lorrarex.zeus.ZeusApplication;

import java.io.ByteArrayOutputStream;

/**
 * <br> ClassName:   LibgdxUtils
 *
 */
public class LibgdxUtils {

    public static Texture bitmap2Texture(int resId) {
        Bitmap bmp = BitmapFactory.decodeResource(ZeusApplication.getContext().getResources(), resId);
        return bitmap2Texture(bmp);
    }

    /**
     * Returns null for a null bitmap. The bitmap is encoded to PNG at quality 100 (lossless) and
     * then decoded by Pixmap, since a Texture cannot be built from an Android Bitmap directly. The
     * Pixmap is disposed after the Texture is made.
     */
    public static Texture bitmap2Texture(Bitmap bitmap) {
        Texture texture;
        if (bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytesBitmap = baos.toByteArray();
            Pixmap pixmap = new Pixmap(bytesBitmap, 0, bytesBitmap.length);
            texture = new Texture(pixmap);
            pixmap.dispose();
        }
        return texture;
    }
}
