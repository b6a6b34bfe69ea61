/*
 * Reply of getMediaToken. It is parsed directly rather than through BaseResponse, so it declares
 * its own code field. It carries a token, a url, general and Weibo share URLs, and a mediaKey that
 * has no JSON annotation. Every field has a setter, so callers may fill in or override values
 * after parsing.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

public class MediaToken {
    @SerializedName("code")
    private int code;
    private String token;
    private String url;
    @SerializedName("weiboShareUrl")
    private String weiboShareUrl;
    @SerializedName("shareUrl")
    private String shareUrl;

    private String mediaKey;

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public String getWeiboShareUrl() {
        return weiboShareUrl;
    }

    public void setWeiboShareUrl(String weiboShareUrl) {
        this.weiboShareUrl = weiboShareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
    }
}
