/*
 * Music track model: Gson fills id, name and the two keys, while downloadState and localPath
 * follow the local download through their setters.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A background music track for lip-sync videos. musicKey and imageKey are joined to the list's
 * root address; downloadState and localPath are local (state 3 means the file is on disk, at
 * localPath once downloaded), like LipsVideoPojo's.
 */
public class LipsMusic implements Serializable {
    private static final long serialVersionUID = 5524160949387207742L;
    /**
     * An int id, unlike the long ids of the other models; a missing id reads as 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("musicKey")
    private String musicKey;
    @SerializedName("imageKey")
    private String imageKey;
    /**
     * The initializer also runs for parsed tracks, because the class has the implicit no-argument
     * constructor that Gson uses, so every track starts at LipsVideoPojo.DOWNLOAD_NO.
     */
    private int downloadState = LipsVideoPojo.DOWNLOAD_NO;
    /** Where the downloaded track is on disk; null until it has been downloaded. */
    private String localPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getMusicKey() {
        return musicKey;
    }

    public String getImageKey() {
        return imageKey;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /**
     * Nothing ties the state to localPath, so set both together to keep a downloaded state paired
     * with a path.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
