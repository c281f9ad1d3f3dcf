/*
 * Carries one notification entry about a post: the acting user (uid, nick, avatar, erbanNo), the
 * post id (trendsId), an optional comment id, the related texts and the creation time. Apart from
 * plain accessors, only getCountryTime derives anything: it formats creTime as a full date and
 * time through TimeUtils.
 */
package com.pelridor.xchat_core.user.bean;

import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.io.Serializable;

public class DynamicNoticeBean implements Serializable {

    /**
     * Starts at -1 rather than 0; commentId has the same default.
     */
    private int associationType = -1;
    private int associationId;
    private int erbanNo;
    private String nick;
    private String avatar;
    private int uid;
    private int trendsId;
    private String content;
    private long creTime;
    private int commentId = -1;
    private boolean statee;
    private boolean isLike;
    private String passiveContent;

    public String getPassiveContent() {
        return passiveContent;
    }

    public void setPassiveContent(String passiveContent) {
        this.passiveContent = passiveContent;
    }

    /**
     * Returns only the formatted creation time; this class has no country field.
     */
    public String getCountryTime(){
        return TimeUtils.formatFullDateTime(creTime);
    }

    public int getAssociationType() {
        return associationType;
    }

    public void setAssociationType(int associationType) {
        this.associationType = associationType;
    }

    public int getAssociationId() {
        return associationId;
    }

    public void setAssociationId(int associationId) {
        this.associationId = associationId;
    }

    public int getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getTrendsId() {
        return trendsId;
    }

    public void setTrendsId(int trendsId) {
        this.trendsId = trendsId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreTime() {
        return creTime;
    }

    public void setCreTime(long creTime) {
        this.creTime = creTime;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public boolean isStatee() {
        return statee;
    }

    public void setStatee(boolean statee) {
        this.statee = statee;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }
}
