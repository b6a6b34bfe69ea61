/*
 * Ad list reply of getAdList: a root URL string, a list of AdPojo entries and a umengStatus
 * integer. Unlike most models here it does not extend BaseResponse. list and umengStatus carry no
 * @SerializedName, so Gson matches them by field name.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdversiteList implements Serializable{

    private int umengStatus;
    private static final long serialVersionUID = -6584629167266839935L;
    @SerializedName("rootUrl")
    private String rootUrl;
    private List<AdPojo> list;
    public int getUmengStatus() {
        return umengStatus;
    }
    public void setUmengStatus(int umengStatus) {
        this.umengStatus = umengStatus;
    }
    public String getRootUrl() {
        return rootUrl;
    }
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }
    public List<AdPojo> getList() {
        return list;
    }
    public void setList(List<AdPojo> list) {
        this.list = list;
    }
    
}
