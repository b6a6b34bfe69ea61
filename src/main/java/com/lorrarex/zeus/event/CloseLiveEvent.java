/*
 * Holds the room id string, fixed at construction and returned as given.
 */
package com.lorrarex.zeus.event;

public class CloseLiveEvent {
    private final String roomId;

    public CloseLiveEvent(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
