/*
 * Read-only Gson model of one script line, carrying its numeric id and its text.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of a lip-sync script that the user reads aloud; id orders the lines of a script and
 * is sent back to fetch the lines after it.
 */
public class Dialogue implements Serializable {
    private static final long serialVersionUID = 2719532618370214461L;
    /**
     * A long; when the JSON omits it, the value is 0.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("content")
    private String content;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
