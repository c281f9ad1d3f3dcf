/*
 * Carries a snapshot of a room member as a custom IM attachment. packData flattens a
 * RoomOnlineMember into a JSON object of profile, level and role fields, and parseData builds a
 * new RoomOnlineMember from such an object. Most keys are optional on read, so a payload that
 * omits some fields still parses, and the omitted fields stay at the member's defaults.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.xchat_core.result.RoomOnlineMember;

/**
 * 用户进入房间消息
 */
public class RoomOnlineMemberAttachment extends CustomAttachment {

    /**
     * Null until setOnlineMember is called or a non-null payload is parsed. parseData replaces it
     * with a fresh instance on every call that receives non-null data.
     */
    private RoomOnlineMember onlineMember;


    public RoomOnlineMemberAttachment(int first, int second) {
        super(first, second);
    }


    public RoomOnlineMember getOnlineMember() {
        return onlineMember;
    }


    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // With no member set, packData returns an empty JSON object instead of failing.
        if (onlineMember != null) {
            data.put("uid", onlineMember.getUid());
            data.put("nick", onlineMember.getNick());
            data.put("avatar", onlineMember.getAvatar());
            data.put("gender", onlineMember.getGender());
            data.put("birth", onlineMember.getBirth());
            data.put("experLevel", onlineMember.getExperLevel());
            // Wire keys do not always match the accessor names. getCharmLev is sent as charmLevel
            // and read back through setCharmLev, and getExperLevel is sent as experLevel.
            data.put("charmLevel", onlineMember.getCharmLev());
            // newExpLevel is filled from getExpLev, so on the receiving side
            // setExpLev gets the member's new experience level.
            data.put("newExpLevel", onlineMember.getExpLev());
            data.put("roomNumberGrade", onlineMember.getRoomNumberGrade());
            data.put("roomInvisible", onlineMember.isRoomInvisible());
            data.put("grade", onlineMember.getGrade());
            data.put("wealth", onlineMember.getWealth());
            // The three role flags are read straight from public fields of RoomOnlineMember on the
            // way out, while on the way in they are set through setOnMic, setAdmin and
            // setRoomOwer.
            data.put("isOnMic", onlineMember.isOnMic);
            data.put("isAdmin", onlineMember.isAdmin);
            data.put("isRoomOwer", onlineMember.isRoomOwer);
            data.put("rankScore", onlineMember.getRankScore());
            data.put("isRoomSBoss", onlineMember.isRoomSBoss());
            data.put("erbanNo", onlineMember.getErbanNo());
        }

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            onlineMember = new RoomOnlineMember();
            // uid, nick, avatar and gender are read without a containsKey check, as is rankScore
            // at the end, so they are expected in every payload. packData writes each of them
            // whenever a member is set.
            onlineMember.setUid(data.getLong("uid"));
            onlineMember.setNick(data.getString("nick"));
            onlineMember.setAvatar(data.getString("avatar"));
            onlineMember.setGender(data.getInteger("gender"));
            // Each guarded key is copied only when present. The matching setter is never called
            // for an absent key, so the fresh member keeps its own default for that field.
            if (data.containsKey("erbanNo")) {
                onlineMember.setErbanNo(data.getInteger("erbanNo"));
            }
            if (data.containsKey("birth")) {
                onlineMember.setBirth(data.getLong("birth"));
            }
            if (data.containsKey("experLevel")) {
                onlineMember.setExperLevel(data.getInteger("experLevel"));
            }
            if (data.containsKey("charmLevel")) {
                onlineMember.setCharmLev(data.getInteger("charmLevel"));
            }
            if (data.containsKey("newExpLevel")) {
                onlineMember.setExpLev(data.getInteger("newExpLevel"));
            }
            if (data.containsKey("grade")) {
                onlineMember.setGrade(data.getInteger("grade"));
            }

            if (data.containsKey("roomNumberGrade")) {
                onlineMember.setRoomNumberGrade(data.getInteger("roomNumberGrade"));
            }
            if (data.containsKey("wealth")) {
                onlineMember.setWealth(data.getInteger("wealth"));
            }

            if (data.containsKey("isOnMic")) {
                onlineMember.setOnMic(data.getBoolean("isOnMic"));
            }

            if (data.containsKey("isAdmin")) {
                onlineMember.setAdmin(data.getBoolean("isAdmin"));
            }

            if (data.containsKey("isRoomOwer")) {
                onlineMember.setRoomOwer(data.getBoolean("isRoomOwer"));
            }

            if (data.containsKey("roomInvisible")) {
                onlineMember.setRoomInvisible(data.getBoolean("roomInvisible"));
            }

            // svipGrade is read only if present. packData never writes it, so a payload built
            // here leaves it untouched on the new instance.
            if (data.containsKey("svipGrade")) {
                onlineMember.setSvipGrade(data.getInteger("svipGrade"));
            }
            if (data.containsKey("isRoomSBoss")) {
                onlineMember.setRoomSBoss(data.getBoolean("isRoomSBoss"));
            }

            onlineMember.setRankScore(data.getInteger("rankScore"));

        }

    }

    public void setOnlineMember(RoomOnlineMember onlineMember) {
        this.onlineMember = onlineMember;
    }
}
