/*
 * Wraps one received comment: Gson fills the creation time, the id and an untyped content value,
 * and the receiver stamps its own receipt time afterwards through setReceivedTime.
 */
package com.lorrarex.zeus.live.model;

import com.google.gson.annotations.SerializedName;

public class LiveComment {

    @SerializedName(value = "create_time")
    private String createTime;
    @SerializedName(value = "id")
    private int commentId;
    @SerializedName(value = "content")
    private Object content;

    private long receivedTime;

    public String getCreateTime() {
        return createTime;
    }

    public int getCommentId() {
        return commentId;
    }

    public Object getContent() {
        return content;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }
}
