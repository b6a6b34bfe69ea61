/*
 * One clip record. Its identity and text fields are filled from parsed data and exposed only
 * through getters. The download, file and repeat paths, the duration and the repeat flag also have
 * setters, so they can be changed after the object is built.
 */
package com.lorrarex.zeus.api.model;

import java.io.Serializable;

/**
 * 视频片断的实体类
 */
public class VideoPojo implements Serializable {

    private static final long serialVersionUID = -762471590720490801L;

    /**
     * From id to word (id, actor, key, mood, source, word), the fields have no setters, so only
     * deserialization fills them.
     */
    private int id;
    private String actor;
    private String key;
    private int mood;
    private String source;
    private String word;
    /**
     * downloadPath, filePath and repeatPath stay null until set, unless the parsed data supplies
     * them.
     */
    private String downloadPath;
    private String filePath;
    private String repeatPath;
    private double duration;// 片断时间长度
    /**
     * repeat starts false through the field initializer, which runs when the class is built by its
     * implicit no-argument constructor. It changes only through setRepeat or when the parsed data
     * holds a repeat value.
     */
    private boolean repeat = false;

    public String getActor() {
        return actor;
    }

    public int getId() {
        return id;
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

    public String getWord() {
        return word;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String mDownloadPath) {
        this.downloadPath = mDownloadPath;
    }

    public void setFilePath(String mFilePath) {
        this.filePath = mFilePath;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double mDuration) {
        this.duration = mDuration;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat){
        this.repeat = repeat;
    }

    public String getRepeatPath() {
        return repeatPath;
    }

    public void setRepeatPath(String repeatPath) {
        this.repeatPath = repeatPath;
    }

}
