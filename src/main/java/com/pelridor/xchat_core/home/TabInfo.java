/*
 * Describes one home tab: its id, name, alternate name nameA, picture, order, type, flags, colours
 * and display settings. getNewTitle chooses between the two names using LocaleHelper, and
 * getTabDefaultList builds a one-item fallback list from a string resource. As a Parcelable it
 * writes only ten fields in a fixed order, which the Parcel constructor reads back in the same
 * order. The other fields return to their declared defaults on the receiving side.
 */
package com.pelridor.xchat_core.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelridor.xchat_core.R;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

public class TabInfo implements Parcelable {
    /**
     * Android uses this factory to rebuild TabInfo from a Parcel. It delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {
        @Override
        public TabInfo createFromParcel(Parcel in) {
            return new TabInfo(in);
        }

        @Override
        public TabInfo[] newArray(int size) {
            return new TabInfo[size];
        }
    };
    private long createTime;
    private int icon;
    private String name;
    private String pict;
    private int seq;
    private boolean status;
    private int type;
    private boolean istop;
    private int id;
    private String colourBegin;
    private String colourEnd;
    /**
     * isNew and select start false and index starts at -1. These initialisers run in every
     * constructor, so a tab rebuilt from a Parcel still has index -1.
     */
    private boolean isNew = false;
    private String startColour;
    private String endColour;
    private int color1;
    private int color2;

    private String nameA;


    private boolean select = false;

    private int index = -1;

    public TabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Parcelable.Creator<TabInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * Builds a new list holding one tab with id 8, named from the chat_room string resource.
     * BasicConfig must already hold an application context, and the name is resolved from the
     * resources' configuration at call time.
     */
    public static List<TabInfo> getTabDefaultList() {
        List<TabInfo> list = new ArrayList<>();
        list.add(new TabInfo(8, BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.chat_room)));
        return list;
    }

    public int getColor1() {
        return color1;
    }

    public int getColor2() {
        return color2;
    }

    public String getColourBegin() {
        return colourBegin;
    }

    public String getColourEnd() {
        return colourEnd;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEndColour() {
        return endColour;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getNameA() {
        return nameA;
    }

    /**
     * Returns nameA when LocaleHelper reports its locale as active, and name otherwise. No
     * constructor sets nameA and it is not parceled, so unless setNameA ran, that branch returns
     * null.
     */
    public String getNewTitle() {
        if (LocaleHelper.Companion.isLocaleActive()) {
            return getNameA();
        } else {
            return name;
        }
    }

    public String getPict() {
        return pict;
    }

    public int getSeq() {
        return seq;
    }

    /**
     * showContent and showWay default to 0 and are not written to the Parcel.
     */
    private int showContent;
    private int showWay;

    public int getShowContent() {
        return showContent;
    }

    public int getShowWay() {
        return showWay;
    }

    public String getStartColour() {
        return startColour;
    }

    public int getType() {
        return type;
    }

    public boolean isIstop() {
        return istop;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isStatus() {
        return status;
    }

    public void setColor1(int color1) {
        this.color1 = color1;
    }

    public void setColor2(int color2) {
        this.color2 = color2;
    }

    public void setColourBegin(String colourBegin) {
        this.colourBegin = colourBegin;
    }

    public void setColourEnd(String colourEnd) {
        this.colourEnd = colourEnd;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndColour(String endColour) {
        this.endColour = endColour;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIstop(boolean istop) {
        this.istop = istop;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameA(String nameA) {
        this.nameA = nameA;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setPict(String pict) {
        this.pict = pict;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setShowContent(int showContent) {
        this.showContent = showContent;
    }

    public void setShowWay(int showWay) {
        this.showWay = showWay;
    }

    public void setStartColour(String startColour) {
        this.startColour = startColour;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only name appears in the text, so two tabs with the same name print alike.
     */
    @Override
    public String toString() {
        return "TabInfo{" + "name='" + name + '\'' + '}';
    }

    /**
     * Sets id, name, icon and the two int colours for a tab built locally. The string colour
     * fields stay null.
     */
    public TabInfo(int id, String name, int icon, int color1, int color2) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.color1 = color1;
        this.color2 = color2;
    }

    /**
     * Sets isNew and index directly, so the index given replaces the -1 default.
     */
    public TabInfo(int id, String name, boolean isNew, int index) {
        this.id = id;
        this.name = name;
        this.isNew = isNew;
        this.index = index;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Each boolean travels as one byte,
     * and any nonzero byte means true.
     */
    protected TabInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        pict = in.readString();
        seq = in.readInt();
        type = in.readInt();
        status = in.readByte() != 0;
        istop = in.readByte() != 0;
        createTime = in.readLong();
        isNew = in.readByte() != 0;
        select = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each boolean as a byte of 1 or 0. A new field must be written and read at the same
     * position on both sides, or every value after it is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(pict);
        dest.writeInt(seq);
        dest.writeInt(type);
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeByte((byte) (istop ? 1 : 0));
        dest.writeLong(createTime);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
