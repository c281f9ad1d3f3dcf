package com.pelridor.xchat_framework.data;

import java.io.Serializable;

/**
 * A war-drum card: its picture and the score it gives.
 */
public class WardrumCardVo implements Serializable {
    private long id;
    private String url;
    private int score;

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getScore() {
        return score;
    }
}
