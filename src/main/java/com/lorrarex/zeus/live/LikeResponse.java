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
    /**
     * Set when the likes include the viewer's own; null when they are all other viewers'.
     */
    protected Integer selfLike;
    /**
     * How many likes this answer adds; null when it does not say (read as one).
     */
    protected Integer addedLikes;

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

    public Integer getSelfLike() {
        return selfLike;
    }

    public Integer getAddedLikes() {
        return addedLikes;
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
