/*
 * Response model that pairs a version string with the bless targets and inherits code and msg from
 * BaseResponse.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Bless target list with the version it belongs to; the app sends its stored version and keeps
 * the list under the new one. The list is null when the server sends none.
 */
public class BlessTargetList extends BaseResponse {
    private static final long serialVersionUID = -7440517683962931370L;
    /**
     * Kept as the server's string; nothing here parses it or compares it.
     */
    @SerializedName("version")
    private String version;
    @SerializedName("list")
    private List<BlessTargetPojo> list;

    public String getVersion() {
        return version;
    }

    public List<BlessTargetPojo> getList() {
        return list;
    }

    /**
     * list is the only field that can be replaced after parsing, and version stays as the server
     * sent it.
     */
    public void setList(List<BlessTargetPojo> list) {
        this.list = list;
    }
}
