/*
 * Read-only model of one live room, matched field by field to JSON keys: counts of comments, likes
 * and current users, a long createTime, an int durationInSecond, the owner's video URL, a cover
 * string and a nested UserBasicInfo object. Because Room is Serializable, it can be passed whole,
 * but its UserBasicInfo goes with it only if that type is also serializable.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Room implements Serializable{
    private static final long serialVersionUID = -4759243280517078102L;
    @SerializedName("commentCount")
    private int commentCount;
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("currentUserCount")
    private int currentUserCount;
    @SerializedName("durationInSecond")
    private int durationInSecond;
    /**
     * id is an int, while roomId is a string. The live comment and playback-watched calls in
     * CommenDataService take the string roomId.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("likeCount")
    private int likeCount;
    @SerializedName("ownerVideoUrl")
    private String ownerVideoUrl;
    @SerializedName("roomCover")
    private String roomCover;
    @SerializedName("roomId")
    private String roomId;
    @SerializedName("userBasicInfo")
    private UserBasicInfo userBasicInfo;

    public int getCommentCount() {
        return commentCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCurrentUserCount() {
        return currentUserCount;
    }

    public int getDurationInSecond() {
        return durationInSecond;
    }

    public int getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getOwnerVideoUrl() {
        return ownerVideoUrl;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public String getRoomId() {
        return roomId;
    }

    public UserBasicInfo getUserBasicInfo() {
        return userBasicInfo;
    }
}
