/*
 * Response model holding two string lists, read from the JSON keys likeList and dislikeList, on
 * top of BaseResponse. It has getters only, so its values come from deserialization.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Actors extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 2230354942065580639L;
    @SerializedName("dislikeList")
    private List<String> dislikeList;
    @SerializedName("likeList")
    private List<String> likeList;

    public List<String> getDislikeList() {
        return dislikeList;
    }

    public List<String> getLikeList() {
        return likeList;
    }
}
