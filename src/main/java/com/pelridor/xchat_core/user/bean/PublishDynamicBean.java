package com.pelridor.xchat_core.user.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class PublishDynamicBean implements Serializable {

    /**
     * uid	否	int	用户ID
     * noticeName	否	String	话题名
     * content	否	String	动态内容
     * picture	否	String	图片地址 多张用“,”隔开
     * photo	否	String	照片墙图片地址 多张用“,”隔开
     * type	否	int	0：照片墙 1：有文字 2：有图
     * vote	否	String	投票内容 选项","投票数字","投票文字,
     * vote_time	否	int	投票时限 单位：毫秒
     * lastType	否	int	上一个动态类型
     * subjectId 话题ID
     */
    private String noticeName;
    private String content;
    private String picture;
    private String photo;
    /**
     * -1 marks the type as not yet chosen, kept apart from 0, which is a real type.
     */
    private int type = -1;  //0是照片墙，1是有文字，2是有图
    private int uid;
    private String vote;
    /**
     * -1 marks no vote time. As an int count of milliseconds, it tops out at 2147483647, about
     * 24.8 days.
     */
    private int vote_time = -1;
    /**
     * -1 means no previous type has been recorded.
     */
    private int lastType = -1;

    private int subjectId;

    public int getLastType() {
        return lastType;
    }

    public void setLastType(int lastType) {
        this.lastType = lastType;
    }

    /**
     * Returns null for both a null and an empty name, so callers need only a null check.
     */
    public String getNoticeName() {
        if (TextUtils.isEmpty(noticeName)) {
            return null;
        }
        return noticeName;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public int getVote_time() {
        return vote_time;
    }

    public void setVote_time(int vote_time) {
        this.vote_time = vote_time;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
}
