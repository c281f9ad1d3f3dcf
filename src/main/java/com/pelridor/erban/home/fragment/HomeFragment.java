/*
 * Builds a home screen with a banner, two auto-flipping rank carousels, a fame avatar and a row of
 * custom tabs, where each tab hosts a HotRoomFragment inside a ViewPager. initView finds the
 * views, initData sizes the banner and starts two independent requests, one for the tag list and
 * one for home info. The loadingTags and loadingHome flags keep at most one of each request in
 * flight, and onResume and onLogin repeat them. The tag response builds the pager, its fragments
 * and the tab views once. The home-info response fills the banner and ranks. Pull-to-refresh and
 * load-more on the shared SmartRefreshLayout are forwarded to whichever tab fragment is selected.
 * Room-core events chain together to reopen the user's own room: an already-open room is closed
 * first, and its close event triggers openOwnRoom.
 */
package com.pelridor.erban.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.LazyFragment;
import com.pelridor.erban.home.activity.BroadcastActivity;
import com.pelridor.erban.home.activity.CpRankActivity;
import com.pelridor.erban.home.activity.MoraActivity;
import com.pelridor.erban.home.activity.RankActivity;
import com.pelridor.erban.home.adapter.BannerPagerAdapter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.user.KeepsakeView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.Banner;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.FindRank;
import com.pelridor.xchat_core.home.HomeInfo;
import com.pelridor.xchat_core.home.HomeTags;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.KeepsakeShow;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The refresh interface methods at the bottom of the class are empty. Real refresh and load-more
 * handling is done by the anonymous listeners registered in setListeners.
 */
public class HomeFragment extends LazyFragment implements OnRefreshListener, OnRefreshLoadmoreListener {

    private static final String TAG = HomeFragment.class.getSimpleName();
    private Banner banner;
    private ViewFlipper roomRankFlipper;
    private ViewFlipper cpRankFlipper;
    private ImageView faceAvatar;
    /**
     * These values become view ids on the rank cards, and rankClickListener compares v.getId()
     * against them to pick the screen to open. Every CP card gets cpRankId, so tapping any CP card
     * opens the same screen. The values only need to be distinct from each other.
     */
    private int roomRankId = 100000, wealthRankId = 100001, charmRankId = 100002, cpRankId = 100003;
    private View.OnClickListener rankClickListener;
    /**
     * This is the display width minus 24dp, set in initData before setupBanner reads it. For
     * example, 1080px at density 3 gives 1080 - 72 = 1008.
     */
    private int contentWidth;
    /**
     * Index of the highlighted tab. onTabSelected updates it; getCurrentFragment and
     * initMagicIndicator read it. It starts at 0, matching viewPager.setCurrentItem(0).
     */
    private int selectedTab = 0;
    /**
     * Computed in initView and applied to every tab view only when there are four or fewer tabs.
     */
    int tabWidth = 0;

    private SmartRefreshLayout refreshLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private HomePagerAdapter pagerAdapter;
    private HomeInfo homeInfo;

    private AppBarLayout appBarLayout;

    /**
     * Once this is true, setBannerData never installs a new adapter, so banner lists from later
     * home-info responses are not shown.
     */
    private boolean bannerLoaded;
    /**
     * Inflates one CP card showing a title, a time label, up to two avatars and a keepsake, then
     * appends it to the flipper. The card's id and click listener let rankClickListener route the
     * tap.
     */
    private void addCpRankItem(ViewFlipper mFlipper, String value, String time,
                               List<String> ivList, int bgResource, KeepsakeShow showInfo,
                               int id, View.OnClickListener onClickListener) {
        // Because the parent is null, the layout root's own layout params are dropped, and the
        // flipper assigns default params in addView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.cp_ranking_item, null);
        KeepsakeView keepsakeView = itemView.findViewById(R.id.keepsake_view);
        itemView.setBackgroundResource(bgResource);
        itemView.setId(id);
        itemView.setOnClickListener(onClickListener);
        TextView tvRankingName = (TextView) itemView.findViewById(R.id.tv_ranking_name);
        TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        tvRankingName.setText(value);
        tvTime.setText(time);
        ImageView ivFirst = (ImageView) itemView.findViewById(R.id.iv_cp_left);
        ImageView ivSecond = (ImageView) itemView.findViewById(R.id.iv_cp_right);
        // A null showInfo, or one whose id is 0 or negative, falls back to the bundled heart
        // animation instead of a keepsake.
        if (showInfo!=null&& showInfo.getId()>0){
            keepsakeView.setKeepsake(showInfo);
        } else {
            keepsakeView.playSvgFile("cp/aixin_dx.svga");
        }

        // With only one URL, just the left avatar loads, and the right image keeps whatever the
        // layout gives it. Only an empty list hides both images.
        if (!ListUtil.isEmpty(ivList)) {
            if (ivList.size() > 0) {
                ImageLoadUtils.loadAvatarWithSuffix(mContext, ivList.get(0), ivFirst, AppConfig.thumbSuffix100);
            }
            if (ivList.size() > 1) {
                ImageLoadUtils.loadAvatarWithSuffix(mContext, ivList.get(1), ivSecond, AppConfig.thumbSuffix100);
            }
        } else {
            ivFirst.setVisibility(View.GONE);
            ivSecond.setVisibility(View.GONE);
        }
        mFlipper.addView(itemView);
        // Flipping begins once a second card exists, so a lone card stays still. The isFlipping
        // check avoids restarting the animation on the third card.
        if (mFlipper.getChildCount() > 1 && !mFlipper.isFlipping()) {
            mFlipper.startFlipping();
        }
    }

    /**
     * Passes the tag id under the "tagId" argument key and hands over this fragment's
     * SmartRefreshLayout, so the child can drive the shared refresh header. refreshLayout must
     * already be found by initView.
     */
    private HotRoomFragment createTabFragment(int tagId) {
        HotRoomFragment fragment = new HotRoomFragment();
        fragment.setRefreshLayout(refreshLayout);
        Bundle bundle = new Bundle();
        bundle.putInt("tagId", tagId);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Inflates one ranking card with up to three avatars. List entries 0, 1 and 2 go to the first,
     * second and third slots. An empty list hides all three avatars and the first-place head
     * decoration as well.
     */
    private void addRoomRankItem(ViewFlipper mFlipper, String topText, String bottomText,
                                 List<String> ivList, int bgResource, int id, View.OnClickListener onClickListener) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.room_ranking_item, null);
        view.setBackgroundResource(bgResource);
        view.setId(id);
        view.setOnClickListener(onClickListener);
        TextView tvRankingName = (TextView) view.findViewById(R.id.tv_ranking_name);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvRankingName.setText(topText);
        tvTime.setText(bottomText);
        ImageView ivSecond = (ImageView) view.findViewById(R.id.iv_second);
        ImageView ivThird = (ImageView) view.findViewById(R.id.iv_third);
        ImageView ivFirst = (ImageView) view.findViewById(R.id.iv_first);
        ImageView ivBottom = (ImageView) view.findViewById(R.id.iv_bottom);
        ImageView ivFirstHead = (ImageView) view.findViewById(R.id.iv_first_head);
        if (!ListUtil.isEmpty(ivList)) {
            if (ivList.size() > 0) {
                ImageLoadUtils.loadAvatarWithSuffix(mContext, ivList.get(0), ivFirst, AppConfig.thumbSuffix100);
            }
            if (ivList.size() > 1) {
                ImageLoadUtils.loadAvatarWithSuffix(mContext, ivList.get(1), ivSecond, AppConfig.thumbSuffix100);
            }
            if (ivList.size() > 2) {
                ImageLoadUtils.loadAvatarWithSuffix(mContext, ivList.get(2), ivThird, AppConfig.thumbSuffix100);
            }
        } else {
            ivFirst.setVisibility(View.GONE);
            ivSecond.setVisibility(View.GONE);
            ivThird.setVisibility(View.GONE);
            ivFirstHead.setVisibility(View.GONE);
        }

        mFlipper.addView(view);
        if (mFlipper.getChildCount() > 1 && !mFlipper.isFlipping()) {
            mFlipper.startFlipping();
        }
    }

    /**
     * Sizes the banner to roughly a third of 0.91 of the content width. With contentWidth 1008:
     * (int)(1008 * 0.91) = 917, and 917 / 3 = 305px. Slides advance every 3000 ms with a 500 ms
     * transition. This must run after contentWidth is set, or the height becomes 0.
     */
    private void setupBanner() {
        ViewGroup.LayoutParams bannerLayoutParams = banner.getLayoutParams();
        bannerLayoutParams.height = (int) (contentWidth * 0.91) / 3;
        banner.setLayoutParams(bannerLayoutParams);
        banner.setPlayDelay(3000);
        banner.setAnimationDurtion(500);
    }

    /**
     * Fills the banner, both rank carousels and the fame avatar from one response; null data
     * leaves the screen unchanged. The fame user is also stored in the static
     * MainActivity.currentUser for other screens to read.
     */
    private void applyHomeInfo(HomeInfo data) {
        if (data == null) {
            return;
        }
        setBannerData(data.banners);
        setupRoomRank(data.rank);
        setupCpRank(data.rank);
        if (data.rank != null && data.rank.getFameUser() != null) {
            MainActivity.currentUser = data.rank.getFameUser();
            ImageLoadUtils.loadAvatarWithSuffix(mContext, data.rank.getFameUser().getAvatar(), faceAvatar, AppConfig.thumbSuffix100);
        }
    }

    private void setupViewPager() {
        // Fragments are created only the first time, one per tag in tabList order, so
        // fragments.get(i) always matches tabList.get(i). If the tag list arrived empty, the next
        // tag response can still build them.
        if (fragments.isEmpty()) {
            for (int i = 0; i < tabList.size(); i++) {
                TabInfo tabInfo = tabList.get(i);
                fragments.add(createTabFragment(tabInfo.getId()));
            }

            pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            // setupWithViewPager creates one tab per adapter page, and initMagicIndicator relies
            // on that through getTabAt(i). Any exception in these three steps is caught and the
            // rest are skipped.
            try {
                tabLayout.setupWithViewPager(viewPager);
                initMagicIndicator();
                viewPager.setCurrentItem(0);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Called on every onResume. It requests only the data that is still missing and not already
     * being fetched.
     */
    private void loadDataIfNeeded() {
        if (tabList.isEmpty() && !loadingTags) {
            requestHomeTags();
        }
        // homeInfo is never assigned by the callbacks in this class, so this branch requests home
        // info again on every resume whenever no request is pending.
        if (homeInfo == null && !loadingHome) {
            requestHomeInfo();
        }
    }

    /**
     * Set just before a request is sent and cleared in both onError and onResponse, so a failed
     * request can be retried later.
     */
    private boolean loadingTags = false;
    private boolean loadingHome = false;
    /**
     * Tag list from the server. It is replaced as a whole by the tag response and indexed by tab
     * position in itemSelect and initMagicIndicator.
     */
    private List<TabInfo> tabList = new ArrayList<>();
    /**
     * The same list instance is handed to HomePagerAdapter, so the adapter and getCurrentFragment
     * always see the same fragments.
     */
    private List<HotRoomFragment> fragments = new ArrayList<>();
    
    /**
     * Returns at once without a login ticket, leaving onLogin to ask again. It also returns while
     * a request is pending. Sends the uid and ticket with the default parameters.
     */
    private void requestHomeInfo() {
        String ticket = CoreManager.getCore(IAccountCore.class).getTicket();
        if (ticket.isEmpty() || loadingHome) {
            return;
        }
        loadingHome = true;
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", ticket);
        RxNetClient.getInstance()
                .request(ApiUrls.getHomeListUrl(),
                        params,
                        new RxNetClient.ResponseCallback<ServiceResult<HomeInfo>>() {
                            @Override
                            public void onError(Exception e) {
                                // The attempt ends here; coming back to the screen (onResume) or
                                // a login asks again.
                                loadingHome = false;
                            }

                            @Override
                            public void onResponse(ServiceResult<HomeInfo> serviceResult) {
                                loadingHome = false;
                                // An unsuccessful result leaves the screen as it is. Only a
                                // successful response reveals the app bar, the same way
                                // onHeaderFinish does.
                                if (serviceResult != null && serviceResult.isSuccess()) {
                                    applyHomeInfo(serviceResult.getData());
                                    if (appBarLayout.getVisibility() !=View.VISIBLE){
                                        appBarLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
    }

    /**
     * Unlike requestHomeInfo, the parameters are built before the guard check. The request is
     * skipped when there is no ticket, when tags are already loaded, or when a tag request is
     * pending.
     */
    private void requestHomeTags() {

        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        String ticket = CoreManager.getCore(IAccountCore.class).getTicket();
        params.put("ticket", ticket);
        if (ticket.isEmpty() || !tabList.isEmpty() || loadingTags) {
            return;
        }
        loadingTags = true;
        RxNetClient.getInstance()
                .request(ApiUrls.getHomeTagUrl(),
                        params,
                        new RxNetClient.ResponseCallback<ServiceResult<HomeTags>>() {
                            @Override
                            public void onError(Exception e) {
                                loadingTags = false;
                            }

                            @Override
                            public void onResponse(ServiceResult<HomeTags> serviceResult) {
                                loadingTags = false;
                                if (serviceResult != null && serviceResult.isSuccess()) {
                                    // tabList is cleared and refilled, not recreated, because
                                    // setupViewPager and the tab callbacks hold on to this same
                                    // list.
                                    tabList.clear();
                                    tabList.addAll(serviceResult.getData().getRoomTagList());
                                    setupViewPager();
                                    // The tab mode is set after the tab views are built. For
                                    // example, 4 tags give fixed tabs, each tabWidth wide, while 5
                                    // or more tags give a scrollable strip.
                                    if (tabList.size() < 5) {
                                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
                                    } else {
                                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                    }
                                }
                            }
                        });
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Opens a home-party room owned by the cached login user. The outcome comes back through the
     * onOpenRoom and onOpenRoomFail events.
     */
    private void openOwnRoom() {
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        CoreManager.getCore(IRoomCore.class).openRoom(userInfo.getUid(), RoomInfo.ROOMTYPE_HOME_PARTY, "", "", "", "");
    }

    /**
     * Hides the banner when the list is empty or when AppConfig.isAllowedUser() returns true.
     * Otherwise the adapter is installed only on the first call.
     */
    private void setBannerData(List<BannerInfo> bannerList) {
        if (ListUtil.isEmpty(bannerList) || AppConfig.isAllowedUser()) {
            banner.setVisibility(View.GONE);
        } else {
            if (!bannerLoaded) {
                bannerLoaded = true;
                banner.setVisibility(View.VISIBLE);
                com.jude.rollviewpager.adapter.StaticPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(bannerList, getActivity());
                banner.setAdapter(bannerPagerAdapter);
                bannerPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * CP entries are consumed in pairs, and pair k (entries 2k and 2k+1) gets a card only when the
     * list has more than 2k+1 entries, up to three cards. Keepsake k is used when it exists.
     * Otherwise info keeps the previous card's keepsake, or the empty default for the first card.
     * Example: 5 CP entries with 1 keepsake give two cards, both showing keepsake 0, and entry 4
     * is ignored.
     */
    private void setupCpRank(FindRank rank) {
        if (rank != null) {
            // The flipper is cleared first, so a repeated response replaces the cards instead of
            // appending to them.
            cpRankFlipper.removeAllViews();
            KeepsakeShow info = new KeepsakeShow();
            if (rank.getCpList().size() > 1) {
                if (rank.getCpKeepsakeList() != null && rank.getCpKeepsakeList().size() > 0) {
                    info = rank.getCpKeepsakeList().get(0);
                }
                addCpRankItem(cpRankFlipper, getString(R.string.cp_no_1), //夫妻档排行榜
                        getString(R.string.daily), //日榜
                        rank.getCpList().subList(0, 2),
                        R.drawable.shape_rank_cp_bg, //背景
                        info,
                        cpRankId,
                        rankClickListener);
            }
            if (rank.getCpList().size() > 3) {
                if (rank.getCpKeepsakeList() != null && rank.getCpKeepsakeList().size() > 1) {
                    info = rank.getCpKeepsakeList().get(1);
                }

                addCpRankItem(cpRankFlipper, getString(R.string.cp_no_1), //夫妻档排行榜
                        getString(R.string.daily), //日榜
                        rank.getCpList().subList(2, 4),
                        R.drawable.shape_rank_cp_bg, //背景
                        info,
                        cpRankId,
                        rankClickListener);
            }
            if (rank.getCpList().size() > 5) {
                if (rank.getCpKeepsakeList() != null && rank.getCpKeepsakeList().size() > 2) {
                    info = rank.getCpKeepsakeList().get(2);
                }
                addCpRankItem(cpRankFlipper, getString(R.string.cp_no_1), //夫妻档排行榜
                        getString(R.string.daily), //日榜
                        rank.getCpList().subList(4, 6),
                        R.drawable.shape_rank_cp_bg, //背景
                        info,
                        cpRankId,
                        rankClickListener);
            }
        }

    }

    /**
     * Always adds three cards, in order room, wealth and charm, even when a list is empty; such a
     * card just has its avatars hidden. Three children means the flipper starts flipping. Old
     * cards are removed first.
     */
    private void setupRoomRank(FindRank rank) {
        if (rank != null) {
            roomRankFlipper.removeAllViews();
            addRoomRankItem(roomRankFlipper, getString(R.string.room_no_1),
                    getString(R.string.daily),//日榜
                    rank.getRoomList(),
                    R.drawable.shape_rank_room_bg,
                    roomRankId,
                    rankClickListener);

            addRoomRankItem(roomRankFlipper, getString(R.string.wealth_no_1),
                    getString(R.string.daily),
                    rank.getLocalTyrantList(),
                    R.drawable.shape_rank_wealth_bg,
                    wealthRankId,
                    rankClickListener);

            addRoomRankItem(roomRankFlipper, getString(R.string.charm_no_1),
                    getString(R.string.daily),
                    rank.getCharismaList(),
                    R.drawable.shape_rank_charm_bg,
                    charmRankId,
                    rankClickListener);
        }
    }


    /**
     * Gives every tab a custom view. The label text comes from getNameA or getName depending on
     * the locale helper. The selected tab gets bold white text on a gradient built from its two
     * colours; the others get normal grey text on a fixed rounded background. The icon is loaded
     * on the selected tab but stays hidden on all tabs.
     */
    private void initMagicIndicator() {
        for (int i = 0; i < tabList.size(); i++) {
            View tabView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_view, null);
            RelativeLayout itemView = (RelativeLayout) tabView.findViewById(R.id.item_view);
            TextView label = (TextView) tabView.findViewById(R.id.tvTagLabel);
            ImageView icon = (ImageView) tabView.findViewById(R.id.tvTagIcon);

            LinearLayout ll = (LinearLayout) tabView.findViewById(R.id.ll_tab_item);
            RelativeLayout.LayoutParams paramsItem = (RelativeLayout.LayoutParams) ll.getLayoutParams();

            if (ConfigUtil.LocaleHelper.useAlternateName()) {
                label.setText(tabList.get(i).getNameA());
            } else {
                label.setText(tabList.get(i).getName());
            }
            TabInfo tabInfo = tabList.get(i);
            if (i == selectedTab) {
                icon.setVisibility(View.GONE);
                label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                label.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                ImageLoadUtils.loadImage(mContext, tabInfo.getPict(), icon);
                itemView.setBackground(createTabBackground(tabInfo.getColourBegin(), tabInfo.getColourEnd()));
            } else {
                icon.setVisibility(View.GONE);
                label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                label.setTextColor(ContextCompat.getColor(mContext, R.color.color_5C5B67));
                itemView.setBackgroundResource(R.drawable.shape_f5f5f9_round_10);
            }
            // (1 << 30) - 1 is the largest size a MeasureSpec can encode, so AT_MOST with it lets
            // the view take its natural size before it is attached.
            tabView.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
            tabView.getMeasuredWidth();
            tabLayout.getTabAt(i).setCustomView(tabView);

            // The width is set only after setCustomView, because a view inflated with a null
            // parent has no layout params until the tab adds it.
            if (tabList.size() <= 4) {
                tabView.getLayoutParams().width = tabWidth;
            }

        }
    }

    /**
     * Applies the same unselected style that initMagicIndicator uses for tabs other than the
     * selected one.
     */
    private void itemNoSelect(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tvTagLabel = (TextView) customView.findViewById(R.id.tvTagLabel);
            ImageView tvTagIcon = (ImageView) customView.findViewById(R.id.tvTagIcon);

            tvTagLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvTagLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_5C5B67));
            tvTagIcon.setVisibility(View.GONE);
            customView.setBackgroundResource(R.drawable.shape_f5f5f9_round_10);
        }
    }

    /**
     * Looks up the tab's colours by its position in tabList, which matches the pager order set in
     * setupViewPager. createTabBackground throws if either colour string cannot be parsed.
     */
    private void itemSelect(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TabInfo tabInfo = tabList.get(tab.getPosition());
            TextView tvTagLabel = (TextView) customView.findViewById(R.id.tvTagLabel);
            ImageView tvTagIcon = (ImageView) customView.findViewById(R.id.tvTagIcon);
            tvTagLabel.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvTagLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvTagIcon.setVisibility(View.GONE);
            ImageLoadUtils.loadImage(mContext, tabInfo.getPict(), tvTagIcon);
            customView.setBackground(createTabBackground(tabInfo.getColourBegin(), tabInfo.getColourEnd()));
            tvTagLabel.setPaddingRelative(0, 0, 0, 0);
        }
    }

    /**
     * Returns null until the tag response has built the fragments, which is why every caller
     * checks for null.
     */
    public HotRoomFragment getCurrentFragment() {
        if (selectedTab < fragments.size()) {
            return fragments.get(selectedTab);
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hot_new;
    }

    @Override
    public void setListeners() {
        // the mora entry and the broadcasts' more button are handled in onClick
        this.mView.findViewById(R.id.ll_mora).setOnClickListener(this);
        this.mView.findViewById(R.id.iv_more_b).setOnClickListener(this);
        // Opens the hall-of-fame web page, except when AppConfig.isAllowedUser() returns true.
        this.mView.findViewById(R.id.rl_face_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppConfig.isAllowedUser()) {
                    CommonWebViewActivity.start(mContext, ApiUrls.getHallOfFamePageUrl());
                }
            }
        });

        // A pull first re-requests tags if none have loaded yet, then lets the selected tab
        // fragment refresh its own list on the shared layout. Home info is not requested again
        // here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                HotRoomFragment fragment = getCurrentFragment();
                if (tabList.isEmpty()) {
                    requestHomeTags();
                }
                if (fragment != null) {
                    fragment.onRefresh(HomeFragment.this.refreshLayout);
                }
            }
        });
        // onHeaderFinish reveals the app bar once a refresh completes. The onRefresh and
        // onLoadmore callbacks close the header or footer 2000 ms after it opens, then hand the
        // shared layout back to the current tab fragment.
        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {
            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }

            @Override
            public void onHeaderPulling(com.scwang.smartrefresh.layout.api.RefreshHeader header, float headerTranslationViewY, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(com.scwang.smartrefresh.layout.api.RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging) {
                if (appBarLayout.getVisibility() != View.VISIBLE) {
                    appBarLayout.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onHeaderReleasing(com.scwang.smartrefresh.layout.api.RefreshHeader header, float headerTranslationViewY, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onFooterPulling(com.scwang.smartrefresh.layout.api.RefreshFooter footer, float footerTranslationViewY, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean isDragging) {

            }

            @Override
            public void onFooterStartAnimator(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int headerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleasing(com.scwang.smartrefresh.layout.api.RefreshFooter footer, float footerTranslationViewY, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                HomeFragment.this.refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The layout is handed back only when the fragment already holds a
                        // non-null refresh layout.
                        refreshLayout.finishLoadmore();
                        HotRoomFragment fragment = getCurrentFragment();
                        if (fragment != null && fragment.getRefreshLayout() != null) {
                            fragment.setRefreshLayout(HomeFragment.this.refreshLayout);
                        }
                    }
                }, 2000);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                HomeFragment.this.refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        HotRoomFragment fragment = getCurrentFragment();
                        if (fragment != null && fragment.getRefreshLayout() != null) {
                            fragment.setRefreshLayout(HomeFragment.this.refreshLayout);
                        }
                    }
                }, 2000);
            }
        });

        // Load-more is forwarded to the selected tab fragment. Nothing happens before the tabs
        // exist.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                HotRoomFragment fragment = getCurrentFragment();
                if (fragment != null) {
                    fragment.onLoadmore(HomeFragment.this.refreshLayout);
                }
            }
        });
    }


    /**
     * Builds a left-to-right two-colour gradient with 8dp corners. Color.parseColor accepts
     * "#RRGGBB", "#AARRGGBB" or a colour name, and throws IllegalArgumentException for anything
     * else.
     */
    public Drawable createTabBackground(String colorBefore, String colorAfter){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);// 设置渐变方向
        int[] colors = new int[2];
        colors[0] = Color.parseColor(colorBefore);
        colors[1] = Color.parseColor(colorAfter);
        drawable.setColors(colors);
        drawable.setCornerRadius(com.jude.rollviewpager.Util.dip2px(getContext(), 8.0F));
        return drawable;
    }

    /**
     * Intentionally empty: loading starts from initData, onResume and onLogin instead.
     */
    @Override
    protected void lazyLoad() {
    }

    /**
     * Keeps up to three pages on each side of the current tab alive. autoRefresh and the explicit
     * requests can both ask for tags, and the loadingTags guard lets only the first request go
     * out. setupBanner runs last because it needs contentWidth.
     */
    @Override
    public void initData() {
        viewPager.setOffscreenPageLimit(3);
        contentWidth = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(24);
        refreshLayout.autoRefresh();
        requestHomeTags();
        requestHomeInfo();

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        // Registered before the tags arrive, so it covers the tabs that setupWithViewPager creates
        // later. The style is applied before selectedTab changes.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                itemSelect(tab);
                selectedTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                itemNoSelect(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        setupBanner();
    }

    /**
     * Shows a progress dialog and closes the current user's room. onCloseRoomInfo then reopens it
     * through openOwnRoom, and onGetRoomInfo dismisses the dialog.
     */
    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onAlreadyOpenedRoom() {
        getDialogManager().showProgressDialog(getActivity(), getString(R.string.waiting_text));
        CoreManager.getCore(IRoomCore.class).closeRoomInfo("" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
    }

    /**
     * Handles the two views that setListeners registers with this fragment as their listener; the
     * base class gets the click first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_mora:
                AnalyticsUtils.logEvent(mContext, "click_home_mora");
                startActivity(new Intent(getActivity(), MoraActivity.class));
                break;
            case R.id.iv_more_b:
                BroadcastActivity.start(mContext);
                break;
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onCloseRoomInfo() {
        openOwnRoom();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onCloseRoomInfoFail(String errorStr) {
        APPLog.e(TAG, "onCloseRoomInfoFail" + errorStr);
        toast(errorStr);
    }

    /**
     * Enters the room when the returned info is valid. A null or invalid room falls back to
     * opening the user's own room.
     */
    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetRoomInfo(RoomInfo roomInfo, int roomType) {
        getDialogManager().dismissDialog();
        if (roomInfo != null) {
            if (roomInfo.isValid()) {
                AVRoomActivity.start(getActivity(), roomInfo.getUid());
            } else {
                openOwnRoom();
            }
        } else {
            openOwnRoom();
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetRoomInfoFail(String error, int roomType) {
        APPLog.e(TAG, "onGetRoomInfoFail" + error);
        toast(error);
    }

    /**
     * After login a ticket exists, so both requests can go out. The guards make the tag request a
     * no-op if tabs are already loaded.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo loginInfo) {
        requestHomeTags();
        requestHomeInfo();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onOpenRoom(RoomInfo roomInfo) {
        // 跳转到房间
        AVRoomActivity.start(getActivity(), roomInfo.getUid());
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onOpenRoomFail(String error) {
        APPLog.e(TAG, "onOpenRoomFail" + error);
        toast(error);
    }

    /**
     * Refills anything that failed to load or was skipped for lack of a ticket.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDataIfNeeded();
    }

    /**
     * Finds every view that initData and setListeners use, so this must run before them. It also
     * builds the click router shared by all rank cards.
     */
    @Override
    public void initView() {

        // The CP card opens the CP ranking screen. The room, wealth and charm cards open
        // RankActivity with type 1, 2 and 3 respectively.
        rankClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logEvent(mContext, "click_find_rank");
                if (v.getId() == cpRankId) {
                    Intent intent = new Intent(getActivity(), CpRankActivity.class);
                    startActivity(intent);
                } else if (v.getId() == roomRankId) {
                    Intent intent = new Intent(getActivity(), RankActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else if (v.getId() == wealthRankId) {
                    Intent intent = new Intent(getActivity(), RankActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else if (v.getId() == charmRankId) {
                    Intent intent = new Intent(getActivity(), RankActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }
            }
        };
        // Four tabs across the screen minus 54dp of margins. At 1080px and density 3: (1080 - 162)
        // / 4 = 229px.
        tabWidth = (UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(mContext, 54)) / 4;
        tabLayout = mView.findViewById(R.id.tl_room_indicator);
        tabLayout.setTabRippleColorResource(R.color.transparent); // 移除水波纹效果
        roomRankFlipper = (ViewFlipper) this.mView.findViewById(R.id.viewFlipper);
        cpRankFlipper = (ViewFlipper) this.mView.findViewById(R.id.cpViewFlipper);
        banner = (Banner) this.mView.findViewById(R.id.roll_view);
        faceAvatar = (ImageView) this.mView.findViewById(R.id.face_avatar);

        viewPager = mView.findViewById(R.id.room_viewpager);
        appBarLayout = this.mView.findViewById(com.lions.mobile.R.id.toolbar_layout);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        refreshLayout = mView.findViewById(com.lions.mobile.R.id.swipe_refresh);
        refreshLayout.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Empty; load-more is handled by the listener registered in setListeners.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
    }

    /**
     * Empty; refresh is handled by the listener registered in setListeners.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    /**
     * Serves the tab fragments from the list it was given, which is the same list as the outer
     * fragments field. FragmentPagerAdapter calls getItem only for positions its fragment manager
     * does not already hold.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        private List<HotRoomFragment> fragments;

        HomePagerAdapter(FragmentManager fm, List<HotRoomFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public HotRoomFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
