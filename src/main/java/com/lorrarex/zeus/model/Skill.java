/*
 * Serializable record for one skill entry: a kind, an image, a title, a subtitle and an arbitrary
 * extra object. One constructor fills the text as strings and the other as integer ids, and the
 * getters return both forms.
 */
package com.lorrarex.zeus.model;

import java.io.Serializable;

public class Skill implements Serializable {

    private String image;
    private String title;
    private String subtitle;
    private int imageId;
    private int titleId;
    private int subtitleId;
    public enum SkillType {
        RECORD,//录音
        GIF,//gif
        BLESS,//祝福
        ACTOR,//演员模式
        NAME, //冒名顶替
        AD,//广告贴片
    }
    private static final long serialVersionUID = 3889695114729967538L;
    private SkillType skillType;

    /**
     * Typed as Object, so serializing a Skill fails unless the object stored here is itself
     * serializable.
     */
    private Object extra;

    /**
     * Leaves the three id fields at 0, so callers must know which form an instance was built with.
     */
    public Skill(SkillType skillType, String image, String title, String subtitle, Object extra) {
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.skillType = skillType;
        this.extra = extra;
    }

    /**
     * Leaves image, title and subtitle null; here only the id getters carry data.
     */
    public Skill(SkillType skillType, int image, int title, int subtitle, Object extra) {
        this.imageId = image;
        this.titleId = title;
        this.subtitleId = subtitle;
        this.skillType = skillType;
        this.extra = extra;
    }

    public int getImageId() {
        return imageId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getImage() {
        return image;
    }

    public int getSubtitleId() {
        return subtitleId;
    }

    public Object getExtra() {
        return extra;
    }


    public SkillType getSkillType() {
        return skillType;
    }
}
