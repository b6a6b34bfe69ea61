/*
 * Read-only response model of an upload, adding four string fields to BaseResponse's code and msg.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of a video upload: the key the file is stored under, its address, and the share pages
 * built for it (shareurl for the general share, weibourl for Weibo).
 */
public class UploadResult extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1850322893567318504L;
    /**
     * All four strings are null when their keys are absent, so check isSuccess and the value
     * itself before use.
     */
    @SerializedName("key")
    private String key;
    @SerializedName("url")
    private String url;
    @SerializedName("shareurl")
    private String shareurl;
    @SerializedName("weibourl")
    private String weibourl;

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getWeibourl() {
        return weibourl;
    }
}
