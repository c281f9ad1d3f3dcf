/*
 * Carries a PK score update as a custom attachment: a uid, left and right scores, and left and
 * right rank lists of string maps. packData writes all five fields each time. parseData requires
 * uid and both scores, and reads each rank list only if its key is present.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.bean.CustomAttachment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomPkScoreAttachment extends CustomAttachment {
    private int rightScore;
    private int leftScore;
    private long uid;
    /**
     * Both rank lists start empty, so the getters return a list even when a message had no rank
     * keys.
     */
    private List<Map<String, String>> leftRank = new ArrayList<>();
    private List<Map<String, String>> rightRank = new ArrayList<>();

    /**
     * 构造方法, 目的是指定父类的构造方法.
     */
    public RoomPkScoreAttachment(int first, int second) {
        super(first, second);
    }

    public List<Map<String, String>> getLeftRank() {
        return leftRank;
    }

    public int getLeftScore() {
        return leftScore;
    }

    public List<Map<String, String>> getRightRank() {
        return rightRank;
    }

    public int getRightScore() {
        return rightScore;
    }

    public long getUid() {
        return uid;
    }

    /**
     * The rank lists are put as Java lists and serialized by fastjson with the object; the keys
     * must match those parseData reads.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("rightScore", rightScore);
        data.put("leftScore", leftScore);
        data.put("leftRank", leftRank);
        data.put("rightRank", rightRank);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // uid, rightScore and leftScore are unboxed without a presence check, so each must be
        // present with a numeric value.
        uid = data.getLong("uid");
        rightScore = data.getInteger("rightScore");
        leftScore = data.getInteger("leftScore");
        // A rank key that exists must hold an array. The TypeReference keeps the element type as
        // Map<String,String>; a missing key leaves the list as it was.
        if (data.containsKey("leftRank")) {
            leftRank = JSON.parseObject(data.getJSONArray("leftRank").toJSONString(), new TypeReference<List<Map<String, String>>>() {
            });
        }
        if (data.containsKey("rightRank")) {
            rightRank = JSON.parseObject(data.getJSONArray("rightRank").toJSONString(), new TypeReference<List<Map<String, String>>>() {
            });
        }
    }

    public void setLeftRank(List<Map<String, String>> leftRank) {
        this.leftRank = leftRank;
    }

    public void setLeftScore(int leftScore) {
        this.leftScore = leftScore;
    }

    public void setRightRank(List<Map<String, String>> rightRank) {
        this.rightRank = rightRank;
    }

    public void setRightScore(int rightScore) {
        this.rightScore = rightScore;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Shows uid and both scores only; the rank lists are left out.
     */
    @Override
    public String toString() {
        return "RoomPkScoreAttachment{" +
                "uid=" + uid +
                ", rightScore=" + rightScore +
                ", leftScore=" + leftScore +
                '}';
    }
}
