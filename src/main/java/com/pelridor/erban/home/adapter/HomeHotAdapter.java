/*
 * Home hot feed adapter for four item types: a banner carousel (1), a ranking ticker (2), a
 * recommendation strip (3) and a row of up to three rooms (4). convert dispatches on the item type
 * to one binder per type. Each binder returns without touching the views when its data is empty,
 * so a recycled view keeps whatever it showed before.
 */
package com.pelridor.erban.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jude.rollviewpager.RollPagerView;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.HomeItemView;
import com.pelridor.erban.ui.widget.HotRecommendView;
import com.pelridor.erban.ui.widget.marqueeview.HomeRankingView;
import com.pelridor.xchat_core.home.HomeItem;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.RankingInfo;

import java.util.List;

public class HomeHotAdapter extends BaseMultiItemQuickAdapter<HomeItem, BaseViewHolder> {
    /**
     * Set to the screen width each time a banner is bound.
     */
    private int itemWidth;

    protected HomeHotAdapter() {
        super(null);
    }

    private void convertBanner(BaseViewHolder helper, HomeItem item) {
        if (!ListUtil.isEmpty(item.bannerInfoList)) {
            RollPagerView rollView = helper.getView(R.id.roll_view);
            ViewGroup.LayoutParams layoutParams = rollView.getLayoutParams();
            itemWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            layoutParams.width = itemWidth;
            // The banner is kept at a 3:1 ratio: a screen 1080 px wide gives a height of 360 px.
            layoutParams.height = layoutParams.width / 3;
            rollView.setLayoutParams(layoutParams);

            // A fresh pager adapter is built on every bind. Pages advance every 3000 ms with a 500
            // ms transition.
            BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(item.bannerInfoList, mContext);
            rollView.setAdapter(pagerAdapter);
            rollView.setPlayDelay(3000);
            rollView.setAnimationDurtion(500);
            rollView.setVisibility(View.VISIBLE);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void convertRanking(BaseViewHolder helper, HomeItem item) {
        if (item.mRankingInfo == null) {
            return;
        }
        RankingInfo mrankingInfo = item.mRankingInfo;
        // The item layout's root view must be a HomeRankingView for this cast.
        HomeRankingView noticeView = (HomeRankingView)helper.itemView;
        noticeView.startWithLists(mrankingInfo);
        noticeView.setNoticeClickListener(new HomeRankingView.NoticeClickListener() {

            @Override
            public void onNoticeClick(int i, List<RankingInfo.Ranking> info) {
                // Any tap opens the rank page at chatHost plus rankPagePath, passing the index of
                // the tapped entry.
                String path =  ApiUrls.chatHost + ApiUrls.rankPagePath;
                CommonWebViewActivity.start(mContext, path, i);
            }
        });
    }

    private void convertRecommend(BaseViewHolder helper, HomeItem item) {
        if (!ListUtil.isEmpty(item.recomList)) {
            HotRecommendView hotRecommendView = helper.getView(R.id.home_recommend_view);
            hotRecommendView.setData(item.recomList);
        }
    }

    private void convertRoom(BaseViewHolder helper, HomeItem item) {

        if(item == null || ListUtil.isEmpty(item.homeItemRoomList)){
            return;
        }

        HomeItemView hotItem1 = helper.getView(R.id.hot_item_1);
        HomeItemView hotItem2 = helper.getView(R.id.hot_item_2);
        HomeItemView hotItem3 = helper.getView(R.id.hot_item_3);

        List<HomeRoom> homeItemRoomList = item.homeItemRoomList;
        int size = homeItemRoomList.size();
        // INVISIBLE rather than GONE keeps the empty slots' space, so one or two rooms stay
        // left-aligned in the three-column row.
        hotItem1.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
        hotItem2.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
        hotItem3.setVisibility(size > 2 ? View.VISIBLE : View.INVISIBLE);

        // An empty list was already rejected above. Lists longer than three fall to default and
        // show only the first three rooms.
        switch (size) {
            case 3: {
                hotItem1.bindData(homeItemRoomList.get(0));
                hotItem2.bindData(homeItemRoomList.get(1));
                hotItem3.bindData(homeItemRoomList.get(2));
            }
            break;
            case 2: {
                hotItem1.bindData(homeItemRoomList.get(0));
                hotItem2.bindData(homeItemRoomList.get(1));
            }
            break;
            case 1: {
                hotItem1.bindData(homeItemRoomList.get(0));
            }
            break;
            default: {
                hotItem1.bindData(homeItemRoomList.get(0));
                hotItem2.bindData(homeItemRoomList.get(1));
                hotItem3.bindData(homeItemRoomList.get(2));
            }
            break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItem item) {
        if(item == null){
            return;
        }
        // Item types other than 1 to 4 are left unbound.
        switch (item.getItemType()) {
            case 1: {
                convertBanner(helper, item);
            }
            break;
            case 2: {
                convertRanking(helper, item);
            }
            break;
            case 3: {
                convertRecommend(helper, item);
            }
            break;
            case 4: {
                convertRoom(helper, item);
            }
            break;
        }
    }
}
