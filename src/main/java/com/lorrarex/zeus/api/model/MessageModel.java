/*
 * Page of notification messages returned by getMessageList: pageId and pageCount for paging, a
 * rootUrl string and a list of MessagePojo items. All fields are read-only after parsing.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MessageModel extends BaseResponse implements Serializable{
    private static final long serialVersionUID = -2316886820757443587L;
    @SerializedName("pageId")
    private int pageId;
    @SerializedName("pageCount")
    private int pageCount;
    @SerializedName("rootUrl")
    private String rootUrl;
    @SerializedName("list")
    private List<MessagePojo> list;

    public int getPageCount() {
        return pageCount;
    }

    public int getPageId() {
        return pageId;
    }

    public List<MessagePojo> getList() {
        return list;
    }

    public String getRootUrl() {
        return rootUrl;
    }
}
