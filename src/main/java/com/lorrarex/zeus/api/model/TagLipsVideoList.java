/*
 * Response model for LipsVideoPojo items under a tag, carrying separate video, image and bgm root
 * strings with the page fields and tag id. Every field is bound by @SerializedName and is
 * read-only after parsing.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TagLipsVideoList extends BaseResponse implements Serializable{
    private static final long serialVersionUID = 1511922399324708562L;

    @SerializedName("videoRoot")
    private String videoRoot;

    @SerializedName("imageRoot")
    private String imageRoot;

    /**
     * The JSON key "list" fills a field with a different name, so the field can be renamed safely
     * but the annotation must keep "list" or parsing leaves it null.
     */
    @SerializedName("list")
    private ArrayList<LipsVideoPojo> lipsVideoPojoList;

    @SerializedName("pageCount")
    private int pageCount;

    @SerializedName("pageId")
    private int pageId;

    @SerializedName("tagId")
    private long tagId;

    /**
     * bgmRoot is read from its own key, apart from videoRoot and imageRoot.
     */
    @SerializedName("bgmRoot")
    private String bgmRoot;

    public String getVideoRoot() {
        return videoRoot;
    }

    public String getImageRoot() {
        return imageRoot;
    }

    public ArrayList<LipsVideoPojo> getLipsVideoPojoList() {
        return lipsVideoPojoList;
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

    public String getBgmRoot() {
        return bgmRoot;
    }
}
