/*
 * Carries several rank lists plus one FameUser as a Serializable bean with only getters and
 * setters. Four of the lists hold plain strings, while cpKeepsakeList holds KeepsakeShow objects.
 * Every field stays null until its setter is called.
 */
package com.pelridor.xchat_core.home;

import com.pelridor.xchat_core.user.bean.FameUser;
import com.pelridor.xchat_core.user.bean.KeepsakeShow;

import java.io.Serializable;
import java.util.List;

public class FindRank implements Serializable {

    /**
     * None of these fields is transient, so Java serialization of a FindRank succeeds only if the
     * List implementations stored here and the KeepsakeShow and FameUser objects are serializable
     * too.
     */
    private List<String> roomList;
    private List<String> cpList;
    private List<KeepsakeShow> cpKeepsakeList;
    private List<String> charismaList;
    private FameUser fameUser;
    private List<String> localTyrantList;

    public List<String> getCharismaList() {
        return charismaList;
    }

    public List<KeepsakeShow> getCpKeepsakeList() {
        return cpKeepsakeList;
    }

    public List<String> getCpList() {
        return cpList;
    }

    public FameUser getFameUser() {
        return fameUser;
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

    public void setCpKeepsakeList(List<KeepsakeShow> cpKeepsakeList) {
        this.cpKeepsakeList = cpKeepsakeList;
    }

    public void setCpList(List<String> cpList) {
        this.cpList = cpList;
    }

    public void setFameUser(FameUser fameUser) {
        this.fameUser = fameUser;
    }

    public void setLocalTyrantList(List<String> localTyrantList) {
        this.localTyrantList = localTyrantList;
    }

    public void setRoomList(List<String> roomList) {
        this.roomList = roomList;
    }
}
