/*
 * Bundles several groups of data into one holder: banners, rooms, a FindRank of rank lists, gift
 * and family rank lists, countries, started activities as ConductActDetailVo and room tags as
 * TabInfo. It has only getters and setters, so every field is null until set. Each getter returns
 * the stored list object itself, not a copy.
 */
package com.pelridor.xchat_core.home;

import com.pelridor.xchat_core.user.bean.FamilyRankVO;

import java.util.List;

public class FindInfo {

    private List<BannerInfo> banners;
    private List<HomeRoom> allRoom;
    /**
     * rank is a single FindRank object whose own fields hold further lists (room, cp, keepsake,
     * charisma and local tyrant) plus a FameUser, unlike the flat lists beside it.
     */
    private FindRank rank;
    /**
     * giftRankList holds plain strings rather than objects, so whatever structure each entry has
     * is left to the code that reads it.
     */
    private List<String> giftRankList;
    private List<FamilyRankVO> familyRankList;
    private List<CountryInfo> countryList;
    private List<ConductActDetailVo> conductActDetailVos;
    private List<TabInfo> roomTagList;

    public List<HomeRoom> getAllRoom() {
        return allRoom;
    }

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public List<ConductActDetailVo> getConductActDetailVos() {
        return conductActDetailVos;
    }

    public List<CountryInfo> getCountryList() {
        return countryList;
    }

    public List<FamilyRankVO> getFamilyRankList() {
        return familyRankList;
    }

    public List<String> getGiftRankList() {
        return giftRankList;
    }

    public FindRank getRank() {
        return rank;
    }

    public List<TabInfo> getRoomTagList() {
        return roomTagList;
    }

    public void setAllRoom(List<HomeRoom> allRoom) {
        this.allRoom = allRoom;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public void setConductActDetailVos(List<ConductActDetailVo> conductActDetailVos) {
        this.conductActDetailVos = conductActDetailVos;
    }

    public void setCountryList(List<CountryInfo> countryList) {
        this.countryList = countryList;
    }

    public void setFamilyRankList(List<FamilyRankVO> familyRankList) {
        this.familyRankList = familyRankList;
    }

    public void setGiftRankList(List<String> giftRankList) {
        this.giftRankList = giftRankList;
    }

    public void setRank(FindRank rank) {
        this.rank = rank;
    }

    public void setRoomTagList(List<TabInfo> roomTagList) {
        this.roomTagList = roomTagList;
    }
}
