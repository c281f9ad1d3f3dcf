/*
 * Groups a list of ChargeBean products, a list of banners and a skipUid, each exposed through a
 * getter with no setter.
 */
package com.pelridor.xchat_core.pay.bean;

public class ChargeNewBean {
    private java.util.List<ChargeBean> list;
    private java.util.List<com.pelridor.xchat_core.home.BannerInfo> banner;
    private long skipUid;

    public java.util.List<ChargeBean> getList() {
        return list;
    }

    public java.util.List<com.pelridor.xchat_core.home.BannerInfo> getBanner() {
        return banner;
    }

    public long getSkipUid() {
        return skipUid;
    }
}
