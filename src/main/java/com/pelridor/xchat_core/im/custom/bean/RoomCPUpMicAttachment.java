/*
 * Carries two users' uid, nick and avatar, labelled "my" and "ta", plus a cpLevel and an optional
 * KeepsakeShow. packData writes seven flat keys and adds keepsakeShow as a Gson-made JSON string.
 * parseData reads both uids and nicks unconditionally and the other keys only when present,
 * decoding keepsakeShow back through Gson.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.xchat_core.user.bean.KeepsakeShow;

public class RoomCPUpMicAttachment extends CustomAttachment {
    /**
     * Only the avatars start as ""; the uids and nicks start as null and cpLevel at 0.
     */
    private String myAvatar = "";
    private String myNick;
    /**
     * Uids are held as strings, and packData and parseData treat them as strings.
     */
    private String myUid;
    private String taAvatar = "";
    private String taNick;
    private String taUid;
    private int cpLevel;
    private KeepsakeShow keepsakeShow;

    public RoomCPUpMicAttachment(int first, int second) {
        super(first, second);
    }

    public int getCpLevel() {
        return cpLevel;
    }

    public KeepsakeShow getKeepsakeShow() {
        return keepsakeShow;
    }

    public String getMyAvatar() {
        return myAvatar;
    }

    public String getMyNick() {
        return myNick;
    }

    public String getMyUid() {
        return myUid;
    }

    public String getTaAvatar() {
        return taAvatar;
    }

    public String getTaNick() {
        return taNick;
    }

    public String getTaUid() {
        return taUid;
    }

    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("myUid", myUid);
        object.put("taUid", taUid);
        object.put("myNick", myNick);
        object.put("taNick", taNick);
        object.put("myAvatar", myAvatar);
        object.put("taAvatar", taAvatar);
        object.put("cpLevel", cpLevel);
        Gson gson = new Gson();
        // Written through Gson only when set. Otherwise the key is absent and parseData leaves
        // keepsakeShow unchanged.
        if (keepsakeShow != null) {
            object.put("keepsakeShow", gson.toJson(keepsakeShow));
        }
        return object;
    }

    protected void parseData(JSONObject data) {
        // These four keys are overwritten on every parse, so a missing key sets the field to null
        // instead of keeping the old value.
        myUid = data.getString("myUid");
        taUid = data.getString("taUid");
        myNick = data.getString("myNick");
        taNick = data.getString("taNick");
        // Optional keys keep the current value when absent, so the avatars stay "" unless data
        // carries them.
        if (data.containsKey("myAvatar")) {
            myAvatar = data.getString("myAvatar");
        }
        if (data.containsKey("taAvatar")) {
            taAvatar = data.getString("taAvatar");
        }
        if (data.containsKey("cpLevel")) {
            // cpLevel is unboxed from Integer, so a key present with a null value throws.
            cpLevel = data.getInteger("cpLevel");
        }
        if (data.containsKey("keepsakeShow")) {
            // The value must be JSON text that Gson can map onto KeepsakeShow, which is the form
            // packData produces.
            keepsakeShow = (new Gson()).fromJson(data.getString("keepsakeShow"), KeepsakeShow.class);
        }
    }

    public void setCpLevel(int cpLevel) {
        this.cpLevel = cpLevel;
    }

    public void setKeepsakeShow(KeepsakeShow keepsakeShow) {
        this.keepsakeShow = keepsakeShow;
    }

    public void setMyAvatar(String myAvatar) {
        this.myAvatar = myAvatar;
    }

    public void setMyNick(String myNick) {
        this.myNick = myNick;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public void setTaAvatar(String taAvatar) {
        this.taAvatar = taAvatar;
    }

    public void setTaNick(String taNick) {
        this.taNick = taNick;
    }

    public void setTaUid(String taUid) {
        this.taUid = taUid;
    }

    /**
     * Prints both sides and keepsakeShow but leaves out cpLevel.
     */
    public String toString() {
        return "RoomCPUpMicAttachment{myUid='" + myUid + '\'' + ", taUid='" + taUid + '\'' + ", myNick='" + myNick + '\'' + ", taNick='" + taNick + '\'' + ", myAvatar='" + myAvatar + '\'' + ", taAvatar='" + taAvatar + '\'' + ", keepsakeShow=" + keepsakeShow + '}';
    }
}
