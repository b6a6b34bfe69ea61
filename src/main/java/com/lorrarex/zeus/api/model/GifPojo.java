/*
 * Single GIF entry that Java serialization can carry between components. Every field has an
 * explicit JSON key and only a getter, so values come solely from deserialization: an actor
 * string, a long id, image and thumbnail keys with their sizes held as strings rather than
 * numbers, and a source string.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GifPojo implements Serializable {
    private static final long serialVersionUID = 3626943946319697175L;
    @SerializedName("actor")
    private String actor;
    @SerializedName("id")
    private long id;
    @SerializedName("imageKey")
    private String imageKey;
    @SerializedName("imageSize")
    private String imageSize;
    @SerializedName("source")
    private String source;
    @SerializedName("thumbKey")
    private String thumbKey;
    @SerializedName("thumbSize")
    private String thumbSize;

    public String getActor() {
        return actor;
    }

    public long getId() {
        return id;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getImageSize() {
        return imageSize;
    }

    public String getSource() {
        return source;
    }

    public String getThumbKey() {
        return thumbKey;
    }

    public String getThumbSize() {
        return thumbSize;
    }
}
