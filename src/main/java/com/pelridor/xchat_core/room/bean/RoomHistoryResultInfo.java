/*
 * Holds one room-list result: a single MyRoomBean, a list of MyAdminRoomBean, four lists of
 * RoomNewsBean and a boolean flag, each reached through a plain getter and setter. The three
 * nested classes are room records with nearly the same fields, and each is Parcelable. Each nested
 * class writes a fixed sequence of primitives and strings in writeToParcel and reads them back in
 * the same sequence in its Parcel constructor, which its CREATOR calls. The outer writeToParcel
 * hands myRoom, myAdminRoom and roomNews to those nested writers, so the outer Parcel constructor
 * must repeat the same three steps in the same order.
 */
package com.pelridor.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Function: 历史房间
 */
public class RoomHistoryResultInfo implements Parcelable {

    /**
     * 我的房间信息
     */
    private MyRoomBean       myRoom;
    /**
     * Plain flag written by setFamily(boolean); it shares its setter name with the family list
     * below, and the argument type decides which field a call changes.
     */
    private boolean          isFamily;
    /**
     * The lists and myRoom start as null and are only assigned by setters or the Parcel
     * constructor; no empty list is ever created here, so readers must handle null.
     */
    private List<MyAdminRoomBean> myAdminRoom;
    /**
     * Same element type as roomNews and family, so the same RoomNewsBean fields and parcel layout
     * apply to all four lists.
     */
    private List<RoomNewsBean> myJoinRooms;
    private List<RoomNewsBean> myFollowRooms;
    private List<RoomNewsBean> family;

    private List<RoomNewsBean> roomNews;

    /**
     * Leaves every reference field null and isFamily false; values then arrive through the
     * setters.
     */
    public RoomHistoryResultInfo() {
    }

    /**
     * Like the other list getters, this returns the stored reference itself, so a caller that
     * changes the returned list changes this object's state.
     */
    public List<RoomNewsBean> getFamily() {
        return family;
    }

    public List<MyAdminRoomBean> getMyAdminRoom() {
        return myAdminRoom;
    }

    public List<RoomNewsBean> getMyFollowRooms() {
        return myFollowRooms;
    }

    public List<RoomNewsBean> getMyJoinRooms() {
        return myJoinRooms;
    }

    public MyRoomBean getMyRoom() {
        return myRoom;
    }

    public List<RoomNewsBean> getRoomNews() {
        return roomNews;
    }

    public boolean isFamily() {
        return isFamily;
    }

    /**
     * The boolean overload only touches isFamily; the List overload further down only touches the
     * family list.
     */
    public void setFamily(boolean family) {
        isFamily = family;
    }

    public void setMyAdminRoom(List<MyAdminRoomBean> myAdminRoom) {
        this.myAdminRoom = myAdminRoom;
    }

    public void setMyFollowRooms(List<RoomNewsBean> myFollowRooms) {
        this.myFollowRooms = myFollowRooms;
    }

    public void setMyJoinRooms(List<RoomNewsBean> myJoinRooms) {
        this.myJoinRooms = myJoinRooms;
    }

    public void setMyRoom(MyRoomBean myRoom) {
        this.myRoom = myRoom;
    }

    public void setRoomNews(List<RoomNewsBean> roomNews) {
        this.roomNews = roomNews;
    }

    /**
     * Overload of setFamily(boolean) chosen when the argument is a List; it never changes
     * isFamily.
     */
    public void setFamily(List<RoomNewsBean> family) {
        this.family = family;
    }

    @Override
    public String toString() {
        // Prints only myRoom, myAdminRoom and roomNews, relying on the nested toString methods;
        // the flag and the other three lists are not shown.
        return "RoomHistoryResultInfo{" +
                "myRoom=" + myRoom +
                ", myAdminRoom=" + myAdminRoom +
                ", roomNews=" + roomNews +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    // Only myRoom, myAdminRoom and roomNews are parcelled.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the runtime class name before the contents, which is why the
        // reader passes a class loader that can find MyRoomBean; a null myRoom is written as a
        // null marker and read back as null.
        dest.writeParcelable(this.myRoom, flags);
        // writeTypedList writes the size and then each element through its own writeToParcel,
        // without class names; a null list is written as a length of -1 and createTypedArrayList
        // returns null for it.
        dest.writeTypedList(this.myAdminRoom);
        dest.writeTypedList(this.roomNews);
    }

    /**
     * Reads the same three values in the same order as writeToParcel; isFamily comes back false
     * and myJoinRooms, myFollowRooms and family come back null, whatever the sender held.
     */
    protected RoomHistoryResultInfo(Parcel in) {
        this.myRoom = in.readParcelable(MyRoomBean.class.getClassLoader());
        this.myAdminRoom = in.createTypedArrayList(MyAdminRoomBean.CREATOR);
        this.roomNews = in.createTypedArrayList(RoomNewsBean.CREATOR);
    }

    /**
     * Android looks up this static field by the name CREATOR when readParcelable or a typed read
     * meets a RoomHistoryResultInfo, so it must stay public, static and named exactly so.
     */
    public static final Parcelable.Creator<RoomHistoryResultInfo> CREATOR =
            new Parcelable.Creator<RoomHistoryResultInfo>() {
                @Override
                public RoomHistoryResultInfo createFromParcel(Parcel source) {
                    // Delegates to the protected Parcel constructor, which consumes the parcel
                    // from its current position.
                    return new RoomHistoryResultInfo(source);
                }

                @Override
                public RoomHistoryResultInfo[] newArray(int size) {
                    // Returns an array of the requested size filled with nulls; Android fills the
                    // slots afterwards.
                    return new RoomHistoryResultInfo[size];
                }
            };

    /**
     * Room record used by the roomNews, myJoinRooms, myFollowRooms and family lists. Of its twenty
     * fields, fifteen go through the parcel; parentPatternId, roomGameId, homeownerNick,
     * homeownerAvatar and roomActLive are neither written nor read, so a parcelled copy holds 0,
     * null and false for them.
     */
    public static class RoomNewsBean implements Parcelable {
        private int                parentPatternId;
        private int                roomGameId;
        private long               uid;
        private long               roomId;
        private String             title;
        private String             avatar;
        private String             roomDesc;
        private String             roomNotice;
        private int                onlineNum;
        private String             roomPwd;
        private String             tagPict;
        private int                tagId;
        private String             country;
        private String             iconList;
        private int                gif;
        private int                roomLev;
        private int                roomPatternId;
        private String             homeownerNick;
        private String             homeownerAvatar;
        /**
         * The only boolean in this record; its getter is named isRoomActLive rather than
         * getRoomActLive.
         */
        private boolean roomActLive;

        /**
         * Must read fields in exactly the order writeToParcel writes them: uid, roomId, title,
         * avatar, roomDesc, onlineNum, roomPwd, tagPict, tagId, country, iconList, gif,
         * roomNotice, roomLev, roomPatternId. If, say, tagPict were read before roomPwd, the two
         * strings would trade places; if a string read fell where an int was written, every later
         * value would be misread.
         */
        protected RoomNewsBean(Parcel in) {
            this.uid = in.readLong();
            this.roomId = in.readLong();
            this.title = in.readString();
            this.avatar = in.readString();
            this.roomDesc = in.readString();
            this.onlineNum = in.readInt();
            this.roomPwd = in.readString();
            this.tagPict = in.readString();
            this.tagId = in.readInt();
            this.country = in.readString();
            this.iconList = in.readString();
            this.gif = in.readInt();
            this.roomNotice = in.readString();
            this.roomLev = in.readInt();
            this.roomPatternId = in.readInt();
        }

        /**
         * Leaves every field at its default (0, null, false) for filling through the setters.
         */
        public RoomNewsBean() {
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild each element of
         * roomNews.
         */
        public static final Parcelable.Creator<RoomNewsBean> CREATOR = new Parcelable
                .Creator<RoomNewsBean>() {
            @Override
            public RoomNewsBean createFromParcel(Parcel source) {
                // Each call consumes exactly the fifteen values one writeToParcel call produced,
                // so the next list element starts at the right position.
                return new RoomNewsBean(source);
            }

            @Override
            public RoomNewsBean[] newArray(int size) {
                return new RoomNewsBean[size];
            }
        };

        public String getAvatar() {
            return avatar;
        }

        public String getCountry() {
            return country;
        }

        public int getGif() {
            return gif;
        }

        public String getHomeownerAvatar() {
            return homeownerAvatar;
        }

        public String getHomeownerNick() {
            return homeownerNick;
        }

        public String getIconList() {
            return iconList;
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

        public int getRoomGameId() {
            return roomGameId;
        }

        public long getRoomId() {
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

        public String getRoomPwd() {
            return roomPwd;
        }

        public int getTagId() {
            return tagId;
        }

        public String getTagPict() {
            return tagPict;
        }

        public String getTitle() {
            return title;
        }

        public long getUid() {
            return uid;
        }

        /**
         * Not part of the parcel, so this returns false on any instance rebuilt from a parcel.
         */
        public boolean isRoomActLive() {
            return roomActLive;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setGif(int gif) {
            this.gif = gif;
        }

        public void setHomeownerAvatar(String homeownerAvatar) {
            this.homeownerAvatar = homeownerAvatar;
        }

        public void setHomeownerNick(String homeownerNick) {
            this.homeownerNick = homeownerNick;
        }

        public void setIconList(String iconList) {
            this.iconList = iconList;
        }

        public void setOnlineNum(int onlineNum) {
            this.onlineNum = onlineNum;
        }

        public void setParentPatternId(int parentPatternId) {
            this.parentPatternId = parentPatternId;
        }

        public void setRoomActLive(boolean roomActLive) {
            this.roomActLive = roomActLive;
        }

        public void setRoomDesc(String roomDesc) {
            this.roomDesc = roomDesc;
        }

        public void setRoomGameId(int roomGameId) {
            this.roomGameId = roomGameId;
        }

        public void setRoomId(long roomId) {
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

        public void setRoomPwd(String roomPwd) {
            this.roomPwd = roomPwd;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public void setTagPict(String tagPict) {
            this.tagPict = tagPict;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            // Includes the fifteen parcelled fields only; parentPatternId, roomGameId, the
            // homeowner fields and roomActLive are not printed.
            return "RoomNewsBean{" +
                    "uid=" + uid +
                    ", roomId=" + roomId +
                    ", title='" + title + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", roomDesc='" + roomDesc + '\'' +
                    ", roomNotice='" + roomNotice + '\'' +
                    ", onlineNum=" + onlineNum +
                    ", roomPwd='" + roomPwd + '\'' +
                    ", tagPict='" + tagPict + '\'' +
                    ", tagId=" + tagId +
                    ", country='" + country + '\'' +
                    ", iconList='" + iconList + '\'' +
                    ", gif=" + gif +
                    ", roomLev=" + roomLev +
                    ", roomPatternId=" + roomPatternId +
                    '}';
        }

        @Override
        public int describeContents() {
            // Zero because only longs, ints and strings are written, no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order for this class puts roomPwd between onlineNum and tagPict; MyRoomBean
            // and MyAdminRoomBean write tagPict and tagId first, so these layouts are not
            // interchangeable and each reader must match its own writer.
            dest.writeLong(this.uid);
            dest.writeLong(this.roomId);
            dest.writeString(this.title);
            dest.writeString(this.avatar);
            dest.writeString(this.roomDesc);
            dest.writeInt(this.onlineNum);
            dest.writeString(this.roomPwd);
            dest.writeString(this.tagPict);
            dest.writeInt(this.tagId);
            dest.writeString(this.country);
            dest.writeString(this.iconList);
            dest.writeInt(this.gif);
            dest.writeString(this.roomNotice);
            dest.writeInt(this.roomLev);
            dest.writeInt(this.roomPatternId);
        }
    }

    /**
     * Record for the single myRoom value. It has the RoomNewsBean fields minus the homeowner
     * fields and roomActLive; parentPatternId and roomGameId are kept in memory but not parcelled,
     * so they read back as 0.
     */
    public static class MyRoomBean implements Parcelable {
        private int    parentPatternId;
        private int    roomGameId;
        private long   uid;
        private long   roomId;
        private String title;
        private String avatar;
        private String roomDesc;
        private String roomNotice;
        private int    onlineNum;
        private String tagPict;
        private int    tagId;
        private String roomPwd;
        private String country;
        private String iconList;
        private int    gif;
        private int    roomLev;
        private int    roomPatternId;

        /**
         * Mirrors writeToParcel below value for value: uid, roomId, title, avatar, roomDesc,
         * onlineNum, tagPict, tagId, roomPwd, country, iconList, gif, roomNotice, roomLev,
         * roomPatternId. The order here, not the field declaration order, defines the layout.
         */
        protected MyRoomBean(Parcel in) {
            this.uid = in.readLong();
            this.roomId = in.readLong();
            this.title = in.readString();
            this.avatar = in.readString();
            this.roomDesc = in.readString();
            this.onlineNum = in.readInt();
            this.tagPict = in.readString();
            this.tagId = in.readInt();
            this.roomPwd = in.readString();
            this.country = in.readString();
            this.iconList = in.readString();
            this.gif = in.readInt();
            this.roomNotice = in.readString();
            this.roomLev = in.readInt();
            this.roomPatternId = in.readInt();
        }

        /**
         * Leaves every field at its default for filling through the setters.
         */
        public MyRoomBean() {
        }

        /**
         * Found by readParcelable through the class name that writeParcelable stored, when the
         * outer object rebuilds myRoom.
         */
        public static final Parcelable.Creator<MyRoomBean> CREATOR = new Parcelable
                .Creator<MyRoomBean>() {
            @Override
            public MyRoomBean createFromParcel(Parcel source) {
                return new MyRoomBean(source);
            }

            @Override
            public MyRoomBean[] newArray(int size) {
                // Returns a null-filled array of the given size for Android to populate.
                return new MyRoomBean[size];
            }
        };

        public String getAvatar() {
            return avatar;
        }

        public String getCountry() {
            return country;
        }

        public int getGif() {
            return gif;
        }

        public String getIconList() {
            return iconList;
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

        public int getRoomGameId() {
            return roomGameId;
        }

        public long getRoomId() {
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

        public String getRoomPwd() {
            return roomPwd;
        }

        public int getTagId() {
            return tagId;
        }

        public String getTagPict() {
            return tagPict;
        }

        public String getTitle() {
            return title;
        }

        public long getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setGif(int gif) {
            this.gif = gif;
        }

        public void setIconList(String iconList) {
            this.iconList = iconList;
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

        public void setRoomGameId(int roomGameId) {
            this.roomGameId = roomGameId;
        }

        public void setRoomId(long roomId) {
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

        public void setRoomPwd(String roomPwd) {
            this.roomPwd = roomPwd;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public void setTagPict(String tagPict) {
            this.tagPict = tagPict;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            // Prints all fields except parentPatternId and roomGameId, in the same order as the
            // parcel layout.
            return "MyRoomBean{" +
                    "uid=" + uid +
                    ", roomId=" + roomId +
                    ", title='" + title + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", roomDesc='" + roomDesc + '\'' +
                    ", roomNotice='" + roomNotice + '\'' +
                    ", onlineNum=" + onlineNum +
                    ", tagPict='" + tagPict + '\'' +
                    ", tagId=" + tagId +
                    ", roomPwd='" + roomPwd + '\'' +
                    ", country='" + country + '\'' +
                    ", iconList='" + iconList + '\'' +
                    ", gif=" + gif +
                    ", roomLev=" + roomLev +
                    ", roomPatternId=" + roomPatternId +
                    '}';
        }

        @Override
        public int describeContents() {
            // Zero because the parcel holds only longs, ints and strings.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any change to this sequence must be made to the Parcel constructor too, since values
            // carry no names and are matched purely by position.
            dest.writeLong(this.uid);
            dest.writeLong(this.roomId);
            dest.writeString(this.title);
            dest.writeString(this.avatar);
            dest.writeString(this.roomDesc);
            dest.writeInt(this.onlineNum);
            dest.writeString(this.tagPict);
            dest.writeInt(this.tagId);
            dest.writeString(this.roomPwd);
            dest.writeString(this.country);
            dest.writeString(this.iconList);
            dest.writeInt(this.gif);
            dest.writeString(this.roomNotice);
            dest.writeInt(this.roomLev);
            dest.writeInt(this.roomPatternId);
        }
    }

    /**
     * Record for the myAdminRoom list. Unlike the other two records it has no parentPatternId or
     * roomGameId at all, and all fifteen of its fields are parcelled, so a round trip through a
     * parcel keeps every value.
     */
    public static class MyAdminRoomBean implements Parcelable {
        private long   uid;
        private long   roomId;
        private String title;
        private String avatar;
        private String roomDesc;
        private int    onlineNum;
        private String tagPict;
        private int    tagId;
        private String roomPwd;
        private String roomNotice;
        private String country;
        private String iconList;
        private int    gif;
        private int    roomLev;
        private int    roomPatternId;

        /**
         * Parcel order follows MyRoomBean's layout, which differs from the field declaration order
         * here: roomNotice is declared after roomPwd but read after gif.
         */
        protected MyAdminRoomBean(Parcel in) {
            this.uid = in.readLong();
            this.roomId = in.readLong();
            this.title = in.readString();
            this.avatar = in.readString();
            this.roomDesc = in.readString();
            this.onlineNum = in.readInt();
            this.tagPict = in.readString();
            this.tagId = in.readInt();
            this.roomPwd = in.readString();
            this.country = in.readString();
            this.iconList = in.readString();
            this.gif = in.readInt();
            this.roomNotice = in.readString();
            this.roomLev = in.readInt();
            this.roomPatternId = in.readInt();
        }

        /**
         * Leaves every field at its default for filling through the setters.
         */
        public MyAdminRoomBean() {
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild each myAdminRoom
         * element.
         */
        public static final Parcelable.Creator<MyAdminRoomBean> CREATOR = new Parcelable
                .Creator<MyAdminRoomBean>() {
            @Override
            public MyAdminRoomBean createFromParcel(Parcel source) {
                // Each call reads exactly the fifteen values one writeToParcel call wrote, keeping
                // the next element aligned.
                return new MyAdminRoomBean(source);
            }

            @Override
            public MyAdminRoomBean[] newArray(int size) {
                // Returns a null-filled array of the given size for Android to populate.
                return new MyAdminRoomBean[size];
            }
        };

        public String getAvatar() {
            return avatar;
        }

        public String getCountry() {
            return country;
        }

        public int getGif() {
            return gif;
        }

        public String getIconList() {
            return iconList;
        }

        public int getOnlineNum() {
            return onlineNum;
        }

        public String getRoomDesc() {
            return roomDesc;
        }

        public long getRoomId() {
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

        public String getRoomPwd() {
            return roomPwd;
        }

        public int getTagId() {
            return tagId;
        }

        public String getTagPict() {
            return tagPict;
        }

        public String getTitle() {
            return title;
        }

        public long getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setGif(int gif) {
            this.gif = gif;
        }

        public void setIconList(String iconList) {
            this.iconList = iconList;
        }

        public void setOnlineNum(int onlineNum) {
            this.onlineNum = onlineNum;
        }

        public void setRoomDesc(String roomDesc) {
            this.roomDesc = roomDesc;
        }

        public void setRoomId(long roomId) {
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

        public void setRoomPwd(String roomPwd) {
            this.roomPwd = roomPwd;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public void setTagPict(String tagPict) {
            this.tagPict = tagPict;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            // Prints every field of this record, in the parcel layout order.
            return "MyAdminRoomBean{" +
                    "uid=" + uid +
                    ", roomId=" + roomId +
                    ", title='" + title + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", roomDesc='" + roomDesc + '\'' +
                    ", roomNotice='" + roomNotice + '\'' +
                    ", onlineNum=" + onlineNum +
                    ", tagPict='" + tagPict + '\'' +
                    ", tagId=" + tagId +
                    ", roomPwd='" + roomPwd + '\'' +
                    ", country='" + country + '\'' +
                    ", iconList='" + iconList + '\'' +
                    ", gif=" + gif +
                    ", roomLev=" + roomLev +
                    ", roomPatternId=" + roomPatternId +
                    '}';
        }

        @Override
        public int describeContents() {
            // Zero because only longs, ints and strings are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the fifteen values in the order the Parcel constructor reads them; adding a
            // field means adding it at the same position in both methods.
            dest.writeLong(this.uid);
            dest.writeLong(this.roomId);
            dest.writeString(this.title);
            dest.writeString(this.avatar);
            dest.writeString(this.roomDesc);
            dest.writeInt(this.onlineNum);
            dest.writeString(this.tagPict);
            dest.writeInt(this.tagId);
            dest.writeString(this.roomPwd);
            dest.writeString(this.country);
            dest.writeString(this.iconList);
            dest.writeInt(this.gif);
            dest.writeString(this.roomNotice);
            dest.writeInt(this.roomLev);
            dest.writeInt(this.roomPatternId);
        }
    }
}
