/*
 * Read-only Gson model of one bless target; every field comes from the JSON key named in its
 * annotation, and none has a setter.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One bless target (who a greeting is for). icon is either a drawable name or an http address,
 * type is the target's id sent with the greeting, and placeHolderList holds sample names the
 * name input shows as hints.
 */
public class BlessTargetPojo implements Serializable {
    private static final long serialVersionUID = 6093416251763840312L;
    @SerializedName("name")
    private String name;
    /**
     * The JSON key and the field are both all-lowercase payname, unlike NewYearObject's payName,
     * so copying needs getPayname then setPayName.
     */
    @SerializedName("payname")
    private String payname;
    @SerializedName("icon")
    private String icon;
    /**
     * An int, so a missing key reads as 0.
     */
    @SerializedName("type")
    private int type;
    /**
     * Null when the key is absent, so callers must check it before iterating, as
     * NewYearObject.getCurrentPlaceHolder does for its own list.
     */
    @SerializedName("placeHolderList")
    private List<String> placeHolderList;

    public String getName() {
        return name;
    }

    public String getPayname() {
        return payname;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public List<String> getPlaceHolderList() {
        return placeHolderList;
    }
}
