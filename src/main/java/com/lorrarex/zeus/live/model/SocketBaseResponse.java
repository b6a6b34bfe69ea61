/*
 * Base for socket replies whose JSON key "t" holds the message type as raw text, which getType
 * converts to MessageType on each call.
 */
package com.lorrarex.zeus.live.model;

import com.lorrarex.zeus.live.MessageType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SocketBaseResponse implements Serializable {

    private static final long serialVersionUID = 3605347885357611188L;

    @SerializedName(value = "t")
    protected String type;

    public MessageType getType() {
        // The result depends only on the stored text, so a later setType changes what this
        // returns.
        return MessageType.contentValueOf(type);
    }

    public void setType(String type) {
        this.type = type;
    }
}
