/*
 * A plain holder filled once by its constructor with values read from a video file; it has no
 * setters, so each read makes a new instance.
 */
package com.lorrarex.zeus.model;

/**
 * Size, rotation and length of a video file as VideoUtils.getVideoMetaData reads them. The
 * duration is in milliseconds.
 */
public class VideoMetaData {

    private int width;
    private int height;
    /**
     * Rotation is kept as stored with the video; width and height are not swapped for it here.
     */
    private int rotation;
    private float duration;

    public VideoMetaData(int width, int height, int rotation, float duration) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public float getDuration() {
        return duration;
    }
}
