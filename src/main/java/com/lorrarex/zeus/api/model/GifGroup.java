/*
 * A GIF group model whose tags are a nested GifTag list that Gson builds from the same response;
 * imageUrl is its only writable field.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A group of GIF tags with a title and an image; imageKey is joined to the list's image root into
 * imageUrl by the app. The tag list is null when the server sends none.
 */
public class GifGroup implements Serializable {
    private static final long serialVersionUID = -1290530377402858153L;
    @SerializedName("id")
    private long id;
    @SerializedName("content")
    private String content;
    @SerializedName("imageKey")
    private String imageKey;
    @SerializedName("list")
    private List<GifTag> list;
    /**
     * Not annotated, so it stays null after parsing unless the JSON has an imageUrl key or
     * setImageUrl is called.
     */
    private String imageUrl;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getImageKey() {
        return imageKey;
    }

    /**
     * Returns the parsed list itself, including null, so changes made to it are seen through this
     * group.
     */
    public List<GifTag> getList() {
        return list;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
