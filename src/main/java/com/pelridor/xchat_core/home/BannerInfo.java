/*
 * Holds one home banner as private fields with getters only: its id, name, picture, a skip type
 * with its uri, a height value and a full-screen flag, so outside code can read but never change
 * them.
 */
package com.pelridor.xchat_core.home;

public class BannerInfo {
    private long bannerId;
    private String bannerName;
    private String bannerPic;
    private int skipType;
    private String skipUri;
    private int high;
    private boolean allScreen;

    public long getBannerId() {
        return bannerId;
    }

    public String getBannerName() {
        return bannerName;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipUri() {
        return skipUri;
    }

    public int getHigh() {
        return high;
    }

    public boolean isAllScreen() {
        return allScreen;
    }
}
