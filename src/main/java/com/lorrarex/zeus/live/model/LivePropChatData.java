/*
 * Gson fills this gift row from a room message's JSON, and getCommentType tells the chat list
 * which kind of row to draw.
 */
package com.lorrarex.zeus.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Row shown when a user sends the anchor a gift ("propsend"); content is the line shown after the
 * nick, such as "sent a lollipop".
 */
public class LivePropChatData extends LiveCommentData implements Serializable {

    private static final long serialVersionUID = 4125561092284619833L;

    @SerializedName(value = "from_nick")
    private String userNick;

    /**
     * Only the line text comes from "c"; the nick is kept apart in userNick.
     */
    @SerializedName(value = "c")
    private String content;

    @Override
    public CommentType getCommentType() {
        return CommentType.PROPS;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getContent() {
        return content;
    }
}
