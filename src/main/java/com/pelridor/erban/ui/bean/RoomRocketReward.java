package com.pelridor.erban.ui.bean;

import java.io.Serializable;

/**
 * A reward of a room rocket level (grade), as the server lists it; type 2 is the level's main
 * reward, the others its extra gifts.
 */
public class RoomRocketReward implements Serializable {
    private int grade;
    private int type;
    private String url;

    public int getGrade() {
        return grade;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
