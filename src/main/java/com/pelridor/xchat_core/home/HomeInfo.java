/*
 * Groups the home page data of one reply: banners, country tab rooms, a room list, the one-hour
 * rooms and a FindRank, in public fields that the getters also return, each null until assigned.
 */
package com.pelridor.xchat_core.home;

public class HomeInfo {
    public java.util.List<BannerInfo> banners;
    public java.util.List<HomeRoom> countryTabDataList;
    public java.util.List<HomeRoom> listRoom;
    public java.util.List<HomeRoom> oneHourRoom;
    public FindRank rank;

    public java.util.List<BannerInfo> getBanners() {
        return banners;
    }

    public java.util.List<HomeRoom> getCountryTabDataList() {
        return countryTabDataList;
    }

    public java.util.List<HomeRoom> getListRoom() {
        return listRoom;
    }

    public java.util.List<HomeRoom> getOneHourRoom() {
        return oneHourRoom;
    }

    public FindRank getRank() {
        return rank;
    }
}
