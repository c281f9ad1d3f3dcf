/*
 * A serializable medal view holding an image address, a dynamic address, two grades, a type and a
 * url type. getMedalLevel chooses which grade counts based on type.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
 * removing a field changes it, and older serialized copies then fail to deserialize.
 */
public class MedalDetailsVo implements Serializable {

    /**
     * Starts as the empty string, as does urlDynamic, so the getters return non-null until a
     * setter stores null.
     */
    private String url = "";
    private int grade;
    private int honorMedalGrade;
    private int type;
    private Integer urlType;

    public String getUrlDynamic() {
        return urlDynamic;
    }

    public void setUrlDynamic(String urlDynamic) {
        this.urlDynamic = urlDynamic;
    }

    private String urlDynamic = "";

    public Integer getUrlType() {
        return urlType;
    }

    public void setUrlType(Integer urlType) {
        this.urlType = urlType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getHonorMedalGrade() {
        return honorMedalGrade;
    }

    public void setHonorMedalGrade(int honorMedalGrade) {
        this.honorMedalGrade = honorMedalGrade;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves out urlDynamic and urlType.
     */
    @Override
    public String toString() {
        return "MedalDetailsVo{" +
                "url='" + url + '\'' +
                ", grade=" + grade +
                ", honorMedalGrade=" + honorMedalGrade +
                ", type=" + type +
                '}';
    }


    /**
     * Same rule as Medal.getMedalLevel. With type 1 and grade 4 it returns 4, with type 2 it
     * returns honorMedalGrade, and with any other type it returns 0.
     */
    public int getMedalLevel() {
        if (getType() == 1) {
            return getGrade();
        } else if (getType() == 2) {
            return getHonorMedalGrade();
        } else {
            return 0;
        }
    }

}
