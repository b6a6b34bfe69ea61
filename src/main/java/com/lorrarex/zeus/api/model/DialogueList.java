/*
 * Response model that wraps the dialogue list under the JSON key list, plus code and msg from
 * BaseResponse.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The lines of a script that follow a given line; the list is null when the server sends none.
 */
public class DialogueList extends BaseResponse {
    private static final long serialVersionUID = -8902546135440722158L;
    @SerializedName("list")
    private List<Dialogue> list;

    /**
     * Returns the parsed list as it is, including null.
     */
    public List<Dialogue> getList() {
        return list;
    }
}
