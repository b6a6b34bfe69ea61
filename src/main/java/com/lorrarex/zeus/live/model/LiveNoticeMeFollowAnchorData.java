/*
 * Holds a user id, nick, room id and relation state for a NOTICE_ME_FOLLOW_ANCHOR comment. Unlike
 * the Gson-parsed siblings it has no @SerializedName keys and is filled through its constructor or
 * setters. RelationType maps a numeric relation code to a named state.
 */
package com.lorrarex.zeus.live.model;

import com.annimon.stream.Stream;

import java.io.Serializable;

public class LiveNoticeMeFollowAnchorData extends LiveCommentData implements Serializable {

    private static final long serialVersionUID = -5368799882927648389L;
    private int userId;
    private String userNick;
    private String roomId;
    /**
     * May be null, for example when it comes from codeNumOf with an unknown code.
     */
    private RelationType relationType;

    /**
     * No no-argument constructor exists, so every instance is created with all four values
     * supplied.
     */
    public LiveNoticeMeFollowAnchorData(int userId, String userNick, String roomId, RelationType relationType) {
        this.userId = userId;
        this.userNick = userNick;
        this.roomId = roomId;
        this.relationType = relationType;
    }

    public enum RelationType {
        UNFOLLOW(0),//未关注
        FOLLOWED(1),//已关注
        BLACK(2),//已拉黑
        STARFRIEND(3);//已互关

        private int code;

        RelationType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Scans the constants in declaration order and returns the first whose code equals num;
         * for example 2 gives BLACK. A code matching none, such as 5 or -1, gives null instead of
         * throwing, so callers must check for null.
         */
        public static RelationType codeNumOf(int num) {
            return Stream.of(values())
                    .filter(it -> it.code == num)
                    .findFirst()
                    .orElseGet(() -> null);
        }

    }

    @Override
    public CommentType getCommentType() {
        return CommentType.NOTICE_ME_FOLLOW_ANCHOR;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getRoomId() {
        return roomId;
    }

    public RelationType getRelationType() {
        return relationType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRelationType(RelationType relationType) {
        this.relationType = relationType;
    }
}
