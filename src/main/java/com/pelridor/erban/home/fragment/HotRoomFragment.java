/*
 * Loads a paged list of rooms for one tag into a two-column grid. A tagId of -1 uses the home-info
 * request and any other tag uses the tab request. The first page replaces the grid and later pages
 * are appended. The scroll listener, the refresh and load-more handlers and both request callbacks
 * share pageNum, loading and errorCount. The scroll listener asks for the next page when the end
 * of the list comes near, and loading blocks further scroll-triggered requests until a callback
 * clears it. The RefreshLayout comes from setRefreshLayout, onRefresh or onLoadmore, and the
 * callbacks finish its spinners only if one is set.
 */
package com.pelridor.erban.home.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.adapter.HotRoomAdapter;
import com.pelridor.erban.base.LazyFragment;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.home.HomeInfo;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.result.HomeTabResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotRoomFragment extends LazyFragment {

    private static final String TAG = HotRoomFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private HotRoomAdapter adapter;

    /**
     * Read from the "tagId" argument and 0 when no bundle is given. The value -1 selects
     * loadHomeInfo; any other value is sent as the tab id.
     */
    private int tagId;
    /**
     * Next page to request. It starts at 1, moves up after each successful page, and stays put
     * when a later page fails, so the next attempt asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Counts first-page failures in a row. Any successful response sets it back to 0, and
     * resetAndLoad reloads only once it passes 2.
     */
    private int errorCount = 0;
    private RefreshLayout refreshLayout;

    /**
     * Scroll threshold in items. With 40 items and the last visible position at 35, 40 <= 5 + 35
     * holds, so the next page is requested.
     */
    final int prefetchCount = 5;
    //防止重复执行加载
    private boolean loading = false;


    /**
     * Both request paths read pageNum at call time, so callers set it (1 for a refresh) before
     * calling.
     */
    private void loadRooms() {
        if (this.tagId == -1) {
            this.loadHomeInfo();
        } else {
            this.loadTabRooms(this.tagId, 20, this.pageNum);
        }

    }

    /**
     * onRefresh and onLoadmore go through here, so both follow the same tag-based choice as
     * scrolling.
     */
    private void requestPage() {
        this.loadRooms();
    }

    /**
     * Replaces the whole list rather than appending. An exception from the adapter is logged and
     * dropped so a failed redraw does not escape to the caller.
     */
    private void showRooms(List<Object> rooms) {

        try {
            this.adapter.clearData();
            this.adapter.getData().addAll(rooms);
            this.adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            Log.e(TAG, "error " + ex.getLocalizedMessage());
        }
    }

    /**
     * Builds the first page from listRoom and adds the oneHourRoom list as one extra item. With 10
     * rooms, the list goes in at index 3, making 11 entries with it in 4th place. If listRoom is
     * null nothing is shown, but the spinners are still finished. If homeInfo is null, nothing
     * happens at all.
     */
    private void showHomeInfo(HomeInfo homeInfo) {
        if (homeInfo != null) {
            List<Object> homeItemBeans = new ArrayList<>();
            List<HomeRoom> listRoom = homeInfo.listRoom;
            if (listRoom != null) {
                homeItemBeans.addAll(listRoom);

                List<HomeRoom> oneHourRoom = homeInfo.oneHourRoom;
                if (oneHourRoom != null && oneHourRoom.size() > 0) {
                    // With 3 or fewer rooms there is no index 3 past the rooms, so the list is
                    // appended at the end instead.
                    if (homeItemBeans.size() > 3)
                        homeItemBeans.add(3, homeInfo.oneHourRoom);
                    else
                        homeItemBeans.add(homeInfo.oneHourRoom);
                }
                this.showRooms(homeItemBeans);
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        }
    }

    private void loadHomeInfo() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        // Captured so the callback knows which page this response answers even if pageNum changes
        // while the request is in flight, for example when onRefresh resets it to 1.
        final int requestedPage = pageNum;
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "20");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());

        RxNetClient.getInstance().request(ApiUrls.getHomeInfoUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<HomeInfo>>() {
            @Override
            public void onError(Exception ex) {
                // A first-page failure empties the list and retries right away, with at most 3
                // requests in total: errorCount 1 and 2 retry, 3 stops. A later-page failure keeps
                // pageNum and clears loading.
                if (1 == HotRoomFragment.this.pageNum) {
                    if (HotRoomFragment.this.refreshLayout != null) {
                        HotRoomFragment.this.refreshLayout.finishRefresh();
                        HotRoomFragment.this.refreshLayout.finishLoadmore();
                    }
                    HotRoomFragment.this.adapter.clearData();
                    HotRoomFragment.this.adapter.notifyDataSetChanged();
                    ++HotRoomFragment.this.errorCount;
                    if (HotRoomFragment.this.errorCount < 3) {
                        HotRoomFragment.this.loadHomeInfo();
                    }
                } else {
                    loading = false;
                    if (HotRoomFragment.this.refreshLayout != null) {
                        HotRoomFragment.this.refreshLayout.finishRefresh();
                        HotRoomFragment.this.refreshLayout.finishLoadmore();
                    }
                }

                if (HotRoomFragment.this.refreshLayout != null) {
                    HotRoomFragment.this.refreshLayout.finishRefresh();
                    HotRoomFragment.this.refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onResponse(ServiceResult<HomeInfo> json) {
                // An unsuccessful result leaves every field and the spinners as they were.
                if (json != null && json.isSuccess()) {
                    HotRoomFragment.this.errorCount = 0;
                    // After page 1, pageNum becomes 2 if it is still 1 and loading is cleared so
                    // scrolling can fetch page 2.
                    if (1 == requestedPage) {
                        HotRoomFragment.this.showHomeInfo(json.getData());
                        if (HotRoomFragment.this.pageNum == 1) {
                            HotRoomFragment.this.pageNum += 1;
                        }
                        loading = false;
                    } else {
                        if (HotRoomFragment.this.refreshLayout != null) {
                            HotRoomFragment.this.refreshLayout.finishRefresh();
                            HotRoomFragment.this.refreshLayout.finishLoadmore();
                        }
                        // A later page with rooms is appended and advances pageNum. An empty page
                        // keeps pageNum and leaves loading set, so scrolling stops asking for
                        // more.
                        if (null != json.getData() && null != json.getData().listRoom && !ListUtil.isEmpty(json.getData().listRoom)) {
                            HotRoomFragment.this.adapter.getData().addAll(json.getData().listRoom);

                            HotRoomFragment.this.adapter.notifyDataSetChanged();
                            HotRoomFragment.this.pageNum += 1;
                            loading = false;
                        } else if (HotRoomFragment.this.refreshLayout != null) {
                            HotRoomFragment.this.refreshLayout.setEnableLoadmore(true);
                        }
                    }
                }
            }
        });
    }


    /**
     * The retry in onError repeats these same arguments. onError picks its branch from the field
     * pageNum, while onResponse picks it from the requested page.
     */
    public void loadTabRooms(int tagId, int pageSize, int pageNum) {

        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("tagId", String.valueOf(tagId));
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());

        RxNetClient.getInstance().request(ApiUrls.getHomeTabUrl(), params,
                new RxNetClient.ResponseCallback<HomeTabResult>() {
                    @Override
                    public void onError(Exception ex) {

                        if (1 == HotRoomFragment.this.pageNum) {
                            if (HotRoomFragment.this.refreshLayout != null) {
                                HotRoomFragment.this.refreshLayout.finishRefresh();
                                HotRoomFragment.this.refreshLayout.finishLoadmore();
                            }
                            HotRoomFragment.this.adapter.clearData();
                            HotRoomFragment.this.adapter.notifyDataSetChanged();
                            ++HotRoomFragment.this.errorCount;
                            if (HotRoomFragment.this.errorCount < 3) {
                                // Repeats the request with the captured tagId, pageSize and
                                // pageNum.
                                HotRoomFragment.this.loadTabRooms(tagId, pageSize, pageNum);
                            }
                        } else {
                            loading = false;
                            if (HotRoomFragment.this.refreshLayout != null) {
                                HotRoomFragment.this.refreshLayout.finishRefresh();
                                HotRoomFragment.this.refreshLayout.finishLoadmore();
                            }
                        }

                        if (HotRoomFragment.this.refreshLayout != null) {
                            HotRoomFragment.this.refreshLayout.finishRefresh();
                            HotRoomFragment.this.refreshLayout.finishLoadmore();
                        }
                    }

                    @Override
                    public void onResponse(HomeTabResult json) {

                        if ((json != null) && (json.isSuccess())) {
                            HotRoomFragment.this.errorCount = 0;
                            // Inside the callback, pageNum is the method parameter, which shadows
                            // the field. So this tests the page that was requested.
                            if (1 == pageNum) {
                                List<Object> rooms = new ArrayList<>();
                                rooms.addAll(json.getData());
                                HotRoomFragment.this.showRooms(rooms);
                                loading = false;
                                if (HotRoomFragment.this.refreshLayout != null) {
                                    HotRoomFragment.this.refreshLayout.finishRefresh();
                                    HotRoomFragment.this.refreshLayout.finishLoadmore();
                                }
                                if (HotRoomFragment.this.pageNum == 1) {
                                    HotRoomFragment.this.pageNum += 1;
                                }
                            } else {
                                if (HotRoomFragment.this.refreshLayout != null) {
                                    HotRoomFragment.this.refreshLayout.finishRefresh();
                                    HotRoomFragment.this.refreshLayout.finishLoadmore();
                                }
                                // A non-empty later page is appended and moves the field to the
                                // next page. An empty one stops scroll loading by leaving loading
                                // set.
                                if ((null != json.getData()) && (null != (json.getData()))
                                        && !ListUtil.isEmpty(json.getData())) {
                                    HotRoomFragment.this.adapter.getData().addAll(json.getData());
                                    HotRoomFragment.this.adapter.notifyDataSetChanged();
                                    HotRoomFragment.this.pageNum += 1;
                                    loading = false;
                                } else if (HotRoomFragment.this.refreshLayout != null) {
                                    HotRoomFragment.this.refreshLayout.setEnableLoadmore(true);
                                }
                            }
                        }
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_hot;

    }


    /**
     * Lets the host supply the layout before any response arrives, so the first callbacks can
     * finish its spinners.
     */
    public void setRefreshLayout(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);

        if (bundle != null) {
            this.tagId = bundle.getInt("tagId");
        }
    }

    /**
     * Left empty. The first request is made in initViews instead.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Always goes back to page 1, but requests again only after more than two first-page failures,
     * the point where the callbacks stop retrying by themselves.
     */
    @Override
    public void resetAndLoad() {
        super.resetAndLoad();

        this.pageNum = 1;

        if (this.errorCount > 2) {
            this.loadRooms();
        }

    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) mRootView.findViewById(com.lions.mobile.R.id.recycler_view);
    }


    @Override
    public void bindListeners() {

    }

    @Override
    public void initViews() {
        // On screens taller than 670dp, the root container is fixed at 550dp high.
        if (ScreenUtil.getDisplayHeight() > ScreenUtil.dip2px(670)) {
            mRootView.findViewById(R.id.ll_hot_root).getLayoutParams().height = ScreenUtil.dip2px(550);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new HotRoomAdapter();
        adapter.setOnRoomClickListener(new HotRoomAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(HotRoomAdapter adapter, HomeRoom item) {
                if (item != null) {
                    AnalyticsUtils.logEvent(mContext, "click_home_hot_room");
                    AVRoomActivity.start(getActivity(), item.getUid());
                }
            }
        });
        // Even positions, the left column, get a 4dp left and 2dp right inset; odd positions get
        // 2dp left and 4dp right. This gives 4dp outer edges and a 2+2=4dp gap between the
        // columns.
        final int spacing = UIUtil.dip2px(mContext, 4);
        final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.left = spacing;
                    outRect.right = outRect.left / 2;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(true);
        // Made only after the adapter is attached, because the callbacks write into it.
        this.loadRooms();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // getItemCount is the total number of adapter items, not only the visible ones, so
                // the test measures distance from the end of the list.
                int visibleItemCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getItemCount();
                int lastVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // The flag is set right after the request is issued, and only a callback clears
                // it, so repeated scroll events cannot stack requests.
                if (!loading && visibleItemCount <= (prefetchCount + lastVisibleItemPosition)) {
                    loadRooms();
                    loading = true;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Restarts at page 1, so the response replaces the list.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        this.pageNum = 1;
        this.requestPage();
    }

    /**
     * Requests the current pageNum without resetting it, so the result is appended.
     */
    public void onLoadmore(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        this.requestPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty grid on return triggers resetAndLoad, which requests again only after
        // first-page retries have run out.
        if ((adapter != null) && (adapter.getData().size() == 0)) {
            resetAndLoad();
        }
    }

    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

}
