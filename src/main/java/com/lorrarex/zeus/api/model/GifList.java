/*
 * Paged GIF response. pageId and pageCount carry the server's paging numbers, gifId is a long
 * identifier, imageRoot is a shared string and list holds the Gif entries. Every field has a
 * getter and a setter, so the object can also be built or changed locally after Gson fills it.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GifList extends BaseResponse {
    @SerializedName("pageId")
    private int pageId;
    @SerializedName("pageCount")
    private int pageCount;
    @SerializedName("gifId")
    private long gifId;
    @SerializedName("imageRoot")
    private String imageRoot;
    @SerializedName("list")
    private List<Gif> list;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public long getGifId() {
        return gifId;
    }

    public void setGifId(long gifId) {
        this.gifId = gifId;
    }

    public String getImageRoot() {
        return imageRoot;
    }

    public void setImageRoot(String imageRoot) {
        this.imageRoot = imageRoot;
    }

    public List<Gif> getList() {
        return list;
    }

    public void setList(List<Gif> list) {
        this.list = list;
    }
}
