/*
 * A Gson-mapped ad record that is also an xUtils database row; count is the only field with a
 * setter, and the other fields are filled from the payload.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * An ad from the server's ad list, also stored by xUtils keyed on adId. type tells where the ad
 * is shown (1 app wall, 3 full-screen, 4 share grid, 5 function grid) and weight orders ads of a
 * type. count has no SerializedName: it is the local number of times the ad was shown, kept across
 * list refreshes.
 */
public class AdPojo implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized copies readable across builds for as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 5318734160225961042L;
    /**
     * adId is both the JSON key and the xUtils primary key, so two ads with the same adId map to
     * one stored row.
     */
    @SerializedName("adId")
    @Id
    private long adId;
    @SerializedName("name")
    private String name;
    @SerializedName("des")
    private String des;
    @SerializedName("image")
    private String image;
    @SerializedName("url")
    private String url;
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("type")
    private int type;
    @SerializedName("weight")
    private int weight;
    /**
     * Without SerializedName, Gson still matches this field by its own name, so a JSON count key
     * would fill it; otherwise it is 0 after parsing.
     */
    private int count;

    public long getAdId() {
        return adId;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getCount() {
        return count;
    }

    /**
     * Stores the value as given; nothing here keeps it non-negative or caps it.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
