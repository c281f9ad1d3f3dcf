/*
 * Holds three lists of strings, each exposed through a getter and setter that pass the list
 * reference straight through with no copying or null checks.
 */
package com.pelridor.xchat_core.find;

import java.util.List;

public class FindBean {

    private List<String> charismaList;
    private List<String> localTyrantList;
    private List<String> roomList;

    public List<String> getCharismaList() {
        return charismaList;
    }

    public List<String> getLocalTyrantList() {
        return localTyrantList;
    }

    public List<String> getRoomList() {
        return roomList;
    }


    public void setCharismaList(List<String> charismaList) {
        this.charismaList = charismaList;
    }

    public void setLocalTyrantList(List<String> localTyrantList) {
        this.localTyrantList = localTyrantList;
    }


    public void setRoomList(List<String> roomList) {
        this.roomList = roomList;
    }

    /**
     * Prints all three lists for logging; a list that was never set shows as null.
     */
    @Override
    public String toString() {
        return "FindBean{" +
                "charismaList=" + charismaList +
                ", localTyrantList=" + localTyrantList +
                ", roomList=" + roomList +
                '}';
    }
}
