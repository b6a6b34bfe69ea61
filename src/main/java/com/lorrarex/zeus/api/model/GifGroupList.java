/*
 * Reply of getGifTypeList: an imageRoot string and a list of GifGroup entries on top of
 * BaseResponse. The setters let callers replace either value after parsing.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GifGroupList extends BaseResponse {
    @SerializedName("imageRoot")
    private String imageRoot;
    @SerializedName("list")
    private List<GifGroup> list;

    public String getImageRoot() {
        return imageRoot;
    }

    public void setImageRoot(String imageRoot) {
        this.imageRoot = imageRoot;
    }

    public List<GifGroup> getList() {
        return list;
    }

    public void setList(List<GifGroup> list) {
        this.list = list;
    }
}
