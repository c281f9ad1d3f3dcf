/*
 * Data holder for a ranking list response: an end time, a single UserBaseVO, a charm level, a
 * portrait string and a list of RankVoListBean rows. The outer class is a plain bean with getters
 * and setters and is not itself Parcelable, while both nested row types implement Parcelable so
 * they can be passed through Android Parcels on their own. RankVoListBean's getters for nick,
 * medals, VIP and SVIP grade return masked values when rankInvisible is set, so callers get the
 * masked form without checking the flag themselves.
 */
package com.pelridor.xchat_core.find;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelridor.xchat_core.user.bean.CustomizedIdVO;
import com.pelridor.xchat_core.user.bean.MedalDetailsVo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BankingListInfo {

    private long endTime;
    private UserBaseVO myVo;
    private int mycharmLevel;
    private String myportrait;
    /**
     * The getter hands back this same list reference, so changes a caller makes to it are seen
     * here; it stays null until the setter is called.
     */
    private List<RankVoListBean> rankVoList;

    public long getEndTime() {
        return endTime;
    }

    public UserBaseVO getMyVo() {
        return myVo;
    }

    public int getMycharmLevel() {
        return mycharmLevel;
    }

    public String getMyportrait() {
        return myportrait;
    }

    public List<RankVoListBean> getRankVoList() {
        return rankVoList;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMyVo(UserBaseVO myVo) {
        this.myVo = myVo;
    }

    public void setMycharmLevel(int mycharmLevel) {
        this.mycharmLevel = mycharmLevel;
    }

    public void setMyportrait(String myportrait) {
        this.myportrait = myportrait;
    }

    public void setRankVoList(List<RankVoListBean> rankVoList) {
        this.rankVoList = rankVoList;
    }

    /**
     * Nullable counterpart of a row, written to a Parcel with a presence byte before each Long: 0
     * means null and nothing follows, 1 means a long follows. Example: uid 7 with rank null writes
     * byte 1 then long 7 for uid, and later a lone byte 0 for rank.
     */
    public static class UserBaseVO implements Serializable,Parcelable{
        /**
         * 用户uid
         */
        private Long uid;
        /**
         * 用户account
         */
        private Long erbanNo;
        /**
         * 用户头像
         */
        private String avatar;
        /**
         * 用户昵称
         */
        private String nick;
        /**
         * Kept as a boxed Long like the other numeric fields, so an absent value can be told apart
         * from zero.
         */
        private Long score;
        /**
         * 排名
         */
        private Long rank;

        /**
         * Reads fields in exactly the order writeToParcel writes them (uid, erbanNo, avatar, nick,
         * score, rank); reordering either side shifts every later read and yields a corrupted
         * object.
         */
        protected UserBaseVO(Parcel in) {
            if (in.readByte() == 0) {
                uid = null;
            } else {
                uid = in.readLong();
            }
            if (in.readByte() == 0) {
                erbanNo = null;
            } else {
                erbanNo = in.readLong();
            }
            avatar = in.readString();
            nick = in.readString();
            if (in.readByte() == 0) {
                score = null;
            } else {
                score = in.readLong();
            }
            if (in.readByte() == 0) {
                rank = null;
            } else {
                rank = in.readLong();
            }
        }

        /**
         * Required by the Parcelable contract: Android finds this static field by name to rebuild
         * single instances and typed arrays.
         */
        public static final Creator<UserBaseVO> CREATOR = new Creator<UserBaseVO>() {
            @Override
            public UserBaseVO createFromParcel(Parcel in) {
                return new UserBaseVO(in);
            }

            @Override
            public UserBaseVO[] newArray(int size) {
                return new UserBaseVO[size];
            }
        };

        public String getAvatar() {
            return avatar;
        }

        public Long getErbanNo() {
            return erbanNo;
        }

        public String getNick() {
            return nick;
        }

        public Long getRank() {
            return rank;
        }

        public Long getScore() {
            return score;
        }

        public Long getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setErbanNo(Long erbanNo) {
            this.erbanNo = erbanNo;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setRank(Long rank) {
            this.rank = rank;
        }

        public void setScore(Long score) {
            this.score = score;
        }

        public void setUid(Long uid) {
            this.uid = uid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Strings go through writeString, which can carry null by itself, so only the Long fields
         * need the extra presence byte.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (uid == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(uid);
            }
            if (erbanNo == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(erbanNo);
            }
            dest.writeString(avatar);
            dest.writeString(nick);
            if (score == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(score);
            }
            if (rank == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(rank);
            }
        }
    }

    /**
     * One ranking row. Getters for nick, medal list, VIP and SVIP grade hide their real values
     * when rankInvisible is true, while uid, avatar, levels and totals are always returned
     * unchanged.
     */
    public static class RankVoListBean implements Parcelable{


        private long uid;
        private int erbanNo;
        private String avatar;
        private String nick;
        private int gender;
        private double totalNum;
        private int experLevel;
        private int charmLevel;
        private int vipGrade;
        private int svipGrade;//同步后台的用户身份
        private String country;
        private long birth;


        private boolean hasPrettyErbanNo;//是否拥有靓号
        private CustomizedIdVO customizedIdVO;//如果拥有ID 会有对应的一个靓号信息

        /**
         * Drives the masking in getNick, getMedalList, getVipGrade and getSvipGrade; the stored
         * fields stay intact, so clearing the flag shows the real values again.
         */
        private boolean rankInvisible;
        private List<MedalDetailsVo> medalList;

        private int prettyErbanLev;

        private int newExpLevel;

        /**
         * Public no-arg constructor lets a row be built empty and filled through setters, separate
         * from the Parcel constructor.
         */
        public RankVoListBean() {
        }

        public String getAvatar() {
            return avatar;
        }

        public long getBirth() {
            return birth;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public String getCountry() {
            return country;
        }

        public CustomizedIdVO getCustomizedIdVO() {
            return customizedIdVO;
        }

        public int getErbanNo() {
            return erbanNo;
        }

        public int getExperLevel() {
            return experLevel;
        }

        public int getGender() {
            return gender;
        }

        public boolean getHasPrettyErbanNo() {
            return hasPrettyErbanNo;
        }

        public List<MedalDetailsVo> getMedalList() {
            // When hidden, a new empty list is made on every call, so anything a caller adds to it
            // is lost; otherwise the stored list is returned as is, which may be null.
            return (rankInvisible ? new ArrayList<MedalDetailsVo>() : medalList);
        }

        public int getNewExpLevel() {
            return newExpLevel;
        }

        public String getNick() {
            // Masking applies only when the current account's uid, turned into a string by "" +
            // uid, is missing from AppConfig.allowedUidList. Example: a hidden row read while uid
            // 42 is logged in returns "*******" if "42" is not in the list and the real nick if it
            // is. Each call queries the account core again.
            return rankInvisible && !com.pelridor.xchat_framework.data.AppConfig.allowedUidList.contains("" + CoreManager.getCore(IAccountCore.class).getCurrentUid()) ? "*******" : nick;
        }

        public int getPrettyErbanLev() {
            return prettyErbanLev;
        }

        public int getSvipGrade() {
            // Returns 0 for hidden rows, matching getVipGrade, while the stored grade is kept for
            // when the flag is cleared.
            return (rankInvisible ? 0 : svipGrade);
        }

        public double getTotalNum() {
            return totalNum;
        }

        public long getUid() {
            return uid;
        }

        public int getVipGrade() {
            return (rankInvisible ? 0 : vipGrade);
        }

        public boolean isRankInvisible() {
            return rankInvisible;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBirth(long birth) {
            this.birth = birth;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCustomizedIdVO(CustomizedIdVO customizedIdVO) {
            this.customizedIdVO = customizedIdVO;
        }

        public void setErbanNo(int erbanNo) {
            this.erbanNo = erbanNo;
        }

        public void setExperLevel(int experLevel) {
            this.experLevel = experLevel;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        /**
         * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
         * NullPointerException.
         */
        public void setHasPrettyErbanNo(Boolean hasPrettyErbanNo) {
            this.hasPrettyErbanNo = hasPrettyErbanNo;
        }

        public void setMedalList(List<MedalDetailsVo> medalList) {
            this.medalList = medalList;
        }

        public void setNewExpLevel(int newExpLevel) {
            this.newExpLevel = newExpLevel;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPrettyErbanLev(int prettyErbanLev) {
            this.prettyErbanLev = prettyErbanLev;
        }

        public void setRankInvisible(boolean rankInvisible) {
            this.rankInvisible = rankInvisible;
        }

        public void setSvipGrade(int svipGrade) {
            this.svipGrade = svipGrade;
        }

        public void setTotalNum(double totalNum) {
            this.totalNum = totalNum;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setVipGrade(int vipGrade) {
            this.vipGrade = vipGrade;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(uid);
            dest.writeInt(erbanNo);
            dest.writeString(avatar);
            dest.writeString(nick);
            dest.writeInt(gender);
            dest.writeDouble(totalNum);
            dest.writeInt(experLevel);
            dest.writeInt(charmLevel);
            dest.writeInt(vipGrade);
            dest.writeString(country);
            dest.writeLong(birth);
        }

        /**
         * Must read the same types in the same sequence as writeToParcel; reading an int where a
         * long was written misaligns every field after it.
         */
        protected RankVoListBean(Parcel in) {
            uid = in.readLong();
            erbanNo = in.readInt();
            avatar = in.readString();
            nick = in.readString();
            gender = in.readInt();
            totalNum = in.readDouble();
            experLevel = in.readInt();
            charmLevel = in.readInt();
            vipGrade = in.readInt();
            country = in.readString();
            birth = in.readLong();
        }

        public static final Creator<RankVoListBean> CREATOR = new Creator<RankVoListBean>() {
            @Override
            public RankVoListBean createFromParcel(Parcel in) {
                return new RankVoListBean(in);
            }

            @Override
            public RankVoListBean[] newArray(int size) {
                return new RankVoListBean[size];
            }
        };
    }
}
