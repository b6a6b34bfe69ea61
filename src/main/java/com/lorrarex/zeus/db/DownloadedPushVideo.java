/*
 * Only path can be both set and read. timestamp is write-only here, and id has no accessor in this
 * class.
 */
package com.lorrarex.zeus.db;

/**
 * A video downloaded for a push message, stored as a database row so that
 * DownloadedPushVideoManager can keep only the newest ones. The id is given by the database on the
 * first save.
 */
public class DownloadedPushVideo {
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
