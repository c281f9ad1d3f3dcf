/*
 * Maps a WarDrumDetails object to and from the flat JSON payload of a custom chat attachment.
 * packData copies fifteen fields of the details under fixed keys, but only when details are set.
 * parseData builds a fresh WarDrumDetails and calls a setter only for each key that is present.
 * Scalar values are read with typed getters, while the team, open-position and ranking lists are
 * parsed from their JSON arrays into typed lists. The keys in the two methods must match, so
 * renaming a key in packData needs the same change in parseData.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.xchat_core.result.WarDrumDetails;
import com.pelridor.xchat_core.result.WarDrumTeam;
import com.pelridor.xchat_core.result.WardrumRank;

import java.util.List;

/**
 * 房间擂台战鼓的消息体
 */
public class RoomWarDrumAttachment extends CustomAttachment {
    /**
     * Null until it is set or parsed, and packData checks for that case.
     */
    private WarDrumDetails warDrumDetails;

    public RoomWarDrumAttachment(int first, int second) {
        super(first, second);
    }

    public WarDrumDetails getWarDrumDetails() {
        return warDrumDetails;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        // With no details, the payload is an empty object. parseData turns that into a
        // WarDrumDetails on which no setter has been called.
        if (warDrumDetails != null) {
            jsonObject.put("run", warDrumDetails.isRun());
            jsonObject.put("gold", warDrumDetails.getGold());
            jsonObject.put("runPoint", warDrumDetails.getRunPoint());
            jsonObject.put("direction", warDrumDetails.getDirection());
            jsonObject.put("pictureId", warDrumDetails.getPictureId());
            jsonObject.put("leftScore", warDrumDetails.getLeftScore());
            jsonObject.put("rightScore", warDrumDetails.getRightScore());
            jsonObject.put("totalGold", warDrumDetails.getTotalGold());
            jsonObject.put("teamsLeft", warDrumDetails.getTeamsLeft());
            jsonObject.put("openPositionLeft", warDrumDetails.getOpenPositionLeft());
            jsonObject.put("openPositionRight", warDrumDetails.getOpenPositionRight());
            jsonObject.put("teamsRight", warDrumDetails.getTeamsRight());
            jsonObject.put("win", warDrumDetails.getWin());
            jsonObject.put("fail", warDrumDetails.getFail());
            jsonObject.put("winGold", warDrumDetails.getWinGold());
        }
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each parse replaces the whole details object, so no value carries over from an earlier
        // parse, even for keys the new payload leaves out.
        warDrumDetails = new WarDrumDetails();

        if (data.containsKey("run")) {
            warDrumDetails.setRun(data.getBoolean("run"));
        }
        if (data.containsKey("gold")) {
            warDrumDetails.setGold(data.getInteger("gold"));
        }
        if (data.containsKey("runPoint")) {
            warDrumDetails.setRunPoint(data.getInteger("runPoint"));
        }
        if (data.containsKey("direction")) {
            warDrumDetails.setDirection(data.getInteger("direction"));
        }
        if (data.containsKey("pictureId")) {
            warDrumDetails.setPictureId(data.getInteger("pictureId"));
        }
        // Both scores are read as strings, so a numeric value such as 12 in the JSON comes back as
        // the text "12".
        if (data.containsKey("leftScore")) {
            warDrumDetails.setLeftScore(data.getString("leftScore"));
        }
        if (data.containsKey("rightScore")) {
            warDrumDetails.setRightScore(data.getString("rightScore"));
        }
        if (data.containsKey("totalGold")) {
            warDrumDetails.setTotalGold(data.getInteger("totalGold"));
        }
        if (data.containsKey("teamsLeft")) {
            // The array is turned back into text and parsed with a TypeReference so that each
            // element becomes a WarDrumTeam. The JSONArray alone would hold generic JSON objects.
            List<WarDrumTeam> teams = JSON.parseObject(data.getJSONArray("teamsLeft").toJSONString(), new TypeReference<List<WarDrumTeam>>() {
            });
            warDrumDetails.setTeamsLeft(teams);
        }
        if (data.containsKey("openPositionLeft")) {
            // The same round trip yields a List<Integer> for the open positions on each side.
            List<Integer> openPositions = JSON.parseObject(data.getJSONArray("openPositionLeft").toJSONString(), new TypeReference<List<Integer>>() {
            });
            warDrumDetails.setOpenPositionLeft(openPositions);
        }
        if (data.containsKey("openPositionRight")) {
            List<Integer> openPositions = JSON.parseObject(data.getJSONArray("openPositionRight").toJSONString(), new TypeReference<List<Integer>>() {
            });
            warDrumDetails.setOpenPositionRight(openPositions);
        }
        if (data.containsKey("teamsRight")) {
            List<WarDrumTeam> teams = JSON.parseObject(data.getJSONArray("teamsRight").toJSONString(), new TypeReference<List<WarDrumTeam>>() {
            });
            warDrumDetails.setTeamsRight(teams);
        }
        if (data.containsKey("win")) {
            // The win and fail lists are both parsed into WardrumRank entries in the same way.
            List<WardrumRank> win = JSON.parseObject(data.getJSONArray("win").toJSONString(), new TypeReference<List<WardrumRank>>() {
            });
            warDrumDetails.setWin(win);
        }
        if (data.containsKey("fail")) {
            List<WardrumRank> fail = JSON.parseObject(data.getJSONArray("fail").toJSONString(), new TypeReference<List<WardrumRank>>() {
            });
            warDrumDetails.setFail(fail);
        }
        if (data.containsKey("winGold")) {
            warDrumDetails.setWinGold(data.getInteger("winGold"));
        }
    }

    public void setWarDrumDetails(WarDrumDetails warDrumDetails) {
        this.warDrumDetails = warDrumDetails;
    }
}
