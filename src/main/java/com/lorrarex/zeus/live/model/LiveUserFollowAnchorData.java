/*
 * Holds a user-followed-anchor comment read by Gson, binding room id, sender nick and id, grade,
 * the two assist flags and vip to their JSON keys, and reports USER_FOLLOW_ANCHOR as its kind.
 * Every field has a getter and a setter, so the object can also be built by hand without JSON.
 */
package com.lorrarex.zeus.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveUserFollowAnchorData extends LiveCommentData implements Serializable {

    /**
     * Changing this id makes previously serialized instances fail to read back.
     */
    private static final long serialVersionUID = -283490412707314810L;

    /**
     * Same "rid" key as the other room-bound comments; null if the JSON lacks it.
     */
    @SerializedName(value = "rid")
    private String roomId;

    @SerializedName(value = "from_nick")
    private String fromNickName;

    @SerializedName(value = "from_id")
    private int fromUserId;

    @SerializedName(value = "grade")
    private int grade;

    /**
     * Read as int instead of boolean, so the JSON must carry a number or numeric string here; 0
     * when the key is absent.
     */
    @SerializedName(value = "is_assist")
    private int isAssist;

    @SerializedName(value = "is_perm_assist")
    private int isPermAssist;

    @SerializedName(value = "vip")
    private int vip;

    @Override
    public CommentType getCommentType() {
        // Fixed whatever the field values are; the same payload parsed into LiveUserEnterRoomData
        // would report USER_ENTER_ROOM instead.
        return CommentType.USER_FOLLOW_ANCHOR;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public int getIsAssist() {
        return isAssist;
    }

    public void setIsAssist(int isAssist) {
        this.isAssist = isAssist;
    }

    public int getIsPermAssist() {
        return isPermAssist;
    }

    public void setIsPermAssist(int isPermAssist) {
        this.isPermAssist = isPermAssist;
    }
}
