/*
 * Gson reads this grab notice from a room message's JSON through the four keys mapped below;
 * CommentType.USER_RECEIVE_RED_PACKET keeps it apart from the row of a sent packet.
 */
package com.lorrarex.zeus.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Row shown when a user grabs part of a red packet ("snatchredenv"): type 1 is diamonds, any
 * other type coins, and tv is the amount grabbed.
 */
public class LiveRecRedPacketData extends LiveCommentData implements Serializable {

    private static final long serialVersionUID = -6043164316790475627L;

    @SerializedName(value = "from_nick")
    private String fromNick;

    /**
     * Read from "grade" and passed through unchanged; nothing here uses it.
     */
    @SerializedName(value = "grade")
    private int grade;

    @SerializedName(value = "type")
    private int type;

    @SerializedName(value = "tv")
    private int tv;

    @Override
    public CommentType getCommentType() {
        return CommentType.USER_RECEIVE_RED_PACKET;
    }

    /**
     * The getter is named after the JSON key, not the field.
     */
    public String getFrom_nick() {
        return fromNick;
    }

    public int getGrade() {
        return grade;
    }

    public int getType() {
        return type;
    }

    public int getTv() {
        return tv;
    }
}
