/*
 * Read-only response model of the upgrade check; version is an int and versionName a display
 * string.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the upgrade check: the newest package's version code and name, the address of its
 * apk and the text describing what changed. A version not above the installed one means no
 * upgrade.
 */
public class Upgrade extends BaseResponse {
    private static final long serialVersionUID = -3358734409311850417L;
    /**
     * A missing version reads as 0, which is never above a valid Android version code, since those
     * are 1 or more.
     */
    @SerializedName("version")
    private int version;
    @SerializedName("versionName")
    private String versionName;
    @SerializedName("url")
    private String url;
    @SerializedName("content")
    private String content;

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Null when the key is absent; nothing here checks it.
     */
    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
