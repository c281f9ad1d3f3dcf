/*
 * Serializable description of a family: the ids id, fid and uid, name, nameplate, avatar, member
 * count, rank and a nested FamilyGradeVO for level and experience. FamilyMessage wraps this
 * object, and FamilyRankVO carries the same set of fields.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

public class FamilyVO implements Serializable {
    private long id;
    private long fid;
    private long uid;
    private String name;
    private String nameplate;
    private String avatar;
    private int people;
    /**
     * Null until set; the level and experience values live only in this nested object.
     */
    private FamilyGradeVO familyGradeVO;
    /**
     * Stored as an int, unlike the long rank in FamilyRankVO; both default to 0.
     */
    private int rank;
    public int getRank() {
        return rank;
    }
    public void setRank(int rank) {
        this.rank = rank;
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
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
