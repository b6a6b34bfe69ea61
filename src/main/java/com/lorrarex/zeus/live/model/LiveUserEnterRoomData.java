/*
 * Holds a user-entered-room comment read by Gson: room id, sender id and nick, grade, vip and the
 * two assist flags, each bound to its JSON key, with USER_ENTER_ROOM as its kind. It reads the
 * same keys as LiveUserFollowAnchorData, so the kind comes from the class the JSON is parsed into,
 * not from anything in the payload.
 */
package com.lorrarex.zeus.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveUserEnterRoomData extends LiveCommentData implements Serializable {

    private static final long serialVersionUID = 6348916944456763217L;

    @SerializedName(value = "rid")
    private String roomId;

    /**
     * Same "from_id" key as LiveChatData.fromId under a different field name, so one payload maps
     * to getFromUserId here and to getFromId there.
     */
    @SerializedName(value = "from_id")
    private int fromUserId;

    @SerializedName(value = "from_nick")
    private String fromNickName;

    /**
     * Missing int keys such as grade, vip and the assist flags read as 0.
     */
    @SerializedName(value = "grade")
    private int grade;

    @SerializedName(value = "vip")
    private int vip;

    @SerializedName(value = "is_assist")
    private int isAssist;

    @SerializedName(value = "is_perm_assist")
    private int isPermAssist;

    /**
     * Fixed here; none of the setters can change the kind.
     */
    @Override
    public CommentType getCommentType() {
        return CommentType.USER_ENTER_ROOM;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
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
