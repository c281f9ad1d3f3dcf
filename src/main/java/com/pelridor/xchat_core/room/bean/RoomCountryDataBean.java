/*
 * Wraps a list of room entries, each a RoomCountryBean describing one room: owner, title,
 * description, notice, tag, background, online count, pattern ids and a RoomExtraVo. Both the
 * wrapper and the entries are Serializable, so the whole structure can be passed through Java
 * serialization. The entry type is a non-static inner class, which ties every entry to an
 * enclosing wrapper instance.
 */
package com.pelridor.xchat_core.room.bean;

import com.pelridor.xchat_core.user.bean.RoomExtraVo;

import java.io.Serializable;
import java.util.List;

public class RoomCountryDataBean implements Serializable{
    /**
     * Has no initializer, so the list is null until set. The getter hands back this same list
     * reference, so changes made through it show up here.
     */
    private List<RoomCountryBean> countryTabDataList;

    public List<RoomCountryBean> getCountryTabDataList() {
        return countryTabDataList;
    }

    public void setCountryTabDataList(List<RoomCountryBean> countryTabDataList) {
        this.countryTabDataList = countryTabDataList;
    }

    /**
     * As a non-static inner class, each entry keeps a hidden reference to its enclosing
     * RoomCountryDataBean. Outside code must create one with outer.new RoomCountryBean(), and Java
     * serialization of an entry also writes that enclosing wrapper and its whole list.
     */
    public class RoomCountryBean implements Serializable{
        private boolean alarmEnable;
        private String avatar;
        private String backPic;
        private String country;
        private int countryTab;
        private int gif;
        private int onlineNum;
        private int parentPatternId;
        private String roomDesc;
        /**
         * For Java serialization of an entry to succeed, RoomExtraVo must itself be Serializable
         * whenever this field is non-null; otherwise writing throws NotSerializableException.
         */
        private RoomExtraVo roomExtraVo;
        private int roomGameId;
        /**
         * The room id is an int here, while ChatRoomMember keeps its room id as a String, so
         * callers convert between the two forms.
         */
        private int roomId;
        private int roomLev;
        private String roomNotice;
        private int roomPatternId;
        private String roomTag;
        private int tagId;
        private String tagPict;
        private int timeInterval;
        private String title;
        /**
         * The owner id is stored twice, as the int uid and as the String uidS. Nothing here keeps
         * them in step: setUid does not update uidS, and setUidS does not update uid.
         */
        private int uid;
        private String uidS;

        public String getAvatar() {
            return avatar;
        }

        public String getBackPic() {
            return backPic;
        }

        public String getCountry() {
            return country;
        }

        public int getCountryTab() {
            return countryTab;
        }

        public int getGif() {
            return gif;
        }

        public int getOnlineNum() {
            return onlineNum;
        }

        public int getParentPatternId() {
            return parentPatternId;
        }

        public String getRoomDesc() {
            return roomDesc;
        }

        public RoomExtraVo getRoomExtraVo() {
            return roomExtraVo;
        }

        public int getRoomGameId() {
            return roomGameId;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getRoomLev() {
            return roomLev;
        }

        public String getRoomNotice() {
            return roomNotice;
        }

        public int getRoomPatternId() {
            return roomPatternId;
        }

        public String getRoomTag() {
            return roomTag;
        }

        public int getTagId() {
            return tagId;
        }

        public String getTagPict() {
            return tagPict;
        }

        public int getTimeInterval() {
            return timeInterval;
        }

        public String getTitle() {
            return title;
        }

        public int getUid() {
            return uid;
        }

        public String getUidS() {
            return uidS;
        }

        public boolean isAlarmEnable() {
            return alarmEnable;
        }

        public void setAlarmEnable(boolean alarmEnable) {
            this.alarmEnable = alarmEnable;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBackPic(String backPic) {
            this.backPic = backPic;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryTab(int countryTab) {
            this.countryTab = countryTab;
        }

        public void setGif(int gif) {
            this.gif = gif;
        }

        public void setOnlineNum(int onlineNum) {
            this.onlineNum = onlineNum;
        }

        public void setParentPatternId(int parentPatternId) {
            this.parentPatternId = parentPatternId;
        }

        public void setRoomDesc(String roomDesc) {
            this.roomDesc = roomDesc;
        }

        public void setRoomExtraVo(RoomExtraVo roomExtraVo) {
            this.roomExtraVo = roomExtraVo;
        }

        public void setRoomGameId(int roomGameId) {
            this.roomGameId = roomGameId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setRoomLev(int roomLev) {
            this.roomLev = roomLev;
        }

        public void setRoomNotice(String roomNotice) {
            this.roomNotice = roomNotice;
        }

        public void setRoomPatternId(int roomPatternId) {
            this.roomPatternId = roomPatternId;
        }

        public void setRoomTag(String roomTag) {
            this.roomTag = roomTag;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public void setTagPict(String tagPict) {
            this.tagPict = tagPict;
        }

        public void setTimeInterval(int timeInterval) {
            this.timeInterval = timeInterval;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUidS(String uidS) {
            this.uidS = uidS;
        }
    }
}
