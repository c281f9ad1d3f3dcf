/*
 * Shows one country tab's rooms in a two-column grid, 20 rooms per page, with pull to refresh and
 * load more. The tab id comes from the "tabId" argument set by CountryTabFragment. A refresh
 * resets pageNum to 1 and replaces the list. Load more increments pageNum and appends the new
 * rooms. requestRooms sends the network call, and its callback both fills the adapter and ends the
 * refresh layout's spinners. Failed first pages are retried automatically up to a limit tracked by
 * failCount. Failed later pages roll pageNum back so the same page is asked for next time.
 */
package com.pelridor.erban.home.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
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
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 热门房间列表
 */
public class RoomListFragment extends LazyFragment {

    private static final String TAG = HotRoomFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private HotRoomAdapter roomAdapter;
    /**
     * Stays at 0 if no argument bundle is supplied; it is sent as "countryTabId".
     */
    private int tabId;

    /**
     * Page to fetch next; the callback reads this field, not its own parameter, to choose between
     * replacing the list and appending to it.
     */
    private int pageNum = 1;
    private SmartRefreshLayout refreshLayout;
    /**
     * Failed first-page attempts in a row; a success resets it to 0.
     */
    private int failCount = 0;

    /**
     * Requests page pageNum of this tab's rooms, 20 per page.
     */
    private void loadRooms() {
        if (tabId == -1) {
            requestRooms(tabId, 20, pageNum);
        } else {
            requestRooms(tabId, 20, pageNum);
        }
    }

    /**
     * 刷新数据
     */
    private void reloadRooms() {
        loadRooms();
    }

    /**
     * Replaces the adapter's contents with the first page; any exception is logged and the list is
     * left as it was.
     */
    private void fillRooms(List<Object> datas) {
        try {
            roomAdapter.clearData();
            //添加到当前列表中
            roomAdapter.getData().addAll(datas);
            roomAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e(TAG, "error " + e.getLocalizedMessage());
        }
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        if (bundle != null) {
            // getInt returns 0 when the "tabId" key is absent.
            tabId = bundle.getInt("tabId");
        }
    }

    @Override
    public void refreshOnStart() {
        super.refreshOnStart();
    }

    @Override
    public void setupAdapter() {
        // On displays taller than 670dp (in pixels), the root container is fixed at 550dp.
        if (ScreenUtil.getDisplayHeight() > ScreenUtil.dip2px(670)) {
            rootView.findViewById(R.id.ll_hot_root).getLayoutParams().height = ScreenUtil.dip2px(550);
        }
        //recyclerView
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        roomAdapter = new HotRoomAdapter();

        roomAdapter.setOnRoomClickListener(new HotRoomAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(HotRoomAdapter gridHomeRoomAdapter, HomeRoom roomInfo) {
                if (roomInfo != null) {
                    AnalyticsUtils.logEvent(context, "click_home_hot_room");
                    AVRoomActivity.start(getActivity(),
                            roomInfo.getUid());
                }
            }
        });

        //添加分隔线
        final int spacing = UIUtil.dip2px(context, 4);
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int left;
                int right;
                int pos = parent.getChildAdapterPosition(view);
                // Even positions are the left column and odd ones the right; e.g. with 4dp = 12px,
                // left items get 12/6 and right items 6/12, so the middle gap (6 + 6) equals the
                // outer edges.
                if (pos % 2 == 0) {
                    left = spacing;
                    right = spacing / 2;
                } else {
                    left = spacing / 2;
                    right = spacing;
                }
                outRect.left = left;
                outRect.right = right;
            }
        };
        recyclerView.addItemDecoration(decoration);

        recyclerView.setAdapter(roomAdapter);
        // autoRefresh fires the refresh listener set in findViews, which loads page 1.
        refreshLayout.autoRefresh();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While a fling settles, refresh and load more are turned off and come back after
                // 1000 ms, or sooner once the list is idle or dragged again.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        refreshLayout.setEnableLoadmore(true);
                        refreshLayout.setEnableRefresh(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        refreshLayout.setEnableLoadmore(false);
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setEnableLoadmore(true);
                                refreshLayout.setEnableRefresh(true);
                            }
                        }, 1000);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    public void onResume() {
        super.onResume();
        // When resumed with an empty list after the automatic retries ran out, page 1 is fetched
        // once more.
        if (roomAdapter != null && roomAdapter.getData().size() == 0) {
            pageNum = 1;
            if (failCount > 2) {
                loadRooms();
            }
        }
    }


    @Override
    public void findViews() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        refreshLayout.setEnableNestedScroll(true);
        recyclerView = rootView.findViewById(com.lions.mobile.R.id.recycler_view);

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // Load more is cancelled while a refresh is running, so the two never change
                // pageNum at the same time.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishLoadmore();
                } else {
                    //加载更多功能的代码
                    pageNum++;
                    reloadRooms();
                }
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishRefresh();
                } else {
                    // A refresh always restarts from the first page.
                    pageNum = 1;
                    //刷新功能的代码
                    reloadRooms();
                }
            }
        });
    }

    @Override
    public void initListeners() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room;
    }

    /**
     * @param pageNum  查询第几页
     * @param pageSize 每页多少条数据
     * @param tabId    标签id
     */
    public void requestRooms(int tabId, int pageSize, final int pageNum) {
        // Sends uid, ticket, pageNum, pageSize and countryTabId on top of the default request
        // parameters.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        String ticket = CoreManager.getCore(IAccountCore.class).getTicket();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("ticket", ticket);
        params.put("countryTabId", tabId + "");
        RxNetClient.getInstance().request(ApiUrls.getHomeCountryTabDataUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<HomeInfo>>() {
            @Override
            public void onError(Exception e) {
                // A first-page error clears the grid and retries while failCount stays under 3:
                // failures one and two retry, and the third stops, giving three attempts in all.
                if (1 == RoomListFragment.this.pageNum) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(0);
                    }

                    roomAdapter.clearData();
                    roomAdapter.notifyDataSetChanged();

                    failCount += 1;
                    if (failCount < 3) {
                        requestRooms(tabId, pageSize, pageNum);
                    }
                } else {
                    // A later page failed, so pageNum steps back and the next load more asks for
                    // the same page again.
                    RoomListFragment.this.pageNum--;
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(0);
                        refreshLayout.finishLoadmore(0);
                    }
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(0);
                }
            }

            @Override
            public void onResponse(ServiceResult<HomeInfo> response) {
                if (null != response && response.isSuccess()) {
                    // Any success ends the retry streak.
                    failCount = 0;

                    // Page 1 replaces the list, with null data treated as no rooms.
                    if (1 == RoomListFragment.this.pageNum) {
                        List<Object> roomInfoList = new ArrayList<>();
                        if (response.getData() != null && response.getData().countryTabDataList != null) {
                            roomInfoList.addAll(response.getData().countryTabDataList);
                        }
                        RoomListFragment.this.fillRooms(roomInfoList);
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(0);
                        }
                    } else {
                        List<Object> roomInfoList = new ArrayList<>();
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadmore(0);
                        }

                        // An empty or missing page means no more rooms; the load more spinner was
                        // already stopped above.
                        if (response.getData() == null || response.getData() == null || ListUtil.isEmpty(response.getData().countryTabDataList)) {
                            // 没有更多了
                            return;
                        }

                        roomInfoList.addAll(response.getData().countryTabDataList);
                        roomAdapter.getData().addAll(roomInfoList);
                        roomAdapter.notifyDataSetChanged();
                    }

                } else {
                    // A non-success response rolls a later page back so it can be requested again;
                    // page 1 stays as it is.
                    if (1 != RoomListFragment.this.pageNum) {
                        RoomListFragment.this.pageNum--;
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(0);
                        refreshLayout.finishLoadmore(0);
                    }
                }
            }
        });
    }

}
