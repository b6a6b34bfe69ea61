/*
 * Response model that holds a map from string keys to string lists, with a setter to replace the
 * whole map.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Share topics: each key is a share platform's name and its value the topic tags used in the
 * share text for that platform. The map is null when the server sends none.
 */
public class TopicList extends BaseResponse {
    private static final long serialVersionUID = 2941387102255630164L;
    @SerializedName("map")
    private Map<String, List<String>> map;

    /**
     * Returns the map itself, or null; get on a key with no entry also returns null, so look up
     * with a null check.
     */
    public Map<String, List<String>> getMap() {
        return map;
    }

    public void setMap(Map<String, List<String>> map) {
        this.map = map;
    }
}
