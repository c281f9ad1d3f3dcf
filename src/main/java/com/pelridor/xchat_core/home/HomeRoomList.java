/*
 * Groups home-screen rooms into three lists (recommended, game and chat), each stored and returned
 * as given, so a list never set is null.
 */
package com.pelridor.xchat_core.home;

import java.io.Serializable;
import java.util.List;

/**
 * 房间列表
 */

public class HomeRoomList implements Serializable{
    /**
     * Getters return the stored list itself, so a caller's changes to it show in this object.
     */
    private List<HomeRoom> recomRooms;
    private List<HomeRoom> gameRooms;
    private List<HomeRoom> chatRooms;

    public List<HomeRoom> getChatRooms() {
        return chatRooms;
    }

    public void setChatRooms(List<HomeRoom> chatRooms) {
        this.chatRooms = chatRooms;
    }

    public List<HomeRoom> getRecomRooms() {
        return recomRooms;
    }

    public void setRecomRooms(List<HomeRoom> recomRooms) {
        this.recomRooms = recomRooms;
    }

    public List<HomeRoom> getGameRooms() {
        return gameRooms;
    }

    public void setGameRooms(List<HomeRoom> gameRooms) {
        this.gameRooms = gameRooms;
    }

}
