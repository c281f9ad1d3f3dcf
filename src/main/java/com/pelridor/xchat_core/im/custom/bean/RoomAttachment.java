/*
 * Moves one RoomOnlineMember across the packData/parseData pair. packData flattens the member's
 * profile, level, role and score fields into one JSON object, and parseData builds a fresh
 * RoomOnlineMember from such an object. The keys packData writes match the keys parseData reads.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.xchat_core.result.RoomOnlineMember;

public class RoomAttachment extends CustomAttachment {
    private RoomOnlineMember onlineMember;

    public RoomAttachment(int first, int second) {
        super(first, second);
    }

    public RoomOnlineMember getOnlineMember() {
        return onlineMember;
    }

    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // With no member set the returned object is empty, and parsing that empty object throws,
        // because uid, gender, birth and rankScore are read unconditionally.
        if (this.onlineMember != null) {
            data.put("uid", this.onlineMember.getUid());
            data.put("nick", this.onlineMember.getNick());
            data.put("avatar", this.onlineMember.getAvatar());
            data.put("gender", this.onlineMember.getGender());
            data.put("birth", this.onlineMember.getBirth());
            // charmLevel, newExpLevel and roomNumberGrade are written under the keys parseData
            // reads.
            data.put("experLevel", Integer.valueOf(this.onlineMember.getExperLevel()));
            data.put("charmLevel", this.onlineMember.getCharmLev());
            data.put("newExpLevel", this.onlineMember.getExpLev());
            data.put("grade", Integer.valueOf(this.onlineMember.getGrade()));
            data.put("roomNumberGrade", this.onlineMember.getRoomNumberGrade());
            data.put("wealth", Integer.valueOf(this.onlineMember.getWealth()));
            // The three role flags come straight from public fields of RoomOnlineMember, not from
            // getters, and are boxed before storing.
            data.put("isOnMic", Boolean.valueOf(this.onlineMember.isOnMic));
            data.put("isAdmin", Boolean.valueOf(this.onlineMember.isAdmin));
            data.put("isRoomOwer", Boolean.valueOf(this.onlineMember.isRoomOwer));
            data.put("rankScore", Integer.valueOf(this.onlineMember.getRankScore()));
            data.put("roomInvisible", Boolean.valueOf(this.onlineMember.isRoomInvisible()));
        }
        return data;
    }

    protected void parseData(JSONObject data) {
        if (data != null) {
            // Each parse replaces any earlier member with a new instance, so keys missing from
            // data leave RoomOnlineMember's own defaults rather than old values.
            this.onlineMember = new RoomOnlineMember();
            // uid, gender and birth must be present: getLong or getInteger returns null for a
            // missing key, and the unboxing call then throws.
            this.onlineMember.setUid(data.getLong("uid").longValue());
            this.onlineMember.setNick(data.getString("nick"));
            this.onlineMember.setAvatar(data.getString("avatar"));
            this.onlineMember.setGender(data.getInteger("gender").intValue());
            this.onlineMember.setBirth(data.getLong("birth").longValue());
            // Level, grade, wealth and flag keys are optional and copied only when present, so
            // {"uid":1,"gender":0,"birth":0,"rankScore":5} yields a member with rankScore 5 and
            // every optional value at its default.
            if (data.containsKey("experLevel")) {
                this.onlineMember.setExperLevel(data.getInteger("experLevel").intValue());
            }
            if (data.containsKey("charmLevel")) {
                this.onlineMember.setCharmLev(data.getInteger("charmLevel").intValue());
            }
            if (data.containsKey("newExpLevel")) {
                this.onlineMember.setExpLev(data.getInteger("newExpLevel").intValue());
            }
            if (data.containsKey("grade")) {
                this.onlineMember.setGrade(data.getInteger("grade").intValue());
            }
            if (data.containsKey("roomNumberGrade")) {
                this.onlineMember.setRoomNumberGrade(data.getInteger("roomNumberGrade").intValue());
            }
            if (data.containsKey("wealth")) {
                this.onlineMember.setWealth(data.getInteger("wealth").intValue());
            }
            if (data.containsKey("isOnMic")) {
                this.onlineMember.setOnMic(data.getBoolean("isOnMic").booleanValue());
            }
            if (data.containsKey("isAdmin")) {
                this.onlineMember.setAdmin(data.getBoolean("isAdmin").booleanValue());
            }
            if (data.containsKey("isRoomOwer")) {
                this.onlineMember.setRoomOwer(data.getBoolean("isRoomOwer").booleanValue());
            }
            // The key is roomInvisible with no "is" prefix, unlike the other three flags.
            if (data.containsKey("roomInvisible")) {
                this.onlineMember.setRoomInvisible(data.getBoolean("roomInvisible").booleanValue());
            }
            // rankScore is required too; a missing key makes intValue throw after the other fields
            // are already set.
            this.onlineMember.setRankScore(data.getInteger("rankScore").intValue());
        }
    }

    public void setOnlineMember(RoomOnlineMember onlineMember) {
        this.onlineMember = onlineMember;
    }
}
