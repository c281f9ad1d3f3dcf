/*
 * Builds a discovery screen: a two-column grid of rooms, fetched page by page through the
 * presenter, under one header that holds a broadcast ticker, banners, live activities, country
 * shortcuts and gift-ranking avatars. initViews wires the header and adapters and then calls
 * refreshData. The presenter answers through reqFindDataSuccess/reqFindDataFail for page 1 and
 * reqFindDataMoreSuccess/reqFindDataMoreFail for later pages. Broadcasts are fetched straight from
 * the network instead. They are reloaded every five minutes by a runnable posted on refreshLayout
 * and scrolled every four seconds by a runnable posted on broadcastRecyclerView; onResume starts
 * this cycle and onPause and onDestroyView cancel it.
 */
package com.pelridor.erban.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.home.activity.AllActActivity;
import com.pelridor.erban.home.activity.BroadcastActivity;
import com.pelridor.erban.home.activity.CountryRoomActivity;
import com.pelridor.erban.home.activity.GiftRankActivity;
import com.pelridor.erban.home.activity.HotCountryActivity;
import com.pelridor.erban.home.adapter.BroadcastAdapter;
import com.pelridor.erban.home.adapter.FindBannerAdapter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.ConductActDetailVo;
import com.pelridor.xchat_core.home.CountryInfo;
import com.pelridor.xchat_core.home.FindInfo;
import com.pelridor.xchat_core.home.HomeBroadcast;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.room.presenter.HomeFindPresenter;
import com.pelridor.xchat_core.room.view.IFindView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现
 */
@BindPresenter(HomeFindPresenter.class)
public class FindFragment extends BaseMvpFragment<IFindView, HomeFindPresenter> implements IFindView {


    private TextView activityListTextView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView actLiveRecyclerView;
    /**
     * Shows at most six countries in a three-column grid; reqFindDataSuccess fills it.
     */
    private BaseAdapter<CountryInfo> countryAdapter;

    private FindBannerAdapter bannerAdapter;
    private RecyclerView countryRecyclerView;
    private TextView moreTextView;
    private TextView noDataTextView;
    private View giftLayout;

    private BaseAdapter<HomeRoom> findAdapter;
    /**
     * Page number of the last room request. 1 means a full refresh that also rebuilds the header;
     * loadMoreData raises it before asking, and reqFindDataMoreFail lowers it again.
     */
    private int page = 1;
    /**
     * Rooms of page 1 only. reqFindDataSuccess clears and refills it before handing it to
     * findAdapter, while later pages go straight into the adapter.
     */
    private List<HomeRoom> allRooms = new ArrayList<>();
    private View headerView;
    /**
     * Passed to FindBannerAdapter when it is built, and cleared and refilled on each page-1
     * success.
     */
    private List<BannerInfo> banners = new ArrayList<>();
    private RecyclerView activityRecyclerView;
    private RecyclerView broadcastRecyclerView;
    private View broadcastHeadView;
    private View broadcastLabelView;
    private View countryLayout;


    @Override
    public void findViews() {
        // Both ids come from com.lions.mobile.R, not this module's R. initViews, refreshData and
        // the lifecycle methods all use these two views.
        refreshLayout = mView.findViewById(com.lions.mobile.R.id.swipe_refresh);
        recyclerView = mView.findViewById(com.lions.mobile.R.id.recycler_view);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_f_new;
    }

    private BroadcastAdapter broadcastAdapter;
    /**
     * Pending five-minute broadcast reload, posted on refreshLayout. Each schedule overwrites this
     * field, so callers remove the old one first to keep only one reload queued.
     */
    private Runnable runnable;
    /**
     * Next adapter position the ticker scrolls to; it wraps to 0 once it reaches broadcastCount.
     */
    private int broadcastIndex = 0;
    private int broadcastCount = 0;
    /**
     * Last fetched broadcasts. When it is empty, onResume fetches instead of only restarting the
     * scroll, which is why onDestroyView clears it.
     */
    private List<HomeBroadcast> broadcastList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        //防止空
        if (broadcastList.isEmpty()) {
            // The fetch is posted with a 500 ms delay on broadcastRecyclerView, which initViews
            // assigns, so initViews must have run before the first onResume.
            broadcastRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBroadcastList();
                }
            }, 500);
        } else {
            // Stopping first matters. startBroadcastScroll overwrites scrollRunnable, so an older
            // pending tick would otherwise run on untracked and the ticker would advance twice per
            // period.
            stopBroadcastScroll();
            startBroadcastScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBroadcastScroll();
    }

    @Override
    public void onDestroyView() {
        // Both pending callbacks touch this fragment's views, so they are removed before the views
        // go away.
        if (runnable != null) {
            refreshLayout.removeCallbacks(runnable);
        }
        stopBroadcastScroll();
        broadcastList.clear();
        super.onDestroyView();
    }

    /**
     * Linear layout manager whose smooth scrolls are slowed down, so each ticker step glides
     * instead of jumping.
     */
    public class ScrollLinearLayoutManager extends LinearLayoutManager {

        private float smoothScrollSpeed = 1500;

        public ScrollLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            LinearSmoothScroller ls = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // LinearSmoothScroller reads this value as milliseconds per pixel. At 480 dpi,
                    // 1500 / 480 gives 3.125 ms per pixel, sixty times slower than the library's
                    // default of 25 / densityDpi.
                    return smoothScrollSpeed / displayMetrics.densityDpi;
                }
            };
            ls.setTargetPosition(position);
            startSmoothScroll(ls);
        }
    }

    private void showBroadcast(List<HomeBroadcast> list) {
        if (broadcastHeadView.getVisibility() != View.VISIBLE) {
            broadcastHeadView.setVisibility(View.VISIBLE);
            broadcastLabelView.setVisibility(View.VISIBLE);
        }
        // With more than two items the first tick goes to position 1, so the ticker moves at once.
        // For five items the ticks visit 1, 2, 3, 4, then 0; with two or fewer items it starts at
        // 0.
        broadcastIndex = 0;
        broadcastCount = list.size();
        if (broadcastCount > 2) {
            broadcastIndex = 1;
        }
        // A fresh layout manager and adapter are built on every call, so the item click listener
        // has to be set again here as well.
        ScrollLinearLayoutManager manager = new ScrollLinearLayoutManager(mContext);
        broadcastRecyclerView.setLayoutManager(manager);
        broadcastAdapter = new BroadcastAdapter(R.layout.list_item_home_broadcast, 1);
        broadcastRecyclerView.setAdapter(broadcastAdapter);
        broadcastAdapter.setNewData(list);
        broadcastAdapter.setOnItemClickListener((adapter, view, position) -> onBroadcastItemClick(adapter, view, position));
        // Restarting places the first tick a full four seconds after the new data is shown.
        stopBroadcastScroll();
        startBroadcastScroll();
    }

    private void onBroadcastItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the adapter's own data, since the tapped row came from it; the bound check ignores
        // positions past its end.
        if (ListUtil.isEmpty(broadcastAdapter.getData())) {
            return;
        }
        if (position < broadcastAdapter.getData().size()) {
            AVRoomActivity.start(mContext, broadcastAdapter.getData().get(position).getRoomUid());
        }
    }

    /**
     * This and onLiveMoreClick both open the same AllActActivity.
     */
    private void onCreateClick(View view) {
        startActivity(new Intent(mContext, AllActActivity.class));
    }

    private void onLiveMoreClick(View view) {
        startActivity(new Intent(mContext, AllActActivity.class));
    }

    /**
     * Restarts from page 1. Load-more stays disabled until reqFindDataSuccess or reqFindDataFail
     * turns it back on, so reaching the bottom cannot request page 2 while page 1 is being
     * replaced. The presenter receives 12 together with the page.
     */
    private void refreshData() {
        page = 1;
        refreshLayout.setRefreshing(true);
        findAdapter.setEnableLoadMore(false);
        getPresenter().reqFindData(12, page);
    }

    /**
     * 加载公屏消息列表
     */
    private void loadBroadcastList() {
        // When AppConfig.isAllowedUser() is true, nothing is fetched and no reload is scheduled,
        // so the five-minute cycle stops here.
        if (AppConfig.isAllowedUser()) {
            return;
        }
        // The current account's ticket and uid are added to the default request parameters.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        RxNetClient.getInstance().request(ApiUrls.getBroadcastNewListUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<HomeBroadcast>>>() {
            @Override
            public void onError(Exception error) {
                // A failed fetch still schedules another try five minutes later. The old pending
                // reload is removed first so that only one stays queued.
                if (runnable != null) {
                    refreshLayout.removeCallbacks(runnable);
                }
                scheduleBroadcastRefresh();
            }

            @Override
            public void onResponse(ServiceResult<List<HomeBroadcast>> result) {
                // A null, unsuccessful or disallowed result returns without scheduling another
                // reload, which ends the periodic cycle.
                if (result == null || !result.isSuccess() || AppConfig.isAllowedUser() || AppConfig.isAllowedUser()) {
                    return;
                }
                // The list is replaced, not appended, and showBroadcast then rebuilds the adapter
                // from it.
                broadcastIndex = 0;
                broadcastList.clear();
                broadcastList.addAll(result.getData());
                showBroadcast(broadcastList);
                if (runnable != null) {
                    refreshLayout.removeCallbacks(runnable);
                }
                scheduleBroadcastRefresh();
            }
        });
    }

    private void loadMoreData() {
        // The page is raised before the request. If page 2 fails, reqFindDataMoreFail puts page
        // back to 1, and the next attempt asks for page 2 again.
        page = page + 1;
        getPresenter().reqLoadMore(12, page);
    }

    private void scheduleBroadcastRefresh() {

        runnable = new Runnable() {
            @Override
            public void run() {
                loadBroadcastList();
            }
        };
        // 60000 * 5 ms is five minutes.
        refreshLayout.postDelayed(runnable, 60000 * 5);
    }

    Runnable scrollRunnable;

    /**
     * Each tick posts the next one before it advances the index, so one tick is pending at a time
     * as long as every start follows stopBroadcastScroll. scrollRunnable always names that pending
     * tick.
     */
    void startBroadcastScroll() {
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                broadcastRecyclerView.smoothScrollToPosition(broadcastIndex);
                startBroadcastScroll();
                broadcastIndex += 1;
                // After the last position the adapter gets a fresh copy of broadcastList, and the
                // index wraps so the next tick scrolls back to position 0. With two items the
                // ticks go 0, 1, then wrap.
                if (broadcastIndex >= broadcastCount) {
                    if (broadcastList != null && broadcastList.size() > 0) {
                        List<HomeBroadcast> scrollList = new ArrayList<>();
                        scrollList.addAll(broadcastList);
                        broadcastAdapter.setNewData(scrollList);
                        broadcastAdapter.notifyDataSetChanged();
                    }
                    broadcastIndex = 0;
                }
            }
        };
        broadcastRecyclerView.postDelayed(scrollRunnable, 4000);
    }

    @Override
    public View.OnClickListener getRetryClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page and the spinner are set here and again inside refreshData; either way a
                // single page-1 request is sent.
                page = 1;
                refreshLayout.setRefreshing(true);
                refreshData();
            }
        };
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                refreshData();
            }
        });
    }

    /**
     * Removes only the tick currently held in scrollRunnable.
     */
    public void stopBroadcastScroll() {
        if (scrollRunnable != null) {
            broadcastRecyclerView.removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public void initViews() {
        // Inflated without a parent and added as the grid adapter's header, so every header view
        // below is looked up in headerView rather than in mView.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_fragment_find, null);
        findAdapter = new BaseAdapter<>(R.layout.list_item_home_find_normal, 14);
        findAdapter.setEnableLoadMore(false);
        // The grid comes first: the adapter spans its header across the grid it is attached to.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(findAdapter);
        broadcastRecyclerView = headerView.findViewById(R.id.rl_broadcast);
        broadcastHeadView = headerView.findViewById(R.id.hot_head_broadcast);
        broadcastLabelView = headerView.findViewById(R.id.tv_broadcast_label);
        headerView.findViewById(R.id.iv_more_b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadcastActivity.start(mContext);
            }
        });
        headerView.findViewById(R.id.ll_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, GiftRankActivity.class));
            }
        });
        findAdapter.addHeaderView(headerView);
        countryLayout = headerView.findViewById(R.id.ll_country);
        activityListTextView = headerView.findViewById(R.id.tv_activity_list);
        countryRecyclerView = headerView.findViewById(R.id.rv_country_list);
        countryAdapter = new BaseAdapter<>(R.layout.list_item_home_hot_country, 7);
        // Load-more is bound to the grid's RecyclerView but stays disabled until the first page-1
        // response enables it.
        findAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
        findAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ListUtil.isEmpty(findAdapter.getData())) {
                    return;
                }
                // The bound check ignores positions outside the room data; a tap opens the room by
                // its uid.
                if (position < findAdapter.getData().size()) {
                    AVRoomActivity.start(FindFragment.this.getActivity(), findAdapter.getData().get(position).getUid());
                }
            }
        });
        page = 1;
        // The country grid has three columns, so the six-item cap in reqFindDataSuccess fills at
        // most two rows.
        GridLayoutManager countryLayoutManager = new GridLayoutManager(getContext(), 3);
        countryRecyclerView.setLayoutManager(countryLayoutManager);
        countryRecyclerView.setAdapter(countryAdapter);
        countryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CountryInfo countryInfo = (CountryInfo) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), CountryRoomActivity.class);
                intent.putExtra("key", countryInfo);
                startActivity(intent);
            }
        });
        moreTextView = headerView.findViewById(R.id.tv_more);
        noDataTextView = headerView.findViewById(R.id.tv_no_data);
        giftLayout = headerView.findViewById(R.id.ll_gift);
        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logEvent(mContext, "home_country_more");
                Intent intent = new Intent(getActivity(), HotCountryActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // Card width is half the screen after a 16 dp gap, and each live card is cardWidth / 1.76
        // tall. On a 1080 px screen at density 3 this gives (1080 - 48) / 2 = 516, and 516 / 1.76
        // gives 293 px.
        cardWidth = (ScreenUtil.getScreenWidth(mContext) - UIUtil.dip2px(mContext, 16)) / 2;
        actLiveRecyclerView = headerView.findViewById(R.id.rv_actlive_list);
        actLiveAdapter = new RVBindingAdapter<ConductActDetailVo>(mContext, 8) {
            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                View itemView = holder.itemView
                        .findViewById(R.id.rl_item);
                itemView.getLayoutParams().height = (int) (cardWidth / 1.76);
                holder.itemView
                        .findViewById(R.id.ll_item)
                        .setOnClickListener(view -> AVRoomActivity.start(FindFragment.this.mContext, actLiveAdapter.getPosition(position).roomUid));
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_actlive_banner;
            }
        };
        actLiveRecyclerView.setAdapter(actLiveAdapter);
        // conductActs is handed to the adapter here and refilled later by reqFindDataSuccess.
        actLiveAdapter.setDataList(conductActs);
        headerView.findViewById(R.id.ll_create)
                .setOnClickListener(view -> onCreateClick(view));
        headerView.findViewById(R.id.ll_live_more)
                .setOnClickListener(view -> onLiveMoreClick(view));
        activityRecyclerView = this.headerView.findViewById(R.id.rv_activity_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        activityRecyclerView.setLayoutManager(layoutManager);
        bannerAdapter = new FindBannerAdapter(R.layout.list_item_find_banner, banners);
        activityRecyclerView.setAdapter(bannerAdapter);
        bannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BannerInfo bannerInfo =
                        bannerAdapter.getData().get(position);
                HashMap<String, String> params = new HashMap<>();
                params.put("url", bannerInfo.getSkipUri());
                AnalyticsUtils.logEventWithParams(mContext, "click_banner", params);
                // Skip type 3 opens the skip URI as a web page, and type 2 reads it as a room uid
                // through NumberUtils.toLong. Any other type is only logged.
                if (bannerInfo.getSkipType() == 3) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("url", bannerInfo.getSkipUri());
                    mContext.startActivity(intent);
                } else if (bannerInfo.getSkipType() == 2) {
                    AVRoomActivity.start(mContext,
                            NumberUtils.toLong(bannerInfo.getSkipUri()));
                }
            }
        });
        // The first page-1 request goes out once every view and adapter it fills is in place.
        refreshData();
    }

    /**
     * 活动列表
     */
    private List<ConductActDetailVo> conductActs = new ArrayList<>();
    private RVBindingAdapter<ConductActDetailVo> actLiveAdapter;
    private int cardWidth;

    @Override
    public void reqFindDataSuccess(FindInfo homeFind) {
        // Every response turns the spinner off and load-more back on. The page then decides
        // whether the whole screen is rebuilt or rooms are only appended.
        refreshLayout.setRefreshing(false);
        findAdapter.setEnableLoadMore(true);
        if (page == 1) {
            allRooms.clear();
            banners.clear();
            conductActs.clear();
            // Each list is refilled only when the response carries a non-empty one, so a missing
            // list leaves that section empty after the clears above.
            if (!ListUtil.isEmpty(homeFind.getAllRoom())) {
                allRooms.addAll(homeFind.getAllRoom());
            }
            if (!ListUtil.isEmpty(homeFind.getBanners())) {
                banners.addAll(homeFind.getBanners());
            }
            if (!ListUtil.isEmpty(homeFind.getConductActDetailVos())) {
                conductActs.addAll(homeFind.getConductActDetailVos());
                actLiveAdapter.setDataList(conductActs);
            }
            if (!ListUtil.isEmpty(homeFind.getCountryList())) {
                if (countryLayout.getVisibility() == View.GONE) {
                    countryLayout.setVisibility(View.VISIBLE);
                    countryRecyclerView.setVisibility(View.VISIBLE);
                }
                // subList(0, 6) keeps the first six countries, so a list of nine shows items 0 to
                // 5.
                if (homeFind.getCountryList().size() > 6) {
                    countryAdapter.setNewData(homeFind.getCountryList().subList(0, 6));
                } else {
                    countryAdapter.setNewData(homeFind.getCountryList());
                }
            } else {
                countryLayout.setVisibility(View.GONE);
                countryRecyclerView.setVisibility(View.GONE);
            }
            // These sections are made visible only here, when AppConfig.isAllowedUser() is false;
            // nothing in this class hides them again.
            if (!AppConfig.isAllowedUser()) {
                activityRecyclerView.setVisibility(View.VISIBLE);
                actLiveRecyclerView.setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.ll_live_more)
                        .setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.ll_create)
                        .setVisibility(View.VISIBLE);
            }
            bannerAdapter.setNewData(banners);
            actLiveAdapter.notifyDataSetChanged();
            if (allRooms.isEmpty()) {
                noDataTextView.setVisibility(View.VISIBLE);
            } else {
                noDataTextView.setVisibility(View.GONE);
            }
            giftLayout.setVisibility(View.VISIBLE);
            ImageView thirdGiftView = giftLayout.findViewById(R.id.iv_third_gift);
            ImageView secondGiftView = giftLayout.findViewById(R.id.iv_second_gift_s);
            ImageView firstGiftView = giftLayout.findViewById(R.id.iv_first_gift);
            // Up to three avatars fill first, second and third place in list order. A list of two
            // leaves the third view unchanged.
            if (homeFind.getGiftRankList() != null && !homeFind.getGiftRankList().isEmpty()) {
                ImageLoadUtils.loadAvatarWithSuffix(mContext, homeFind.getGiftRankList().get(0), firstGiftView, AppConfig.rowSuffix160);
                if (homeFind.getGiftRankList().size() > 1) {
                    ImageLoadUtils.loadAvatarWithSuffix(mContext, homeFind.getGiftRankList().get(1), secondGiftView, AppConfig.rowSuffix160);
                }
                if (homeFind.getGiftRankList().size() > 2) {
                    ImageLoadUtils.loadAvatarWithSuffix(mContext, homeFind.getGiftRankList().get(2), thirdGiftView, AppConfig.rowSuffix160);
                }
            }
            findAdapter.setNewData(allRooms);
        } else {
            // Rooms of later pages are appended as they arrive.
            findAdapter.addData(homeFind.getAllRoom());
        }
    }

    @Override
    public void reqFindDataFail() {
        // Only the spinner and load-more are restored on failure; the rooms and header already
        // shown stay as they were.
        refreshLayout.setRefreshing(false);
        findAdapter.setEnableLoadMore(true);
    }


    @Override
    public void reqFindDataMoreSuccess(List<HomeRoom> homePartyRooms) {
        // The load-more footer is settled first. An empty page then ends paging with
        // loadMoreEnd(true), which in BaseQuickAdapter hides the end footer, while a non-empty
        // page is appended.
        findAdapter.loadMoreComplete();
        if (ListUtil.isEmpty(homePartyRooms)) {
            findAdapter.loadMoreEnd(true);
        } else {
            findAdapter.addData(homePartyRooms);
        }
    }

    @Override
    public void reqFindDataMoreFail() {
        // Lowering the page undoes the increment in loadMoreData; loadMoreFail lets the user retry
        // the same page from the footer.
        page = page - 1;
        findAdapter.loadMoreFail();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the page-view event each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            AnalyticsUtils.logEvent(mContext, "in_find_page");
        }
    }
}
