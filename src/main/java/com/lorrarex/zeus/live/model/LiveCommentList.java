/*
 * Holds one page of replay messages, which SimpleHisLiveDataService queues entry by entry.
 */
package com.lorrarex.zeus.live.model;

import com.google.gson.annotations.SerializedName;
import com.lorrarex.zeus.api.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One batch of a replay's comments, in the order they were made; a missing list reads as empty.
 */
public class LiveCommentList extends BaseResponse {
    private static final long serialVersionUID = -2602185474553905374L;
    @SerializedName("list")
    private List<LiveComment> list;

    public List<LiveComment> getList() {
        // Returns a fresh empty list whenever the field is null, so callers may loop without a
        // null check.
        return list != null ? list : new ArrayList<LiveComment>();
    }
}
