/*
 * One tag: a numeric id and its text content, each read from the JSON key of the same name and
 * exposed only through getters.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Tag实体类
 */
public class TagPojo implements Serializable{

    private static final long serialVersionUID = 643390312235986158L;

    /**
     * id is a long, matching the long tagId fields of the tag list responses.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("content")
    private String content;

    public long getId(){
        return id;
    }

    public String getContent(){
        return content;
    }
}
