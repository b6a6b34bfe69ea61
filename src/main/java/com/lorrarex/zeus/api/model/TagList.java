/*
 * Response that extends BaseResponse with the list of TagPojo entries found under the JSON key
 * "list".
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TagList extends BaseResponse implements Serializable{

    private static final long serialVersionUID = 7754580542712098018L;

    @SerializedName("list")
    private ArrayList<TagPojo> list;

    public ArrayList<TagPojo> getList(){
        return list;
    }
}
