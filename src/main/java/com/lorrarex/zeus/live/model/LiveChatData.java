/*
 * Holds one chat comment from a live room as Gson reads it, with each field bound to a short JSON
 * key through @SerializedName. It reports CHAT so that code branching on
 * LiveCommentData.getCommentType can tell it from the other comment kinds. Sender details (id,
 * nick, avatar, grade, vip, assist flags), the target user, the room and the floating-tag fields
 * are read through getters. Several of the protected fields also have setters, so they can be
 * filled or adjusted after parsing.
 */
package com.lorrarex.zeus.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveChatData extends LiveCommentData implements Serializable {
    /**
     * Fixed version id keeps Java serialization compatible when fields are added; changing it
     * makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = -2211992456136849724L;
    @SerializedName(value = "c")
    private String chatMessage;
    @SerializedName(value = "from_id")
    private int fromId;
    @SerializedName(value = "is_assist")
    protected int isAssist;
    @SerializedName(value = "is_perm_assist")
    protected int isPermAssist;
    @SerializedName(value = "from_nick")
    protected String fromUserNick;
    @SerializedName(value = "room_cover")
    protected String roomCover;
    @SerializedName(value = "room_path")
    protected String roomPath;
    @SerializedName(value = "to_id")
    protected int toId;
    @SerializedName(value = "to_nick")
    protected String toNick;
    @SerializedName(value = "avatar")
    private String fromUserAvatar;
    @SerializedName(value = "grade")
    private int fromUserGrade;
    @SerializedName(value = "vip")
    private int fromUserVip;
    @SerializedName(value = "rid")
    protected String roomId;
    @SerializedName(value = "color")
    protected String nickColor;
    @SerializedName(value = "circular_gif")
    protected String circularGif;
    @SerializedName(value = "circular_icon")
    protected String circularIcon;//浮动标签,原名称circular_icon
    @SerializedName(value = "circular_type")
    protected int circularType = -1;
    @SerializedName(value = "ids")
    private Integer[] ids;

    @Override
    public CommentType getCommentType() {
        return CommentType.CHAT;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public int getFromId() {
        return fromId;
    }

    public Integer[] getIds() {
        // Returns the stored array itself, so a caller writing into it changes this object's data.
        return ids;
    }

    public int getIsAssist() {
        return isAssist;
    }

    public int getIsPermAssist() {
        return isPermAssist;
    }

    public String getFromUserNick() {
        return fromUserNick;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public int getFromUserGrade() {
        return fromUserGrade;
    }

    public int getFromUserVip() {
        return fromUserVip;
    }

    public String getCircularIcon() {
        return circularIcon;
    }

    public void setCircularIcon(String circularIcon) {
        this.circularIcon = circularIcon;
    }

    public String getToNick() {
        return toNick;
    }

    public void setToNick(String toNick) {
        this.toNick = toNick;
    }

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public String getCircularGif() {
        return circularGif;
    }

    public void setCircularGif(String circularGif) {
        this.circularGif = circularGif;
    }

    public int getCircularType() {
        return circularType;
    }

    public void setCircularType(int circularType) {
        this.circularType = circularType;
    }

    public void setFromUserNick(String fromUserNick) {
        this.fromUserNick = fromUserNick;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setIsAssist(int isAssist) {
        this.isAssist = isAssist;
    }

    public void setIsPermAssist(int isPermAssist) {
        this.isPermAssist = isPermAssist;
    }

    public String getNickColor() {
        return nickColor;
    }

    public void setNickColor(String nickColor) {
        this.nickColor = nickColor;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    public String getRoomPath() {
        return roomPath;
    }

    public void setRoomPath(String roomPath) {
        this.roomPath = roomPath;
    }

}
