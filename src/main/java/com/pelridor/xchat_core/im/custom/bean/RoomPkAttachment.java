/*
 * Carries the state of a room PK contest as a custom message attachment: two team scores, red and
 * blue member lists, red and blue contribution lists, a type code and a nick. packData writes only
 * the fields that differ from their defaults, and parseData reads back only the keys that are
 * present. A field left at its default therefore travels as an absent key and stays at its default
 * on the receiving side. List entries are RoomPkDialogData.PkUserinfo objects, converted to and
 * from JSON arrays through fastjson.
 */
package com.pelridor.xchat_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.xchat_core.room.bean.RoomPkDialogData;

import java.util.ArrayList;
import java.util.List;

public class RoomPkAttachment extends CustomAttachment {
    /**
     * Scores start at 0 and type at -1; these are the values packData treats as unset and leaves
     * out.
     */
    private int redScore = 0;
    private int blueScore = 0;
    private int type = -1;
    /**
     * The four lists stay null until they are set or until parseData finds their key, so callers
     * of the getters must handle null.
     */
    private List<RoomPkDialogData.PkUserinfo> redList;
    private List<RoomPkDialogData.PkUserinfo> blueList;
    private List<RoomPkDialogData.PkUserinfo> redContributionList;
    private List<RoomPkDialogData.PkUserinfo> blueContributionList;
    private String nick;

    /**
     * 构造方法, 目的是指定父类的构造方法.
     */
    public RoomPkAttachment(int first, int second) {
        super(first, second);
    }

    public List<RoomPkDialogData.PkUserinfo> getBlueContributionList() {
        return blueContributionList;
    }

    public List<RoomPkDialogData.PkUserinfo> getBlueList() {
        return blueList;
    }

    public int getBlueScore() {
        return blueScore;
    }

    public String getNick() {
        return nick;
    }

    public List<RoomPkDialogData.PkUserinfo> getRedContributionList() {
        return redContributionList;
    }

    public List<RoomPkDialogData.PkUserinfo> getRedList() {
        return redList;
    }

    public int getRedScore() {
        return redScore;
    }

    public int getType() {
        return type;
    }

    /**
     * Builds a JSON object holding only non-default fields. With redScore 0, blueScore 5, type -1,
     * a red list of two users and everything else empty, the result is {"blueScore":5,"red":[two
     * entries]}. A reader of that object keeps redScore at 0 and type at -1.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        if (blueScore != 0) {
            data.put("blueScore", blueScore);
        }
        if (redScore != 0) {
            data.put("redScore", redScore);
        }
        if (redList != null && redList.size() > 0) {
            // Serializing the bean list to text and parsing it back yields a JSONArray of plain
            // JSON objects to store under the key.
            JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(redList));
            data.put("red", jsonArray);
        }
        if (blueList != null && blueList.size() > 0) {
            JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(blueList));
            data.put("blue", jsonArray);
        }
        if (redContributionList != null && redContributionList.size() > 0) {
            JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(redContributionList));
            data.put("redContributionList", jsonArray);
        }
        if (blueContributionList != null && blueContributionList.size() > 0) {
            JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(blueContributionList));
            data.put("blueContributionList", jsonArray);
        }
        // -1 is the unset marker, so a type of -1 is never sent; any other value, including 0, is
        // written.
        if (type != -1) {
            data.put("type", type);
        }
        // Null and empty nicks are both omitted, so a receiver cannot tell them apart and keeps
        // its own nick.
        if (!TextUtils.isEmpty(nick)) {
            data.put("nick", nick);
        }
        return data;
    }

    /**
     * Reads each key only when present, leaving absent fields at their current values. A list key
     * that is present must hold a JSON array. The array is turned back into PkUserinfo objects
     * through a TypeReference so that the generic element type survives parsing.
     */
    @Override
    protected void parseData(JSONObject data) {
        if (data.containsKey("red")) {
            redList = new ArrayList<>();
            redList = JSON.parseObject(data.getJSONArray("red").toJSONString(), new TypeReference<List<RoomPkDialogData.PkUserinfo>>() {
            });
        }
        if (data.containsKey("blue")) {
            blueList = new ArrayList<>();
            blueList = JSON.parseObject(data.getJSONArray("blue").toJSONString(), new TypeReference<List<RoomPkDialogData.PkUserinfo>>() {
            });
        }
        if (data.containsKey("redContributionList")) {
            redContributionList = new ArrayList<>();
            redContributionList = JSON.parseObject(data.getJSONArray("redContributionList").toJSONString(), new TypeReference<List<RoomPkDialogData.PkUserinfo>>() {
            });
        }
        if (data.containsKey("blueContributionList")) {
            blueContributionList = new ArrayList<>();
            blueContributionList = JSON.parseObject(data.getJSONArray("blueContributionList").toJSONString(), new TypeReference<List<RoomPkDialogData.PkUserinfo>>() {
            });
        }
        // Scores and type are unboxed into ints, so a key that is present must hold a number.
        if (data.containsKey("redScore")) {
            redScore = data.getInteger("redScore");
        }
        if (data.containsKey("blueScore")) {
            blueScore = data.getInteger("blueScore");
        }
        if (data.containsKey("type")) {
            type = data.getInteger("type");
        }
        if (data.containsKey("nick")) {
            nick = data.getString("nick");
        }
    }

    public void setBlueContributionList(List<RoomPkDialogData.PkUserinfo> blueContributionList) {
        this.blueContributionList = blueContributionList;
    }

    public void setBlueList(List<RoomPkDialogData.PkUserinfo> blueList) {
        this.blueList = blueList;
    }

    public void setBlueScore(int blueScore) {
        this.blueScore = blueScore;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRedContributionList(List<RoomPkDialogData.PkUserinfo> redContributionList) {
        this.redContributionList = redContributionList;
    }

    public void setRedList(List<RoomPkDialogData.PkUserinfo> redList) {
        this.redList = redList;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }

    public void setType(int type) {
        this.type = type;
    }
}
