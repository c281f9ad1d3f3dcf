/*
 * Holds one feed post and turns its raw fields into display values. Comma-separated picture URLs
 * and '#'-separated vote options become lists, like and comment counts become short 'k' strings,
 * and vote totals and the vote deadline become styled text from string resources. Those
 * resource-backed getters read the app context through BasicConfig.INSTANCE, so it must be set up
 * before they run. getOfficial reads AppConfig on every call rather than returning a stored value.
 * A fresh instance holds -1 in several id and position fields and empty lists in its list fields.
 */
package com.pelridor.xchat_core.user.bean;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.pelridor.xchat_core.R;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DynamicDetailsBean implements Serializable {

    private int id;
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private String country;
    private int erbanNo;
    private String content;
    private int type;
    private CommentBean commentHot;
    private String picture;
    private int svipGrade;
    private int vipGrade;
    private int limitType;
    private long creTime;
    private int commentNum = 0;
    /**
     * Starts at -1 rather than 0 until a value is set.
     */
    private int existRoomUid = -1;
    /**
     * Starts as an empty list, so getForwardUser returns a non-null list until setForwardUser
     * replaces it.
     */
    private List<ForwardUserBean> forwardUser = new ArrayList<>();
    private int likeNum = 0;
    private boolean isLike;
    private String votePicture;
    private long voteTime = 0;
    /**
     * Starts at -1, which is below any valid list index.
     */
    private int votePosition = -1;
    private String voteText;
    /**
     * Per-option vote counts, summed by both getAllVoteNum and getVotePeople; starting empty makes
     * both report zero before data arrives.
     */
    private List<Double> voteData = new ArrayList<>();
    /**
     * Adds every entry of voteData, so [2.0, 3.0] gives 5.0 and an empty list gives 0. The list
     * must be non-null, since setVoteData stores whatever reference it is given.
     */
    public double getAllVoteNum(){
        if(voteData.size()<=0){
            return 0;
        }else {
            double result = 0;
            for (int i=0;i< voteData.size();i++){
                result+= voteData.get(i);
            }
            return result;
        }
    }

    public List<Double> getVoteData() {
        return voteData;
    }

    public void setVoteData(List<Double> voteData) {
        this.voteData = voteData;
    }

    private boolean istop = false;

    /**
     * Starts at -1 rather than 0 while no top id is set.
     */
    private long topId = -1;

    public boolean isIstop() {
        return istop;
    }

    public void setIstop(boolean istop) {
        this.istop = istop;
    }

    public long getTopId() {
        return topId;
    }

    public void setTopId(long topId) {
        this.topId = topId;
    }

    private boolean isSending = false;

    public boolean isSending() {
        return isSending;
    }

    public void setSending(boolean sending) {
        isSending = sending;
    }

    private boolean isFollow;

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    /**
     * Starts as an empty list, so getShieldList is non-null until the setter stores another
     * reference.
     */
    private List<Long> shieldList = new ArrayList<>();

    public List<Long> getShieldList() {
        return shieldList;
    }

    public void setShieldList(List<Long> shieldList) {
        this.shieldList = shieldList;
    }

    private DynamicTopicBean subjectVO;

    public DynamicTopicBean getSubjectVO() {
        return subjectVO;
    }

    public void setSubjectVO(DynamicTopicBean subjectVO) {
        this.subjectVO = subjectVO;
    }

    //用户个人中心动态
    private List<String> iconList;

    public List<String> getUserIconList() {
        return iconList;
    }

    public void setUserIconList(List<String> iconList) {
        this.iconList = iconList;
    }

    /**
     * Compares voteTime with the current clock in milliseconds. A deadline still ahead is
     * formatted as hour and minute into many_time_vote. A deadline at or before now, including the
     * default 0, uses vote_count_time. Both strings pass through Html.fromHtml, so the resource
     * text may carry markup.
     */
    public Spanned getVoteTimeNew(){
        if(voteTime-System.currentTimeMillis()>0){
            return Html.fromHtml(BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.many_time_vote, TimeUtils.formatHourMinute(voteTime)));
        }else {

            return Html.fromHtml(BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.vote_count_time));
        }

    }

    //点赞转发评论数量转换
    public String getLikeNumNew(){
        // Values under 1000 are shown as they are. 1000 through 99998 are divided by 1000 and
        // rounded to one decimal with mode 4, BigDecimal.ROUND_HALF_UP, so 1250 becomes 1.25 and
        // then "1.3k". 99999 and above always give the fixed text "99.9k".
        if(likeNum<1000){
            return likeNum+"";
        }else if(likeNum<99999){
            // The division happens in float before BigDecimal sees it, so the rounding acts on the
            // float's exact binary value.
            BigDecimal like = new BigDecimal((float)likeNum/(float)1000);
            float likeNew = like.setScale(1, 4).floatValue();
            return likeNew+"k";

        }else {
            return "99.9k";
        }
    }


    /**
     * Uses the same thresholds and rounding as getLikeNumNew, applied to commentNum: 2040 becomes
     * 2.04 and then "2.0k".
     */
    public String getCommentNumNew(){
        if(commentNum<1000){
            return commentNum+"";
        }else if(commentNum<99999){
            BigDecimal like = new BigDecimal((float)commentNum/(float)1000);
            float commentNumNew = like.setScale(1, 4).floatValue();
            return commentNumNew+"k";

        }else {

            return "99.9k";
        }
    }


    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    private String official;
    public String getOfficial() {
        // Looks up an override keyed by uid as decimal text and writes the result into the field
        // on every call, replacing what setOfficial stored. A null or empty override yields null.
        if(!TextUtils.isEmpty(AppConfig.getOverrideString(getUid() + ""))){
            official = AppConfig.getOverrideString(getUid() + "");
        }else {
            official = null;
        }
       return official ;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    /**
     * Joins country and creTime, formatted by TimeUtils.formatMessageTime, with one space.
     * getSendTime formats the same timestamp with the full date-time format instead.
     */
    public String getCountryTime() {
        return country + " " + TimeUtils.formatMessageTime(creTime);
    }
    public String getSendTime() {
        return TimeUtils.formatFullDateTime(creTime);
    }

    public long getCreTime() {
        return creTime;
    }



    public void setCreTime(long creTime) {
        this.creTime = creTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CommentBean getCommentHot() {
        return commentHot;
    }

    public void setCommentHot(CommentBean commentHot) {
        this.commentHot = commentHot;
    }

    public String getPicture() {
        return picture;
    }
    /**
     * Takes the first comma-separated piece of picture, or an empty string when picture is null or
     * empty.
     */
    public String getFirstPhotos(){
        return TextUtils.isEmpty(picture)?"":StringUtils2.split(picture,",").get(0);
    }

    /**
     * 返回图片的集合
     */
   public List<String> getPhotos(){
        // Splits picture on commas; a null or empty picture yields a new empty list rather than
        // null.
        return TextUtils.isEmpty(picture)?new ArrayList<>():StringUtils2.split(picture,",");
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getSvipGrade() {
        return svipGrade;
    }

    public void setSvipGrade(int svipGrade) {
        this.svipGrade = svipGrade;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getExistRoomUid() {
        return existRoomUid;
    }

    public void setExistRoomUid(int existRoomUid) {
        this.existRoomUid = existRoomUid;
    }

    public List<ForwardUserBean> getForwardUser() {
        return forwardUser;
    }

    public void setForwardUser(List<ForwardUserBean> forwardUser) {
        this.forwardUser = forwardUser;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setVoteText(String voteText) {
        this.voteText = voteText;
    }

    public void setVotePosition(int votePosition) {
        this.votePosition = votePosition;
    }

    public void setVotePicture(String votePicture) {
        this.votePicture = votePicture;
    }

    public void setVoteTime(long voteTime) {
        this.voteTime = voteTime;
    }


    public long getVoteTime() {
        return voteTime;
    }

    public String getVoteText() {
        return voteText;
    }

    public int getVotePosition() {
        return votePosition;
    }

    public String getVotePicture() {
        return votePicture;
    }

    /**
     * Sums voteData the same way getAllVoteNum does, then truncates to int before inserting it
     * into many_people_vote. So 2.5 + 1.0 shows as 3, and an empty list inserts 0.
     */
    public Spanned getVotePeople() {
        if(voteData.size()<=0){
            return Html.fromHtml(BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.many_people_vote, String.valueOf(0)));
        }else {
            double result = 0;
            for (int i=0;i< voteData.size();i++){
                result+= voteData.get(i);
            }
            return Html.fromHtml(BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.many_people_vote, String.valueOf((int) result)));
        }

    }

    /**
     * 得到投票的文字选项
     */
    public List<String> getVoteTexts() {
        // Vote option texts are packed into one string separated by '#'; a null or empty string
        // yields a new empty list.
        return TextUtils.isEmpty(voteText)?new ArrayList<>():StringUtils2.split(voteText,"#");
    }

    /**
     *  得到投票的图片
     * @return
     */
    public List<String> getVotePictures(){
        // Splits votePicture on '#' the same way getVoteTexts splits voteText, with the same
        // empty-list result for null or empty input.
        return TextUtils.isEmpty(votePicture)?new ArrayList<>():StringUtils2.split(votePicture,"#");
    }
}
