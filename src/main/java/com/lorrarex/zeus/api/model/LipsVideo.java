/*
 * Reply of createLipsVideo: three root strings for video, image and background music, plus the
 * LipsVideoPojo entries. The list is typed as ArrayList rather than List, so callers can pass it
 * on wherever that concrete type is required.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LipsVideo extends BaseResponse implements Serializable{
    private static final long serialVersionUID = 8582154370458462146L;
    @SerializedName("videoRoot")
    private String videoRoot;
    @SerializedName("imageRoot")
    private String imageRoot;
    @SerializedName("bgmRoot")
    private String bgmRoot;
    @SerializedName("list")
    private ArrayList<LipsVideoPojo> list;

    public String getVideoRoot() {
        return videoRoot;
    }

    public ArrayList<LipsVideoPojo> getList() {
        return list;
    }

    public String getImageRoot() {
        return imageRoot;
    }

    public String getBgmRoot() {
        return bgmRoot;
    }
}
