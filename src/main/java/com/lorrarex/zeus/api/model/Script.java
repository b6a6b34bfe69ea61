/*
 * Gson model of a script with an id and a title, both with setters, so a Script can also be filled
 * without JSON.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A lip-sync script (a menu of dialogues): its id is sent to fetch the dialogues and content is
 * the title shown on its tab.
 */
public class Script implements Serializable {
    private static final long serialVersionUID = -4185773011442035917L;
    /**
     * A long; it is 0 when the JSON omits it or before setId is called.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("content")
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
