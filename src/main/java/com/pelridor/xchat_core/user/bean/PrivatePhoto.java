/*
 * One photo entry with an address, level, id, selection flag and sequence number. compareTo orders
 * entries by seqNo ascending.
 */
package com.pelridor.xchat_core.user.bean;

public class PrivatePhoto implements Comparable<PrivatePhoto> {

    /**
     * Starts as the empty string and level starts at 0, so a new instance has a non-null address
     * before any setter runs.
     */
    private String photoUrl = "";
    private int level = 0;
    private long pid;
    private boolean select = false;
    private int seqNo;

    public PrivatePhoto() {
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    /**
     * Orders by seqNo ascending. With this.seqNo 2 and the other's seqNo 5 it returns -1, so 2
     * sorts first, and equal numbers return 0. It compares rather than subtracts, so extreme
     * values cannot overflow. A null argument throws NullPointerException.
     */
    @Override
    public int compareTo(PrivatePhoto privatePhoto) {
        if (privatePhoto.seqNo == this.seqNo) {
            return 0;
        }
        if (privatePhoto.seqNo > this.seqNo) {
            return -1;
        }
        return 1;
    }
}
