/*
 * Carries the outcome of a room PK as a custom attachment: nick, avatar and uid for the left and
 * right sides, a type code, a win number, gift name and URL, a further nick and avatar, and a rank
 * list of string maps. packData writes all thirteen fields unconditionally. parseData guards the
 * numeric keys and rank with containsKey, so those fields keep their prior values when absent.
 * String fields, by contrast, are overwritten with null whenever their key is missing.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.bean.CustomAttachment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomPkResultAttachment extends CustomAttachment {
    private int type;
    private String leftNick;
    private String leftAvater;
    private String rightNick;
    private String rightAvater;
    private String giftName;
    private String nick;
    private int winNum;
    private long leftUid;
    private long rightUid;
    /**
     * Starts as an empty list rather than null, so getRank returns a usable list when no rank
     * arrived; parseData replaces it only when the key is present.
     */
    private List<Map<String, String>> rank = new ArrayList<>();
    private String avatar;
    private String giftUrl;

    /**
     * 构造方法, 目的是指定父类的构造方法.
     */
    public RoomPkResultAttachment(int first, int second) {
        super(first, second);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getLeftAvater() {
        return leftAvater;
    }

    public String getLeftNick() {
        return leftNick;
    }

    public long getLeftUid() {
        return leftUid;
    }

    public String getNick() {
        return nick;
    }

    public List<Map<String, String>> getRank() {
        return rank;
    }

    public String getRightAvater() {
        return rightAvater;
    }

    public String getRightNick() {
        return rightNick;
    }

    public long getRightUid() {
        return rightUid;
    }

    public int getType() {
        return type;
    }

    public int getWinNum() {
        return winNum;
    }

    /**
     * The key spellings, including leftAvater and rightAvater, form the wire format and must match
     * what parseData reads. rank is put as a Java list and serialized along with the object.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("type", type);
        data.put("winNum", winNum);
        data.put("leftNick", leftNick);
        data.put("leftAvater", leftAvater);
        data.put("rightAvater", rightAvater);
        data.put("giftName", giftName);
        data.put("rightNick", rightNick);
        data.put("rank", rank);
        data.put("nick", nick);
        data.put("avatar", avatar);
        data.put("leftUid", leftUid);
        data.put("rightUid", rightUid);
        data.put("giftUrl", giftUrl);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // type, winNum and the two uids are read only when present, because unboxing a missing
        // Integer or Long would fail. Absent ones keep 0 or their earlier values.
        if (data.containsKey("type")) {
            type = data.getInteger("type");
        }

        if (data.containsKey("winNum")) {
            winNum = data.getInteger("winNum");
        }
        // Strings are read without a presence check: getString gives null for a missing key. Each
        // absent string field therefore becomes null, replacing any earlier value.
        leftNick = data.getString("leftNick");
        leftAvater = data.getString("leftAvater");
        rightAvater = data.getString("rightAvater");
        giftName = data.getString("giftName");
        rightNick = data.getString("rightNick");
        nick = data.getString("nick");
        avatar = data.getString("avatar");
        giftUrl = data.getString("giftUrl");
        if (data.containsKey("leftUid")) {
            leftUid = data.getLong("leftUid");
        }
        if (data.containsKey("rightUid")) {
            rightUid = data.getLong("rightUid");
        }
        // The rank array is re-serialized and parsed through a TypeReference to get a typed list
        // of string maps. A rank key that is present must hold an array.
        if (data.containsKey("rank")) {
            rank = JSON.parseObject(data.getJSONArray("rank").toJSONString(), new TypeReference<List<Map<String, String>>>() {
            });
        }
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setLeftAvater(String leftAvater) {
        this.leftAvater = leftAvater;
    }

    public void setLeftNick(String leftNick) {
        this.leftNick = leftNick;
    }

    public void setLeftUid(long leftUid) {
        this.leftUid = leftUid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRank(List<Map<String, String>> rank) {
        this.rank = rank;
    }

    public void setRightAvater(String rightAvater) {
        this.rightAvater = rightAvater;
    }

    public void setRightNick(String rightNick) {
        this.rightNick = rightNick;
    }

    public void setRightUid(long rightUid) {
        this.rightUid = rightUid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWinNum(int winNum) {
        this.winNum = winNum;
    }

    /**
     * Includes every field except avatar; string fields other than giftUrl are quoted.
     */
    @Override
    public String toString() {
        return "RoomPkResultAttachment{" +
                "type=" + type +
                ", leftNick='" + leftNick + '\'' +
                ", leftAvater='" + leftAvater + '\'' +
                ", rightAvater='" + rightAvater + '\'' +
                ", rightNick='" + rightNick + '\'' +
                ", giftName='" + giftName + '\'' +
                ", nick='" + nick + '\'' +
                ", winNum=" + winNum +
                ", leftUid=" + leftUid +
                ", rightUid=" + rightUid +
                ", rank=" + rank +
                ", giftUrl=" + giftUrl +
                '}';
    }
}
