/*
 * Holds one MessagePojo reference passed at construction; with no setter, it stays the same object
 * for the event's lifetime.
 */
package com.lorrarex.zeus.event;

import com.lorrarex.zeus.api.model.MessagePojo;

public class ReleasePlayerEvent {
    private MessagePojo messagePojo;

    public ReleasePlayerEvent(MessagePojo messagePojo) {
        this.messagePojo = messagePojo;
    }

    public MessagePojo getMessagePojo() {
        return messagePojo;
    }
}
