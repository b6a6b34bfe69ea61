/*
 * A GIF tag model nested inside GifGroup.list; the server fields are read-only and imageUrl is the
 * local, writable address.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A GIF tag inside a group. imageKey is joined to the group list's image root (sent plain) into
 * imageUrl by the app; description is optional text shown above the tag's GIFs.
 */
public class GifTag implements Serializable {
    private static final long serialVersionUID = 4823153962474013650L;
    @SerializedName("id")
    private long id;
    @SerializedName("content")
    private String content;
    /**
     * Null when the JSON omits description; nothing here substitutes a default.
     */
    @SerializedName("description")
    private String description;
    @SerializedName("imageKey")
    private String imageKey;
    private String imageUrl;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Stores whatever address it is given; no root is joined here, so the caller must pass the
     * full address.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
