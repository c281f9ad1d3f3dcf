/*
 * Describes one SVGA face entry: its id and names, status, four image URLs, a type and playback
 * settings. Plain getters and setters expose the fields, and toString prints them. The class is
 * Serializable, and none of its setters validate their input.
 */
package com.pelridor.xchat_core.room.face;

import java.io.Serializable;

public class SvgaFaceInfo implements Serializable {
    private int id;
    /**
     * The String fields start as empty strings rather than null, but the setters store whatever
     * they are given, including null.
     */
    private String faceName = "";// #wo
    private String faceNameA = "";// #wo
    /**
     * seqNo is the only boxed field, so unlike the int fields it stays null until it is set, and
     * toString then prints "null".
     */
    private Integer seqNo;
    private int faceStatus; /// 0=可用 1==首页隐藏

    private String picUrl = "";// 点击器图片url
    private String picUrlA = "";// 公屏图片url
    private String picUrlDo = "";// 点击器图片url动
    private String picUrlDoA = "";// 公屏图片url动

    //1 普通wo表情，2 #许愿功能表情
    private int type = 1;

    /**
     * A new instance has playbackTime 10 and playbackNum 1 until a setter overrides them; this
     * class attaches no unit to either number.
     */
    private int playbackTime = 10;
    private int playbackNum = 1;

    public String getFaceName() {
        return faceName;
    }

    public String getFaceNameA() {
        return faceNameA;
    }

    public int getFaceStatus() {
        return faceStatus;
    }

    public int getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicUrlA() {
        return picUrlA;
    }

    public String getPicUrlDo() {
        return picUrlDo;
    }

    public String getPicUrlDoA() {
        return picUrlDoA;
    }

    public int getPlaybackNum() {
        return playbackNum;
    }

    public int getPlaybackTime() {
        return playbackTime;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public int getType() {
        return type;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public void setFaceNameA(String faceNameA) {
        this.faceNameA = faceNameA;
    }

    public void setFaceStatus(int faceStatus) {
        this.faceStatus = faceStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicUrlA(String picUrlA) {
        this.picUrlA = picUrlA;
    }

    public void setPicUrlDo(String picUrlDo) {
        this.picUrlDo = picUrlDo;
    }

    public void setPicUrlDoA(String picUrlDoA) {
        this.picUrlDoA = picUrlDoA;
    }

    public void setPlaybackNum(int playbackNum) {
        this.playbackNum = playbackNum;
    }

    public void setPlaybackTime(int playbackTime) {
        this.playbackTime = playbackTime;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Joins every field in declaration order, with String values in single quotes and numbers
        // bare, so a fresh instance with id 5 starts as "SvgaFaceInfo{id=5, faceName='',
        // faceNameA='', seqNo=null".
        return "SvgaFaceInfo{" +
                "id=" + id +
                ", faceName='" + faceName + '\'' +
                ", faceNameA='" + faceNameA + '\'' +
                ", seqNo=" + seqNo +
                ", faceStatus=" + faceStatus +
                ", picUrl='" + picUrl + '\'' +
                ", picUrlA='" + picUrlA + '\'' +
                ", picUrlDo='" + picUrlDo + '\'' +
                ", picUrlDoA='" + picUrlDoA + '\'' +
                ", type=" + type +
                ", playbackTime=" + playbackTime +
                ", playbackNum=" + playbackNum +
                '}';
    }
}
