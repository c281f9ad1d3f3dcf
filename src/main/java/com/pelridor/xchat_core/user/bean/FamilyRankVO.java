/*
 * Serializable record for one family on a ranking list. It holds a rank position, the ids id, fid
 * and uid, name, nameplate, avatar, member count and a nested FamilyGradeVO. It has the same
 * fields as FamilyVO, but rank is a long here where FamilyVO uses an int, so a value copied from
 * this class into FamilyVO must be narrowed to an int.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

public class FamilyRankVO implements Serializable {

    private long rank;
    private long fid;
    private long uid;
    private String name;
    private String nameplate;
    private String avatar;
    private int people;
    /**
     * Nested grade data; null until set, so callers reading level or experience must check it
     * first.
     */
    private FamilyGradeVO familyGradeVO;
    private long id;
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public long getFid() {
        return fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameplate() {
        return nameplate;
    }

    public void setNameplate(String nameplate) {
        this.nameplate = nameplate;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPeople() {
        return people;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public FamilyGradeVO getFamilyGradeVO() {
        return familyGradeVO;
    }

    public void setFamilyGradeVO(FamilyGradeVO familyGradeVO) {
        this.familyGradeVO = familyGradeVO;
    }
}
