/*
 * Reply of getSpecialBlessTargetList: the BaseResponse fields plus a list of BlessTargetPojo read
 * from the JSON key list.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlessTargetAdList extends BaseResponse {
    @SerializedName("list")
    private List<BlessTargetPojo> list;

    public List<BlessTargetPojo> getList() {
        return list;
    }

    public void setList(List<BlessTargetPojo> list) {
        this.list = list;
    }
}
