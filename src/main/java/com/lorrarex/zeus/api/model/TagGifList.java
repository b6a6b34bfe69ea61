/*
 * Response model that pairs a list of GifPojo items under a tag with an image root, pageId,
 * pageCount, tagId and a count. Each field except count is bound to its JSON key by
 * @SerializedName.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TagGifList extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 6339485642832888196L;

    private int count;
    @SerializedName("imageRoot")
    private String imageRoot;
    @SerializedName("list")
    private List<GifPojo> list;
    @SerializedName("pageCount")
    private int pageCount;
    @SerializedName("pageId")
    private int pageId;
    @SerializedName("tagId")
    private long tagId;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getImageRoot() {
        return imageRoot;
    }

    public List<GifPojo> getList() {
        return list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageId() {
        return pageId;
    }

    public long getTagId() {
        return tagId;
    }
}
