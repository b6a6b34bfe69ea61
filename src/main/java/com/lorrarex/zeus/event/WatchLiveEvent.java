/*
 * Holds a room id string set at construction, with no setter.
 */
package com.lorrarex.zeus.event;

public class WatchLiveEvent {
    private String roomId;

    public WatchLiveEvent(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
