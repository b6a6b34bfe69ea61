/*
 * Single notification message with getters only. It holds a pushDate as a long, an int id and
 * type, text content, image and video keys, and the sender's name and image.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessagePojo implements Serializable{
    private static final long serialVersionUID = -703137429705207713L;
    @SerializedName("pushDate")
    private long pushDate;
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private int type;
    @SerializedName("content")
    private String content;
    @SerializedName("imageKey")
    private String imageKey;
    @SerializedName("videoKey")
    private String videoKey;
    /**
     * The JSON key senderName is bound to a field spelled sendername, so the getter is
     * getSendername. Renaming the field would not change the name used on the wire.
     */
    @SerializedName("senderName")
    private String sendername;
    @SerializedName("senderImage")
    private String senderImage;
    public String getContent() {
        return content;
    }
    public int getId() {
        return id;
    }
    public String getImageKey() {
        return imageKey;
    }
    public String getVideoKey() {
        return videoKey;
    }
    public long getPushDate() {
        return pushDate;
    }

    public String getSenderImage() {
        return senderImage;
    }

    public String getSendername() {
        return sendername;
    }
    public int getType() {
        return type;
    }
}
