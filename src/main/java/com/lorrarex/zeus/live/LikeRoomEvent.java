/*
 * Carries one LikeResponse in a final field, so the reference cannot change after construction.
 */
package com.lorrarex.zeus.live;

public class LikeRoomEvent {
    private final LikeResponse response;

    public LikeRoomEvent(LikeResponse response) {
        this.response = response;
    }

    public LikeResponse getResponse() {
        return response;
    }
}
