/*
 * Carries a snapshot of a turntable round as a custom attachment, mapping between a
 * TurntableDetails object and a flat JSON object. packData copies eleven properties out of the
 * held snapshot. parseData builds a fresh TurntableDetails and copies in each key that is present,
 * including the participant list and an "isActive" flag. Callers set the snapshot before sending
 * and read it through getTurntableDetails after parsing.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.user.bean.TurntableUserInfo;

import java.util.List;

public class RoomTurntableAttachment extends CustomAttachment {

    /**
     * Null until it is set or parsed; once parseData runs it is non-null, even for an empty
     * payload.
     */
    private TurntableDetails turntableDetails;

    public RoomTurntableAttachment(int first, int second) {
        super(first, second);
    }

    public TurntableDetails getTurntableDetails() {
        return turntableDetails;
    }

    /**
     * A null snapshot packs to an empty object. "isActive" is read by parseData but
     * not written here, so a pack-then-parse round trip leaves it as a new TurntableDetails
     * starts.
     */
    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        if (turntableDetails != null) {
            // Each value comes from a TurntableDetails getter and goes in under the key that
            // parseData reads, so the two methods must change together.
            json.put("initiatorUid", turntableDetails.getInitiatorUid());
            json.put("run", turntableDetails.isRun());
            json.put("nick", turntableDetails.getNick());
            json.put("people", turntableDetails.getPeople());
            json.put("pond", turntableDetails.getPond());
            json.put("totalPeople", turntableDetails.getTotalPeople());
            json.put("gold", turntableDetails.getGold());
            json.put("participate", turntableDetails.getParticipate());
            json.put("uid", turntableDetails.getUid());
            json.put("avatar", turntableDetails.getAvatar());
            json.put("roomUid", turntableDetails.getRoomUid());
        }
        return json;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A new object per parse means absent keys take TurntableDetails' own defaults, rather
        // than keeping values from a previous parse.
        turntableDetails = new TurntableDetails();
        if (data.containsKey("initiatorUid"))
            turntableDetails.setInitiatorUid(data.getLong("initiatorUid"));
        if (data.containsKey("run"))
            turntableDetails.setRun(data.getBoolean("run"));
        if (data.containsKey("isActive"))
            turntableDetails.setActive(data.getBoolean("isActive"));
        if (data.containsKey("people"))
            turntableDetails.setPeople(data.getInteger("people"));
        if (data.containsKey("pond"))
            turntableDetails.setPond(data.getInteger("pond"));
        if (data.containsKey("totalPeople"))
            turntableDetails.setTotalPeople(data.getInteger("totalPeople"));
        if (data.containsKey("gold"))
            turntableDetails.setGold(data.getInteger("gold"));
        if (data.containsKey("participate")) {
            // The array is turned back into text and parsed with a TypeReference, so each entry
            // becomes a TurntableUserInfo instead of a generic JSON object.
            List<TurntableUserInfo> participate = JSON.parseObject(data.getJSONArray("participate").toJSONString(),
                    new TypeReference<List<TurntableUserInfo>>() {
                    });
            turntableDetails.setParticipate(participate);
        }
        if (data.containsKey("uid"))
            turntableDetails.setUid(data.getLong("uid"));
        if (data.containsKey("avatar"))
            turntableDetails.setAvatar(data.getString("avatar"));
        if (data.containsKey("nick"))
            turntableDetails.setNick(data.getString("nick"));
        if (data.containsKey("roomUid"))
            turntableDetails.setRoomUid(data.getLong("roomUid"));
    }

    public void setTurntableDetails(TurntableDetails turntableDetails) {
        this.turntableDetails = turntableDetails;
    }

}
