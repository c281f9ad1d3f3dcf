package com.pelridor.erban.home.adapter;

import android.content.Context;

import com.pelridor.xchat_core.home.BannerInfo;

import java.util.List;

/**
 * The banner pages of the wallet screen: the same pages, and the same taps, as the home banner.
 */
public class HomeBannerAdapter extends BannerPagerAdapter {

    public HomeBannerAdapter(List<BannerInfo> bannerList, Context context) {
        super(bannerList, context);
    }
}
