/*
 * Model with a code, a url, a version and the style, specialBlessStatus and meipai integers, plus
 * a map of string patterns. It does not extend BaseResponse. Fields carrying @SerializedName are
 * read from those keys, and regexNumberPattern binds by its field name.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class WordLibiary implements Serializable{

    private static final long serialVersionUID = 8036677369442527536L;

    @SerializedName("code")
    private int code;
    @SerializedName("url")
    private String url;
    @SerializedName("style")
    private int style;
    @SerializedName("specialBlessStatus")
    private int specialBlessStatus;

    @SerializedName("version")
    private int version;// 版本号

    /**
     * meipai, specialBlessStatus and style each have a setter, unlike code, url and version, so
     * they can be overwritten after parsing.
     */
    @SerializedName("meipai")
    private int meipai;



    public int getMeipai() {
        return meipai;
    }

    public void setMeipai(int meipai){
        this.meipai = meipai;
    }

    public int getSpecialBlessStatus() {
        return specialBlessStatus;
    }

    public void setSpecialBlessStatus(int specialBlessStatus){
        this.specialBlessStatus = specialBlessStatus;
    }

    public int getStyle(){
        return style;
    }

    public void setStyle(int style){
        this.style = style;
    }

    /**
     * Declared among the methods, this is still an ordinary instance field: a JSON object of
     * string keys to string values under the key regexNumberPattern.
     */
    private Map<String, String> regexNumberPattern;

    public Map<String, String> getRegexNumberPattern() {
        return regexNumberPattern;
    }

    public void setRegexNumberPattern(Map<String, String> regexNumberPattern) {
        this.regexNumberPattern = regexNumberPattern;
    }

    /**
     * code, url and version have only getters, so their values come solely from the parsed data.
     */
    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion(){
        return version;
    }

}
