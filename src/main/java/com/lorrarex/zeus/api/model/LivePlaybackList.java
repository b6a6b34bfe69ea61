/*
 * Response model for one page of Room entries, holding the page number and the inherited code and
 * msg.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of live replays; an empty list means there are no more pages. A missing list reads as
 * empty.
 */
public class LivePlaybackList extends BaseResponse {
    private static final long serialVersionUID = -6419617405862016442L;
    @SerializedName("page")
    private int page;
    @SerializedName("list")
    private List<Room> list;

    public int getPage() {
        return page;
    }

    public List<Room> getList() {
        // Each call on a null list returns a new empty ArrayList, so items added to it are lost
        // and never stored in the field.
        return list != null ? list : new ArrayList<Room>();
    }
}
