/*
 * A serializable holder for how a gift vehicle is presented: the vehicle kind (typeV2), the sound
 * source, SVGA size, name and URL, a VAP URL, and a list of GiftCarFillParam entries. Each
 * accessor reads or writes one field with no checks. Callers must pick the asset that matches
 * typeV2, because this class doesn't check that the asset fields agree with it.
 */
package com.pelridor.xchat_core.user.bean;

import com.pelridor.xchat_core.bean.GiftCarFillParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GiftCarVO implements Serializable {

    /**
     * 判断车辆类型 1、老车 2、svga车 3、vap车
     */
    private int typeV2;
    /**
     * 礼物车类型
     */
    private int type;
    /**
     * 车辆播放声音参考那个坐骑生效
     */
    private String soundResources = "";
    /**
     * 是否是svga礼物
     */
    private boolean svga;
    /**
     * svga资源宽
     */
    private int svgaWide;
    /**
     * Starts as an empty string, while svgaUrl and vapUrl start as null, so readers must handle
     * both empty and null.
     */
    private String svgaName = "";
    /**
     * svga资源高
     */
    private int svgaHigh;
    /**
     * svga资源url地址
     */
    private String svgaUrl;
    private boolean svgaCircular;
    private String vapUrl;

    /**
     * Starts as an empty list, so getFillParamList returns a non-null list until setFillParamList
     * is given null.
     */
    private List<GiftCarFillParam> fillParamList = new ArrayList<>();

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this object.
     */
    public List<GiftCarFillParam> getFillParamList() {
        return fillParamList;
    }

    public String getSoundResources() {
        return soundResources;
    }

    public int getSvgaHigh() {
        return svgaHigh;
    }

    public String getSvgaName() {
        return svgaName;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public int getSvgaWide() {
        return svgaWide;
    }

    public int getTypeV2() {
        return typeV2;
    }

    public String getVapUrl() {
        return vapUrl;
    }

    public boolean isSvga() {
        return svga;
    }

    public boolean isSvgaCircular() {
        return svgaCircular;
    }

    public void setFillParamList(List<GiftCarFillParam> fillParamList) {
        this.fillParamList = fillParamList;
    }

    public void setSoundResources(String soundResources) {
        this.soundResources = soundResources;
    }

    public void setSvga(boolean svga) {
        this.svga = svga;
    }

    public void setSvgaCircular(boolean svgaCircular) {
        this.svgaCircular = svgaCircular;
    }

    public void setSvgaHigh(int svgaHigh) {
        this.svgaHigh = svgaHigh;
    }

    public void setSvgaName(String svgaName) {
        this.svgaName = svgaName;
    }

    public void setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }

    public void setSvgaWide(int svgaWide) {
        this.svgaWide = svgaWide;
    }

    public void setTypeV2(int typeV2) {
        this.typeV2 = typeV2;
    }

    public void setVapUrl(String vapUrl) {
        this.vapUrl = vapUrl;
    }
}
