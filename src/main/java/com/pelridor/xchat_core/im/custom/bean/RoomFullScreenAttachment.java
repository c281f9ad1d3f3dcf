/*
 * Carries a room notice about a sender and a reward as a custom IM attachment. Twenty fields cover
 * the sender (nick, uid, lev, avatar), message texts, reward names, colours, image URLs, a dynamic
 * flag, a type and a configuration id. packData writes all of them to JSON, and parseData reads
 * them back under the same keys. Most string fields start as empty strings, so an unset attachment
 * packs "" rather than null. parseData assigns the core keys unconditionally, but lev,
 * luckyGiftUrl, avatar, type, confId and msgColour are assigned only when their key is present.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomFullScreenAttachment extends CustomAttachment {

    /**
     * 礼物赠送人昵称
     */
    private String nick = "";
    /**
     * 赠送人uid
     */
    private long uid;
    /**
     * 赠送人等级
     */
    private int lev;
    /**
     * 昵称颜色
     */
    private String nickColour = "";
    /**
     * 消息内文
     */
    private String msg = "";
    /**
     * 消息内文
     */
    private String msgA = "";
    /**
     * 礼物名称
     */
    private String rewardName = "";
    /**
     * 礼物名称
     */
    private String rewardNameA = "";
    /**
     * 礼物文字颜色
     */
    private String rewardColour = "";
    /**
     * 图片URL
     */
    private String picUrl = "";
    /**
     * 图片URL
     */
    private String picUrlA = "";
    /**
     * Starts as null, unlike the neighbouring URL fields. parseData always overwrites it, leaving
     * null when the key is absent.
     */
    private String tailPicUrl;
    /**
     * 是否是动图
     */
    private Boolean dynamic;

    /**
     * Replaced by parseData only when the payload has this key, so an absent key keeps the
     * previous value, which is null on a new instance.
     */
    private String luckyGiftUrl;

    /**
     * picUrlTwo and picUrlTwoA default to empty strings, but parseData assigns them
     * unconditionally. A payload without these keys therefore turns them into null.
     */
    private String picUrlTwo = "";
    private String picUrlTwoA = "";

    /**
     * 用户头像
     */
    private String avatar;

    /**
     * Defaults to 0 and stays 0 after parsing a payload that has no type key.
     */
    private int type;

    /**
     * 配置id
     */
    private int confId;

    /**
     * 消息文字颜色
     */
    private String msgColour = "";

    public RoomFullScreenAttachment(int first, int second) {
        super(first, second);
    }

    public String getAvatar() {
        return avatar;
    }

    public int getConfId() {
        return confId;
    }

    /**
     * Returns a boxed Boolean, which is null if it was never set or if the parsed payload lacked
     * the dynamic key, so unboxing it needs a null check first.
     */
    public Boolean getDynamic() {
        return dynamic;
    }

    public int getLev() {
        return lev;
    }

    public String getLuckyGiftUrl() {
        return luckyGiftUrl;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgA() {
        return msgA;
    }

    public String getMsgColour() {
        return msgColour;
    }

    public String getNick() {
        return nick;
    }

    public String getNickColour() {
        return nickColour;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicUrlA() {
        return picUrlA;
    }

    public String getPicUrlTwo() {
        return picUrlTwo;
    }

    public String getPicUrlTwoA() {
        return picUrlTwoA;
    }

    public String getRewardColour() {
        return rewardColour;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardNameA() {
        return rewardNameA;
    }

    public String getTailPicUrl() {
        return tailPicUrl;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        // All twenty fields are written, including any that are null, and uid goes in as a long.
        JSONObject data = new JSONObject();
        data.put("tailPicUrl", tailPicUrl);
        data.put("picUrlA", picUrlA);
        data.put("picUrl", picUrl);
        data.put("rewardColour", rewardColour);
        data.put("rewardNameA", rewardNameA);
        data.put("rewardName", rewardName);
        data.put("nickColour", nickColour);
        data.put("lev", lev);
        data.put("nick", nick);
        data.put("uid", uid);
        data.put("msgA", msgA);
        data.put("msg", msg);
        data.put("picUrlTwoA", picUrlTwoA);
        data.put("picUrlTwo", picUrlTwo);
        data.put("dynamic", dynamic);
        data.put("luckyGiftUrl", luckyGiftUrl);
        data.put("avatar", avatar);
        data.put("type", type);
        data.put("confId", confId);
        data.put("msgColour", msgColour);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // These keys are read unconditionally, so each absent string key sets its field to null
        // and replaces the empty-string default. uid is unboxed from getLong, so the uid key must
        // be present.
        nick = data.getString("nick");
        uid = data.getLong("uid");
        // The check is needed because getInteger returns null for a missing key, and unboxing that
        // null into the int field would throw. With the check, lev keeps its current value, which
        // is 0 on a new instance.
        if (data.containsKey("lev")) {
            lev = data.getInteger("lev");
        }
        rewardName = data.getString("rewardName");
        rewardNameA = data.getString("rewardNameA");
        rewardColour = data.getString("rewardColour");
        picUrl = data.getString("picUrl");
        picUrlA = data.getString("picUrlA");
        tailPicUrl = data.getString("tailPicUrl");
        msg = data.getString("msg");
        msgA = data.getString("msgA");
        nickColour = data.getString("nickColour");
        // getBoolean returns null for a missing key, and the boxed dynamic field can hold that
        // null.
        dynamic = data.getBoolean("dynamic");
        picUrlTwo = data.getString("picUrlTwo");
        picUrlTwoA = data.getString("picUrlTwoA");

        // From here on each key is optional, and an absent key keeps the field's current value. On
        // a fresh instance, luckyGiftUrl and avatar stay null, type and confId stay 0, and
        // msgColour stays an empty string.
        if (data.containsKey("luckyGiftUrl")) {
            luckyGiftUrl = data.getString("luckyGiftUrl");
        }

        if (data.containsKey("avatar")) {
            avatar = data.getString("avatar");
        }

        if (data.containsKey("type")) {
            type = data.getInteger("type");
        }

        if (data.containsKey("confId")) {
            confId = data.getInteger("confId");
        }

        if (data.containsKey("msgColour")) {
            msgColour = data.getString("msgColour");
        }
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setConfId(int confId) {
        this.confId = confId;
    }

    public void setDynamic(Boolean dynamic) {
        this.dynamic = dynamic;
    }

    public void setLev(int lev) {
        this.lev = lev;
    }

    public void setLuckyGiftUrl(String luckyGiftUrl) {
        this.luckyGiftUrl = luckyGiftUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgA(String msgA) {
        this.msgA = msgA;
    }

    public void setMsgColour(String msgColour) {
        this.msgColour = msgColour;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNickColour(String nickColour) {
        this.nickColour = nickColour;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicUrlA(String picUrlA) {
        this.picUrlA = picUrlA;
    }

    public void setPicUrlTwo(String picUrlTwo) {
        this.picUrlTwo = picUrlTwo;
    }

    public void setPicUrlTwoA(String picUrlTwoA) {
        this.picUrlTwoA = picUrlTwoA;
    }

    public void setRewardColour(String rewardColour) {
        this.rewardColour = rewardColour;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardNameA(String rewardNameA) {
        this.rewardNameA = rewardNameA;
    }

    public void setTailPicUrl(String tailPicUrl) {
        this.tailPicUrl = tailPicUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }


    @Override
    public String toString() {
        // type and confId are ints but are printed inside single quotes like the strings, for
        // example type='3'.
        return "RoomFullScreenAttachment{" +
                "nick='" + nick + '\'' +
                ", uid=" + uid +
                ", lev=" + lev +
                ", nickColour='" + nickColour + '\'' +
                ", msg='" + msg + '\'' +
                ", msgA='" + msgA + '\'' +
                ", rewardName='" + rewardName + '\'' +
                ", rewardNameA='" + rewardNameA + '\'' +
                ", rewardColour='" + rewardColour + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", picUrlA='" + picUrlA + '\'' +
                ", dynamic=" + dynamic +
                ", picUrlTwo='" + picUrlTwo + '\'' +
                ", picUrlTwoA='" + picUrlTwoA + '\'' +
                ", tailPicUrl='" + tailPicUrl + '\'' +
                ", luckyGiftUrl='" + luckyGiftUrl + '\'' +
                ", avatar='" + avatar + '\'' +
                ", type='" + type + '\'' +
                ", confId='" + confId + '\'' +
                ", msgColour='" + msgColour + '\'' +
                '}';
    }
}
