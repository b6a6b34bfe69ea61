/*
 * Extends UserInfo with an image string, an integer checksign, and liked and disliked actors
 * stored as single strings, unlike the separate lists in Actors. None of the fields has a JSON
 * annotation, and each has a getter and a setter.
 */
package com.lorrarex.zeus.api.model;

public class MobileUserInfo extends UserInfo {
    private static final long serialVersionUID = 4241537589038836104L;
    private String image;
    private int checksign;
    private String likeactor;
    private String dislikeactor;

    public int getChecksign() {
        return checksign;
    }

    public void setChecksign(int checksign) {
        this.checksign = checksign;
    }

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public String getLikeactor() {
        return likeactor;
    }
    public void setLikeactor(String likeactor) {
        this.likeactor = likeactor;
    }
    public String getDislikeactor() {
        return dislikeactor;
    }
    public void setDislikeactor(String dislikeactor) {
        this.dislikeactor = dislikeactor;
    }
}
