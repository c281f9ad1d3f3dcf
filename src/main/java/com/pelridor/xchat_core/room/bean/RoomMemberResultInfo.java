/*
 * Holds one room member result: two int counts, two lists of member records and one single member
 * record. Each value is reached through a plain getter and setter pair, with no checks or logic in
 * between. The three nested record types declare the same thirteen fields with the same types but
 * share no supertype. A VipRoomBean therefore cannot be passed where an AdminRoomBean or
 * MyRoomBean is expected, and copying between them has to go field by field. Nothing is set at
 * construction: the ints start at 0, and the two lists and myRoom start at null until a setter is
 * called.
 */
package com.pelridor.xchat_core.room.bean;

import java.util.List;

public class RoomMemberResultInfo {

    /**
     * Plain int with no bound check. It reads 0 until setMaxMember is called, and nothing here
     * ties it to the size of either list.
     */
    private int maxMember;
    /**
     * Stored on its own and also 0 by default. The class never counts list entries or derives this
     * value from them.
     */
    private int newMember;
    /**
     * Null until setAdminRoom runs, so callers must null-check before iterating. An empty list and
     * a never-set list are different states here.
     */
    private List<AdminRoomBean> adminRoom;
    private List<VipRoomBean> vipRoom;
    /**
     * A single record rather than a list, so it can hold at most one member entry. It is null when
     * unset.
     */
    private MyRoomBean myRoom;

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public int getNewMember() {
        return newMember;
    }

    public void setNewMember(int newMember) {
        this.newMember = newMember;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through the
     * result changes this object.
     */
    public List<AdminRoomBean> getAdminRoom() {
        return adminRoom;
    }

    /**
     * Keeps the caller's reference unchanged, so later edits the caller makes to that list show up
     * here. Passing null puts the field back to its unset state.
     */
    public void setAdminRoom(List<AdminRoomBean> adminRoom) {
        this.adminRoom = adminRoom;
    }

    public List<VipRoomBean> getVipRoom() {
        return vipRoom;
    }

    public void setVipRoom(List<VipRoomBean> vipRoom) {
        this.vipRoom = vipRoom;
    }

    public MyRoomBean getMyRoom() {
        return myRoom;
    }

    public void setMyRoom(MyRoomBean myRoom) {
        this.myRoom = myRoom;
    }

    /**
     * Element type of the vipRoom list. A record read before its setters run has uid 0, every int
     * 0, both flags false, and nick and avatar null.
     */
    public static class VipRoomBean {

        /**
         * uid and birth are the only long fields in the record; every other numeric field is an
         * int.
         */
        private long uid;
        private int charmLevel;
        private int experLevel;
        private int newExpLevel;
        private String nick;
        private int roomExp;
        private int roomGrade;
        private int gender;
        private String avatar;
        private long birth;
        /**
         * Two independent flags, both false by default. Nothing in the class keeps them consistent
         * with each other.
         */
        private boolean valid;
        private boolean onLine;
        private int vipGrade;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public int getExperLevel() {
            return experLevel;
        }

        public void setExperLevel(int experLevel) {
            this.experLevel = experLevel;
        }

        public int getNewExpLevel() {
            return newExpLevel;
        }

        public void setNewExpLevel(int newExpLevel) {
            this.newExpLevel = newExpLevel;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getRoomExp() {
            return roomExp;
        }

        public void setRoomExp(int roomExp) {
            this.roomExp = roomExp;
        }

        public int getRoomGrade() {
            return roomGrade;
        }

        public void setRoomGrade(int roomGrade) {
            this.roomGrade = roomGrade;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getBirth() {
            return birth;
        }

        public void setBirth(long birth) {
            this.birth = birth;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public boolean isOnLine() {
            return onLine;
        }

        public void setOnLine(boolean onLine) {
            this.onLine = onLine;
        }

        public int getVipGrade() {
            return vipGrade;
        }

        public void setVipGrade(int vipGrade) {
            this.vipGrade = vipGrade;
        }
    }

    /**
     * Same thirteen fields as VipRoomBean, but a distinct type used for the single myRoom entry.
     * Changing this class's fields leaves the other two record classes as they were.
     */
    public static class MyRoomBean {
        private long uid;
        private int charmLevel;
        private int experLevel;
        private int newExpLevel;
        private String nick;
        private int roomExp;
        private int roomGrade;
        private int gender;
        private String avatar;
        private long birth;
        private boolean valid;
        private boolean onLine;
        private int vipGrade;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public int getExperLevel() {
            return experLevel;
        }

        public void setExperLevel(int experLevel) {
            this.experLevel = experLevel;
        }

        public int getNewExpLevel() {
            return newExpLevel;
        }

        public void setNewExpLevel(int newExpLevel) {
            this.newExpLevel = newExpLevel;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getRoomExp() {
            return roomExp;
        }

        public void setRoomExp(int roomExp) {
            this.roomExp = roomExp;
        }

        public int getRoomGrade() {
            return roomGrade;
        }

        public void setRoomGrade(int roomGrade) {
            this.roomGrade = roomGrade;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getBirth() {
            return birth;
        }

        public void setBirth(long birth) {
            this.birth = birth;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public boolean isOnLine() {
            return onLine;
        }

        public void setOnLine(boolean onLine) {
            this.onLine = onLine;
        }

        public int getVipGrade() {
            return vipGrade;
        }

        public void setVipGrade(int vipGrade) {
            this.vipGrade = vipGrade;
        }
    }

    /**
     * Element type of adminRoom, field-for-field identical to the other two records. A field added
     * here exists only in this class, not in VipRoomBean or MyRoomBean.
     */
    public static class AdminRoomBean {

        private long uid;
        private int charmLevel;
        private int experLevel;
        private int newExpLevel;
        private String nick;
        private int roomExp;
        private int roomGrade;
        private int gender;
        private String avatar;
        private long birth;
        private boolean valid;
        private boolean onLine;
        private int vipGrade;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public int getExperLevel() {
            return experLevel;
        }

        public void setExperLevel(int experLevel) {
            this.experLevel = experLevel;
        }

        public int getNewExpLevel() {
            return newExpLevel;
        }

        public void setNewExpLevel(int newExpLevel) {
            this.newExpLevel = newExpLevel;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getRoomExp() {
            return roomExp;
        }

        public void setRoomExp(int roomExp) {
            this.roomExp = roomExp;
        }

        public int getRoomGrade() {
            return roomGrade;
        }

        public void setRoomGrade(int roomGrade) {
            this.roomGrade = roomGrade;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getBirth() {
            return birth;
        }

        public void setBirth(long birth) {
            this.birth = birth;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public boolean isOnLine() {
            return onLine;
        }

        public void setOnLine(boolean onLine) {
            this.onLine = onLine;
        }

        public int getVipGrade() {
            return vipGrade;
        }

        public void setVipGrade(int vipGrade) {
            this.vipGrade = vipGrade;
        }
    }
}
