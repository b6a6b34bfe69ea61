/*
 * One lip-sync video entry. Its server fields come from JSON, while its local fields record where
 * its files live and whether it has been downloaded. The key field is the xUtils database id, so
 * stored rows are unique by key. isFileExist and isFileExistNoDelete both require the TS file at
 * tsPath and the MP4 at mp4Path to exist before they mark the entry DOWNLOADED. When either file
 * is missing, isFileExist also removes the other one through deleteFile.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Id;

import java.io.File;
import java.io.Serializable;

public class LipsVideoPojo implements Serializable {
    private static final long serialVersionUID = 7769178472686021876L;
    @SerializedName("actor")
    private String actor;
    @SerializedName("duration")
    private double duration;
    @SerializedName("key")
    @Id
    private String key;
    @SerializedName("mood")
    private int mood;
    @SerializedName("size")
    private long size;
    /**
     * The JSON key is spelled "souce" and must stay that way to match the server payload; the Java
     * field is named source.
     */
    @SerializedName("souce")
    private String source;
    @SerializedName("speed")
    private int speed;
    @SerializedName("image")
    private String image;
    @SerializedName("bgmId")
    private long bgmId;
    @SerializedName("bgmKey")
    private String bgmKey;
    @SerializedName("videoId")
    private long videoId;
    /**
     * The fields from here down have no JSON key annotation and are normally set locally. Gson
     * would still fill any of them whose field name appeared in the JSON.
     */
    private long timestamp;
    private String tsUrl;
    private String imageUrl;
    /**
     * Download states stored in downloadState. A new object starts at DOWNLOAD_NO. Apart from
     * setDownloadState, the file checks below are the only code here that sets DOWNLOADED.
     */
    public static final int DOWNLOAD_NO = 1;
    public static final int DOWNLOADING = 2;
    public static final int DOWNLOADED = 3;
    private int downloadState = DOWNLOAD_NO;
    private String mp4Path;
    public String getMp4Path() {
        return mp4Path;
    }

    public void setMp4Path(String mp4Path) {
        this.mp4Path = mp4Path;
    }

    private String musicUrl;
    private String tsPath;

    public String getActor() {
        return actor;
    }

    public double getDuration() {
        return duration;
    }

    public String getKey() {
        return key;
    }

    public int getMood() {
        return mood;
    }

    public String getSource() {
        return source;
    }

    public String getTsPath() {
        return tsPath;
    }

    public void setTsPath(String tsPath) {
        this.tsPath = tsPath;
    }

    public long getSize() {
        return size;
    }

    public int getSpeed() {
        return speed;
    }

    public String getImage() {
        return image;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setMood(int mood) {
        this.mood = mood;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTsUrl() {
        return tsUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTsUrl(String tsUrl) {
        this.tsUrl = tsUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getBgmId() {
        return bgmId;
    }

    public String getBgmKey() {
        return bgmKey;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    /**
     * Both tsPath and mp4Path must be set first, because new File(null) throws
     * NullPointerException. Example: if the TS file is present but the MP4 is missing, the check
     * fails, the TS file is deleted, false is returned and downloadState stays unchanged.
     */
    public boolean isFileExist(){
        File file = new File(this.getTsPath());
        File filemp4 = new File(this.getMp4Path());
        boolean exist;
        if (!file.exists() || !filemp4.exists()){
            exist = false;
            deleteFile();
        } else {
            exist = true;
            downloadState = DOWNLOADED;
        }
        return exist;
    }
    /**
     * Runs the same test as isFileExist but leaves any leftover file on disk, so a caller can
     * check without losing data.
     */
    public boolean isFileExistNoDelete(){
        File file = new File(this.getTsPath());
        File filemp4 = new File(this.getMp4Path());
        boolean exist;
        if (!file.exists() || !filemp4.exists()){
            exist = false;
        } else {
            exist = true;
            downloadState = DOWNLOADED;
        }
        return exist;
    }
    /**
     * Deletes each of the two files that exists and skips any that is missing.
     */
    public void deleteFile(){
        File file = new File(this.getTsPath());
        File filemp4 = new File(this.getMp4Path());
        if (file.exists()){
            file.delete();
        }
        if (filemp4.exists()){
            filemp4.delete();
        }
    }
}
