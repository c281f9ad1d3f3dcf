/*
 * Pairs the banner list with the country tab list; both lists start null and are handed out by
 * reference.
 */
package com.pelridor.xchat_core.room.bean;

import com.pelridor.xchat_core.home.BannerInfo;

import java.io.Serializable;
import java.util.List;

public class RoomCountryTabListBean implements Serializable{
    private List<BannerInfo> banners;
    /**
     * Holds the RoomCountryTabBean entries. As a Serializable class it needs those entries, and
     * BannerInfo, to be Serializable when the lists are non-empty.
     */
    private List<RoomCountryTabBean> countryTabList;

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public List<RoomCountryTabBean> getCountryTabList() {
        return countryTabList;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public void setCountryTabList(List<RoomCountryTabBean> countryTabList) {
        this.countryTabList = countryTabList;
    }
}
