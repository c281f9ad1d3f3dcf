/*
 * Wraps a QaGameInfo as a custom attachment for a room question-and-answer game. When an info
 * object is set, packData copies ten of its fields into flat JSON keys; otherwise it sends an
 * empty object. parseData always builds a fresh QaGameInfo and starts its isCrate and isRun flags
 * as true. It then overwrites each field whose key is present, including problemA, which packData
 * does not write.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.xchat_core.result.QaGameInfo;

public class RoomQaGameAttachment extends CustomAttachment {
    private QaGameInfo qaGameInfo;

    /**
     * 构造方法, 目的是指定父类的构造方法.
     */
    public RoomQaGameAttachment(int first, int second) {
        super(first, second);
    }

    public QaGameInfo getQaGameInfo() {
        return qaGameInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // With no info set the attachment packs as {}, which parseData turns into a QaGameInfo
        // with only the two flags set to true.
        if (qaGameInfo != null) {
            data.put("roomId", qaGameInfo.getRoomId());
            data.put("isCrate", qaGameInfo.isCrate());
            data.put("isRun", qaGameInfo.isRun());
            data.put("speed", qaGameInfo.getSpeed());
            data.put("total", qaGameInfo.getTotal());
            data.put("isUp", qaGameInfo.isUp());
            data.put("problem", qaGameInfo.getProblem());
            data.put("qaUid", qaGameInfo.getQaUid());
            data.put("qaAvatar", qaGameInfo.getQaAvatar());
            data.put("surplusTime", qaGameInfo.getSurplusTime());

        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A new object on each parse means no values carry over from an earlier one; fields whose
        // keys are missing keep QaGameInfo's own defaults.
        qaGameInfo = new QaGameInfo();
        // Both flags start true, so a payload without isCrate or isRun leaves them true.
        qaGameInfo.setCrate(true);
        qaGameInfo.setRun(true);

        if (data.containsKey("roomId")) {
            qaGameInfo.setRoomId(data.getLong("roomId"));
        }

        if (data.containsKey("isCrate")) {
            qaGameInfo.setCrate(data.getBoolean("isCrate"));
        }
        if (data.containsKey("isRun")) {
            qaGameInfo.setRun(data.getBoolean("isRun"));

        }
        if (data.containsKey("speed")) {
            qaGameInfo.setSpeed(data.getInteger("speed"));
        }
        if (data.containsKey("total")) {
            qaGameInfo.setTotal(data.getInteger("total"));

        }
        if (data.containsKey("isUp")) {
            qaGameInfo.setUp(data.getBoolean("isUp"));
        }
        if (data.containsKey("problem")) {
            qaGameInfo.setProblem(data.getString("problem"));

        }
        // problemA is read here but never written by packData, so it arrives only from a sender
        // that includes it.
        if (data.containsKey("problemA")) {
            qaGameInfo.setProblemA(data.getString("problemA"));
        }
        if (data.containsKey("qaUid")) {
            qaGameInfo.setQaUid(data.getLong("qaUid"));
        }

        if (data.containsKey("qaAvatar")) {
            qaGameInfo.setQaAvatar(data.getString("qaAvatar"));
        }
        if (data.containsKey("surplusTime")) {
            qaGameInfo.setSurplusTime(data.getLong("surplusTime"));
        }

    }

    public void setQaGameInfo(QaGameInfo qaGameInfo) {
        this.qaGameInfo = qaGameInfo;
    }
}
