/*
 * setVideoDimension stores the video's size. onMeasure turns that size into a measured size of the
 * same shape that fits inside what the parent allows, then shifts the view by translation to
 * centre it in that space. Without a video size, or with a zero one, the view takes the parent's
 * default size.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface a video player draws into. Once the video's size is known it measures itself to the
 * largest size of the video's shape that fits the space it is given, and centres itself in that
 * space, so the picture is never stretched.
 */
public class VideoSurfaceView extends SurfaceView {

    private int videoWidth;
    private int videoHeight;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes effect at the next layout; callers follow it with requestLayout().
     */
    public void setVideoDimension(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec's size under EXACTLY or AT_MOST, and the video's own size
        // under UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        int availableWidth = width;
        int availableHeight = height;
        if (videoWidth > 0 && videoHeight > 0) {
            // Keeps the video's aspect: e.g. a 720x1280 video in 1080x1080 becomes 607x1080.
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        setMeasuredDimension(width, height);
        // Translation does the centring, not the layout position: in the example the view moves
        // (1080-607)/2 = 236.5 px right. Translation moves drawing and touches, but not the place
        // the parent laid the view out.
        setTranslationX((availableWidth - width) / 2f);
        setTranslationY((availableHeight - height) / 2f);
    }
}
