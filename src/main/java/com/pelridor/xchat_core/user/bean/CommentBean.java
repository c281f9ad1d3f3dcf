/*
 * Holds one comment on a post with its author details, counts and an optional nested hot comment,
 * and builds display text from them. getHotContent and getNewContent return SpannableStrings that
 * color a leading name part, while getCountryTime, getReplies and getNickContent return plain
 * strings. getReplies and the reply branch of getNewContent read app resources through
 * BasicConfig, so the app context must be set before they are called.
 */
package com.pelridor.xchat_core.user.bean;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.pelridor.xchat_core.R;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.io.Serializable;

/**
 * 功能：用户对动态的评论
 */
public class CommentBean implements Serializable {

    /**
     * A nested comment of the same type; when it is null, getHotContent returns null.
     */
    public CommentBean commentHot;
    public int id;
    public String content = null;
    public int commentNum = 0;

    private long uid;
    public String avatar;
    public String nick;
    public int likeNum;

    public long creTime;
    public int erbanNo;

    public int svipGrade;
    private String country;
    /**
     * Stays null unless set; getNewContent treats null and empty alike and then shows the content
     * alone.
     */
    private String interactionNick = null;
    private String interactionUid;
    private boolean isLike;

    private boolean isAuthor = false;

    /**
     * Joins the hot comment's nick and content with " : " and colors the nick plus the space and
     * colon after it; for nick "Ann" and content "hi" the text is "Ann : hi" and the span runs
     * from 0 to 5, covering "Ann :".
     */
    public SpannableString getHotContent() {
        if (commentHot != null) {
            String s = commentHot.nick + " : " + commentHot.content;
            SpannableString spannableString = new SpannableString(s);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF8C8995);
            spannableString.setSpan(foregroundColorSpan, 0, commentHot.nick.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return null;
    }

    public CommentBean getCommentHot() {
        return commentHot;
    }

    public String getCountry() {
        return country;
    }

    public long getCreTime() {
        return creTime;
    }

    /**
     * Joins country and the time that TimeUtils.formatMessageTime makes from creTime, with one
     * space between them.
     */
    public String getCountryTime() {
        return country + " " + TimeUtils.formatMessageTime(creTime);
    }

    public int getId() {
        return id;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getInteractionUid() {
        return interactionUid;
    }

    public String getNick() {
        return nick;
    }

    /**
     * Fills the replies_num resource string with commentNum converted to text.
     */
    public String getReplies() {
        Resources res = BasicConfig.INSTANCE.getAppContext().getResources();
        return res.getString(R.string.replies_num, String.valueOf(commentNum));
    }

    public int getSvipGrade() {
        return svipGrade;
    }

    public long getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the plain content when interactionNick is null or empty; otherwise builds "<reply
     * string> <interactionNick> : <content>" and colors interactionNick with the space and colon
     * after it. With a five-character reply string and nick "Bo", the span runs from 6 to 10,
     * covering "Bo :".
     */
    public SpannableString getNewContent() {
        if (TextUtils.isEmpty(this.interactionNick) || interactionNick == null) {
            return SpannableString.valueOf(this.content);
        } else {
            String s = BasicConfig.INSTANCE.getAppContext().getString(R.string.reply) + " " + this.interactionNick + " : " + getContent();
            SpannableString spannableString = new SpannableString(s);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF8F3AFF);
            // The start skips the reply text and its space; the end adds 1 for that space and 2
            // for " :", so the space before the content stays uncolored.
            spannableString.setSpan(foregroundColorSpan, BasicConfig.INSTANCE.getAppContext().getString(R.string.reply).length() + 1,
                    BasicConfig.INSTANCE.getAppContext().getString(R.string.reply).length()+ this.interactionNick.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    public String getNickContent() {
        return nick + " : " + content;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInteractionNick() {
        return interactionNick;
    }

    public int getErbanNo() {
        return erbanNo;
    }

    public boolean isAuthor() {
        return isAuthor;
    }

    public void setAuthor(boolean author) {
        isAuthor = author;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentHot(CommentBean commentHot) {
        this.commentHot = commentHot;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreTime(long creTime) {
        this.creTime = creTime;
    }

    public void setErbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInteractionNick(String interactionNick) {
        this.interactionNick = interactionNick;
    }

    public void setInteractionUid(String interactionUid) {
        this.interactionUid = interactionUid;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSvipGrade(int svipGrade) {
        this.svipGrade = svipGrade;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }
}
