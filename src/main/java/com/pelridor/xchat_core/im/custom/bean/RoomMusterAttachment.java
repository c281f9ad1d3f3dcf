/*
 * Carries a room's muster state as a custom IM attachment: a member count, whether joining mode is
 * running, and whether a server-wide broadcast is being sent. packData always writes all three
 * keys. parseData reads each one only when its key is present.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

/**
 * 是否队长消息（入队，离队，清除队伍）
 */
public class RoomMusterAttachment extends CustomAttachment {

    /**
     * 人数
     */
    private int num;

    /**
     * 是否在入队模式
     */
    private boolean run;

    /**
     * 是否正在发送全服跑车消息
     */
    private boolean runScreen;

    public RoomMusterAttachment(int first, int second) {
        super(first, second);
    }

    public int getNum() {
        return num;
    }

    public boolean isRun() {
        return run;
    }

    public boolean isRunScreen() {
        return runScreen;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("run", run);
        data.put("num", num);
        data.put("runScreen", runScreen);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Absent keys keep the current values, which are false, false and 0 on a fresh instance. A
        // partial payload such as {"run":true} therefore changes only run. data itself must not be
        // null.
        if (data.containsKey("run")) {
            run = data.getBoolean("run");
        }
        if (data.containsKey("runScreen")) {
            runScreen = data.getBoolean("runScreen");
        }
        if (data.containsKey("num")) {
            num = data.getInteger("num");
        }
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    public void setRunScreen(boolean runScreen) {
        this.runScreen = runScreen;
    }
}
