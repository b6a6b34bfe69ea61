/*
 * path is the one field with both accessors. timestamp can only be set, and id is not reachable
 * through any method here.
 */
package com.lorrarex.zeus.db;

/**
 * A video file that LoadingFragment finished and saved, stored as a database row so that the
 * oldest files can be trimmed later. The id is given by the database on the first save.
 */
public class DownloadedVideo {
    private int id;
    private String path;
    private long timestamp;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
