package com.lorrarex.zeus.live;

public class LikeResponse {

    protected String roomId;
    protected int likeNum;
    /**
     * special and likeCount are boxed and stay null when absent, so unboxing them needs a null
     * check.
     */
    protected Integer special;
    protected Integer likeCount;

    public LikeResponse(String roomId, int likeNum, Integer special, Integer likeCount) {
        this.roomId = roomId;
        this.likeNum = likeNum;
        this.special = special;
        this.likeCount = likeCount;
    }

    /**
     * Leaves every field at its default: null, with likeNum 0.
     */
    public LikeResponse() {
    }

    public Integer getSpecial() {
        return special;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    @Override
    public String toString() {
        return "LikeResponse{" +
                ", roomId='" + roomId + '\'' +
                ", likeNum=" + likeNum +
                ", special=" + special +
                ", likeCount=" + likeCount +
                '}';
    }
}
