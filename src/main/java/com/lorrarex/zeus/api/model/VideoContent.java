/*
 * Holds a code, a videoRoot, a finalSentence and a map of string keys to lists of VideoPojo clips.
 * It does not extend BaseResponse, so it declares its own code field.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 视频片段数据
 */
public class VideoContent implements Serializable {

    private static final long serialVersionUID = 1015725823874749664L;

    private int code;
    /**
     * The declared generic type lets Gson build each map value as a list of VideoPojo from a JSON
     * object keyed by strings.
     */
    private Map<String, List<VideoPojo>> map;
    @SerializedName("videoRoot")
    private String videoRoot;
    @SerializedName("finalSentence")
    private String finalSentence;

    public int getCode() {
        return code;
    }

    public Map<String, List<VideoPojo>> getMap() {
        return map;
    }

    public String getVideoRoot() {
        return videoRoot;
    }

    public String getFinalSentence() {
        return finalSentence;
    }
}
