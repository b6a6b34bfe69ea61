/*
 * Holds a system-message comment that Gson parses from the keys c, from_nick, color and rid, and
 * reports SYSTEM_MESSAGE as its kind. It shares those keys with LiveChatData but carries none of
 * the sender profile fields.
 */
package com.lorrarex.zeus.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 系统消息
 */
public class LiveSystemMessageData extends LiveCommentData implements Serializable {

    private static final long serialVersionUID = 8396060058141030369L;

    @SerializedName(value = "c")
    private String chat;

    @SerializedName(value = "from_nick")
    private String fromNickName;

    /**
     * Kept as the raw JSON text of "color"; nothing here converts it to a number.
     */
    @SerializedName(value = "color")
    private String colorInt;

    /**
     * No setter is declared; the value comes from the parsed JSON.
     */
    @SerializedName(value = "rid")
    private String roomId;

    @Override
    public CommentType getCommentType() {
        return CommentType.SYSTEM_MESSAGE;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public String getColorInt() {
        return colorInt;
    }

    public void setColorInt(String colorInt) {
        this.colorInt = colorInt;
    }

    public String getRoomId() {
        return roomId;
    }
}
