/*
 * Carries two message texts and a colour string as a custom IM attachment. packData writes msg,
 * msgA and colour into JSON, and parseData reads them back under the same keys.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomFullMsgAttachment extends CustomAttachment {
    /**
     * 消息内文
     */
    private String msg;
    /**
     * 消息内文
     */
    private String msgA;
    /**
     * 消息内文颜色
     */
    private String colour;

    public RoomFullMsgAttachment(int first, int second) {
        super(first, second);
    }

    public String getColour() {
        return colour;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgA() {
        return msgA;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("colour", colour);
        data.put("msgA", msgA);
        data.put("msg", msg);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // data is used without a null check, so parseData needs a non-null payload. Any absent key
        // leaves its field null, since getString returns null for a missing key; a payload holding
        // only msg, for example, yields null msgA and colour.
        msg = data.getString("msg");
        msgA = data.getString("msgA");
        colour = data.getString("colour");
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgA(String msgA) {
        this.msgA = msgA;
    }

    @Override
    public String toString() {
        return "RoomFullMsgAttachment{" +
                "msg='" + msg + '\'' +
                ", msgA='" + msgA + '\'' +
                ", colour='" + colour + '\'' +
                '}';
    }
}
