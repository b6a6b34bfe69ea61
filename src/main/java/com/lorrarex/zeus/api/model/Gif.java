/*
 * A GIF model that mixes server fields with local ones: Gson fills the annotated fields, while
 * imageUrl, gifUrl and showGif have no SerializedName and are written through their setters.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One GIF work made by a user. frameKey and gifKey are encoded keys joined to the list's image
 * root; imageUrl and gifUrl hold the resulting addresses once the app has built them, and showGif
 * is the list's local play state. imageSize reads "WIDTHxHEIGHT".
 */
public class Gif implements Serializable {
    private static final long serialVersionUID = -5208227614806251046L;
    @SerializedName("id")
    private long id;
    @SerializedName("gifId")
    private long gifId;
    @SerializedName("author")
    private String author;
    @SerializedName("icon")
    private String icon;
    @SerializedName("frameKey")
    private String frameKey;
    @SerializedName("gifKey")
    private String gifKey;
    /**
     * Kept as the raw string; nothing here splits it, so a caller that parses width and height
     * must handle a null or malformed value.
     */
    @SerializedName("imageSize")
    private String imageSize;
    @SerializedName("shareCount")
    private int shareCount;
    /**
     * Null until setImageUrl is called; Gson fills it only if the JSON happens to carry an
     * imageUrl key, and gifUrl behaves the same way.
     */
    private String imageUrl;
    private String gifUrl;
    /**
     * False for every freshly parsed Gif, since Java zeroes the field and Gson sets it only when
     * showGif is in the JSON.
     */
    private boolean showGif;

    public long getId() {
        return id;
    }

    /**
     * id and shareCount are the only server fields with setters, so a held Gif can have them
     * changed in place.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getGifId() {
        return gifId;
    }

    public String getAuthor() {
        return author;
    }

    public String getIcon() {
        return icon;
    }

    public String getFrameKey() {
        return frameKey;
    }

    public String getGifKey() {
        return gifKey;
    }

    public String getImageSize() {
        return imageSize;
    }

    public int getShareCount() {
        return shareCount;
    }

    /**
     * Stores the given value directly; no check keeps it non-negative.
     */
    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public boolean isShowGif() {
        return showGif;
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }
}
