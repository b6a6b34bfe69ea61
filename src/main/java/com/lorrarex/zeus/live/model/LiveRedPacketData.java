/*
 * Gson reads this sent-packet notice from a room message's JSON; only the sender's nick is kept,
 * and CommentType.RECEIVE_RED_PACKET marks the row.
 */
package com.lorrarex.zeus.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Row shown when a user sends the room a red packet ("sendredenv"); the chat row reads
 * "nick receive_red_packet".
 */
public class LiveRedPacketData extends LiveCommentData implements Serializable {

    private static final long serialVersionUID = 2873021947411257311L;

    @SerializedName(value = "from_nick")
    private String fromNick;

    @Override
    public CommentType getCommentType() {
        return CommentType.RECEIVE_RED_PACKET;
    }

    /**
     * Named after the JSON key, as in the grab row.
     */
    public String getFrom_nick() {
        return fromNick;
    }
}
