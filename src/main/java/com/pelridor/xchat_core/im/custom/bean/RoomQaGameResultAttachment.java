/*
 * Receives the result of a room QA game as a custom attachment. parseData fills result from the
 * "list" array as string maps. packData sends an empty object, so nothing is carried outbound.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.bean.CustomAttachment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomQaGameResultAttachment extends CustomAttachment {
    /**
     * Starts empty and is replaced only when the payload has a list key, so getResult returns a
     * list unless setResult was given null.
     */
    private List<Map<String, String>> result = new ArrayList<>();

    /**
     * 构造方法, 目的是指定父类的构造方法.
     */
    public RoomQaGameResultAttachment(int first, int second) {
        super(first, second);
    }

    public List<Map<String, String>> getResult() {
        return result;
    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data.containsKey("list")) {
            result = JSON.parseObject(data.getJSONArray("list").toJSONString(), new TypeReference<List<Map<String, String>>>() {
            });
        }
    }

    public void setResult(List<Map<String, String>> result) {
        this.result = result;
    }
}
