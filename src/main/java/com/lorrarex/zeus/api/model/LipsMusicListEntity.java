/*
 * Response model that pairs the track list with the root address its entries share.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Background music list; rootUrl is the prefix of every track's music and image key. The list is
 * null when the server sends none.
 */
public class LipsMusicListEntity extends BaseResponse {
    private static final long serialVersionUID = 3330987196427614705L;
    @SerializedName("rootUrl")
    private String rootUrl;
    @SerializedName("list")
    private List<LipsMusic> list;

    public String getRootUrl() {
        return rootUrl;
    }

    /**
     * Returns the parsed list as it is; unlike LivePlaybackList, it does not turn null into an
     * empty list.
     */
    public List<LipsMusic> getList() {
        return list;
    }
}
