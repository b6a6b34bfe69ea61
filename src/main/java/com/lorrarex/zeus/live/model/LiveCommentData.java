/*
 * Base type of the comment payloads, with an enum naming each kind that subclasses return from
 * getCommentType.
 */
package com.lorrarex.zeus.live.model;

public class LiveCommentData {
    public enum CommentType {
        CHAT, USER_ENTER_ROOM, USER_FOLLOW_ANCHOR, SYSTEM_MESSAGE,NOTICE_ME_FOLLOW_ANCHOR,RECEIVE_RED_PACKET,PROPS,USER_RECEIVE_RED_PACKET
    }

    /**
     * Any subclass that does not override this is reported as CHAT.
     */
    public CommentType getCommentType() {
        return CommentType.CHAT;
    }

}
