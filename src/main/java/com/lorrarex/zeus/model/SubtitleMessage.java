/*
 * Holds values set once by the constructor and passed from the screen that draws subtitles to
 * FFmpegUtils, where path must name an image FFmpeg can read as an extra input.
 */
package com.lorrarex.zeus.model;

/**
 * One rendered subtitle line: the PNG that LoadingFragment saved from its subtitle view and the
 * bitmap's pixel size. FFmpegUtils.addSubtitles overlays it on the video.
 */
public class SubtitleMessage {

    private String path;
    private int width;
    private int height;

    public SubtitleMessage(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
