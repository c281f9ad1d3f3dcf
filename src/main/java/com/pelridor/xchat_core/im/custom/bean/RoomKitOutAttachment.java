/*
 * Carries a room kick-out notice as two nicknames: the admin's and the removed user's. packData
 * writes them to JSON, and parseData reads them back under the same keys. Setters fill the names
 * before packing, and getters return them after parsing.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomKitOutAttachment extends CustomAttachment {

    /**
     * 管理员昵称
     */
    private String adminName;
    /**
     * 被踢出人昵称
     */
    private String kitOutName;

    public RoomKitOutAttachment(int first, int second) {
        super(first, second);
    }

    public String getAdminName() {
        return adminName;
    }

    public String getKitOutName() {
        return kitOutName;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("adminName", adminName);
        data.put("kitOutName", kitOutName);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // data is used without a null check, so parseData needs a non-null payload. A missing key
        // just leaves its name null, for example a payload with only adminName gives a null
        // kitOutName.
        adminName = data.getString("adminName");
        kitOutName = data.getString("kitOutName");
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setKitOutName(String kitOutName) {
        this.kitOutName = kitOutName;
    }

    @Override
    public String toString() {
        return "RoomKitOutAttachment{" +
                "adminName='" + adminName + '\'' +
                ", kitOutName='" + kitOutName + '\'' +
                '}';
    }
}
