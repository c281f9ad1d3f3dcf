/*
 * Supplies one ImageView page per banner to a rolling pager. Each page loads its banner picture,
 * and a tap logs a click_banner event with the banner's skip URI before routing on the banner's
 * skip type.
 */
package com.pelridor.erban.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_framework.util.util.NumberUtils;

import java.util.HashMap;
import java.util.List;

public class BannerPagerAdapter extends StaticPagerAdapter {

    private List<BannerInfo> bannerList;
    private LayoutInflater inflater;
    private Context context;

    public BannerPagerAdapter(List<BannerInfo> bannerList, Context context) {
        this.context = context;
        this.bannerList = bannerList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so getView is never asked for a position.
        return bannerList == null ? 0 : bannerList.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        final BannerInfo banner = bannerList.get(position);
        // The layout's root must be an ImageView for this cast. It is inflated without attaching
        // because the pager adds the page itself.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.banner_page_item, container, false);
        ImageLoadUtils.loadWideCover(context, banner.getBannerPic(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // The URI is logged for every tap, including skip types that lead nowhere below.
                map.put("url", banner.getSkipUri());
                AnalyticsUtils.logEventWithParams(context, "click_banner", map);
                // Skip type 3 passes the URI to the web view, and type 2 parses it as a room uid.
                // Any other type only logs the event.
                if (banner.getSkipType() == 3) {//外链跳转
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("url", banner.getSkipUri());
                    context.startActivity(intent);
                } else if (banner.getSkipType() == 2) { //  房间
                    AVRoomActivity.start(context, NumberUtils.parseLong(banner.getSkipUri()));
                }

            }
        });
        return imageView;
    }

}
