/*
 * Lists rooms for one tab, whose TabInfo arrives in the arguments, fetching twenty rooms per page
 * from the home core and receiving the results as core events. The page field links both
 * directions: loadSortData sends its current value, and the success and fail handlers first
 * overwrite it with the page echoed in the event. They advance it by one only when rooms came
 * back. Data loads lazily: lazyLoad reuses a list restored from saved state when there is one, and
 * otherwise starts at page 1; refresh, user-info updates and refreshOnStart also restart at page
 * 1.
 */
package com.pelridor.erban.home.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.LazyFragment;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.IHomeCore;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

public class SortHotFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = SortHotFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private BaseAdapter<HomeRoom> adapter;
    private TabInfo tabInfo;
    private LinearLayoutManager layoutManager;
    /**
     * Next page to request. It starts at 1 and only moves past 1 after a non-empty response or a
     * restore of shown pages, so a value of 1 also means no page has been shown yet.
     */
    private int page = 1;
    /**
     * List from the latest page-1 response or from restored state; onItemClick indexes into it,
     * onLoadMoreRequested checks its size, and onSaveInstanceState saves it.
     */
    private List<HomeRoom> dataList;

    /**
     * @return 数据加载的当前页码
     */
    private int getPage() {
        return page;
    }

    /**
     * 加载列表数据
     */
    private void loadSortData() {
        if (tabInfo != null) {
            // Nothing is requested until tabInfo has been read from the arguments; the page sent
            // is the field's current value and the page size is fixed at 20.
            CoreManager.getCore(IHomeCore.class).getSortDataByTab(tabInfo.getId(), getPage(), 20);
        }
    }

    public static SortHotFragment newInstance(TabInfo tabInfo) {
        SortHotFragment fragment = new SortHotFragment();
        Bundle b = new Bundle();
        // Stored under "home_tab_info" so readArguments can read the tab back from the same key.
        b.putParcelable("home_tab_info", tabInfo);
        fragment.setArguments(b);
        return fragment;
    }

    private void setPage(int page) {
        this.page = page;
    }

    @Override
    public void initListeners() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        int spacing = context.getResources().getDimensionPixelOffset(R.dimen.base_margin_left);
        SpacingDecoration spacingDecoration = new SpacingDecoration(spacing, spacing, true);
        recyclerView.addItemDecoration(spacingDecoration);
        // 添加下拉刷新事件
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void readArguments(Bundle in) {
        super.readArguments(in);
        if (in != null) {
            tabInfo = in.getParcelable("home_tab_info");
        }
    }

    @Override
    public void refreshOnStart() {
        super.refreshOnStart();
        setPage(1);
        showLoading();
        loadSortData();
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the list saved by onSaveInstanceState under the same key; lazyLoad then
            // shows it without sending a request.
            dataList = savedInstanceState.getParcelableArrayList("key_home_no_hot_list");
        }
    }

    @Override
    public void initiate() {
        adapter = new BaseAdapter<>(R.layout.list_item_home_hot_normal_new, 14);
        View view = new View(context);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(context, 5)));
        adapter.addFooterView(view);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);
    }

    /**
     * 懒加载数据
     */
    @Override
    protected void lazyLoad() {
        APPLog.i(TAG, "懒加载数据...." + tabInfo.getName() + "----" + dataList);
        if (!ListUtil.isEmpty(dataList)) {
            adapter.setNewData(dataList);
            // A restored list shorter than 20 means the last page was already reached, so
            // load-more is switched off.
            if (dataList.size() < 20) {
                adapter.setEnableLoadMore(false);
            } else {
                // The next page is the number of pages shown, rounded up, plus one: 40 rooms give
                // (40 + 19) / 20 + 1 = 3, and 45 rooms give (45 + 19) / 20 + 1 = 4.
                setPage((dataList.size() + 19) / 20 + 1);
            }
        } else {
            refreshLayout.setRefreshing(true);
            setPage(1);
            loadSortData();
        }
    }


    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        APPLog.i("devtag", "用户更新加载数据....");
        setPage(1);
        loadSortData();
    }

    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void onGetSortDataByTab(List<HomeRoom> roomInfoList, int tabId, int page) {
        // Handles only responses for this fragment's tab; any other tab id, or an event that
        // arrives before tabInfo is set, is ignored.
        if (tabInfo == null || tabId != tabInfo.getId()) {
            return;
        }
        // Takes the page from the response, so the branches below refer to the page that was
        // actually loaded.
        setPage(page);
        APPLog.i("devtag", tabInfo.getName() + "---->数据加载回来了一次...." + getPage());
        if (!ListUtil.isEmpty(roomInfoList)) {
            if (getPage() == 1) {
                refreshLayout.setRefreshing(false);
                hideStatus();
                // The old list is emptied before the field is pointed at the new response list,
                // which also goes to the adapter.
                if (!ListUtil.isEmpty(dataList)) {
                    dataList.clear();
                }
                dataList = roomInfoList;
                adapter.setNewData(roomInfoList);
                // A first page with fewer than 20 rooms disables load-more, since no further page
                // exists.
                if (roomInfoList.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.addData(roomInfoList);
                adapter.loadMoreComplete();
            }
            // Advances only on a non-empty page, e.g. a response for page 2 with rooms leaves page
            // at 3 for the next load-more.
            this.page++;
        } else {
            // An empty first page shows the no-data view, and an empty later page ends load-more;
            // either way page stays at the returned value.
            if (getPage() == 1) {
                refreshLayout.setRefreshing(false);
                showNoData();
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void onGetSortDataByTabFail(String error, int tabId, int page) {
        if (tabInfo == null || tabId != tabInfo.getId()) {
            return;
        }
        // Keeps the failed page number, so a retry asks for the same page again.
        setPage(page);
        if (getPage() == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkError();
        } else {
            adapter.loadMoreFail();
            showToast(error);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ListUtil.isEmpty(dataList)) {
            return;
        }
        RoomInfo roomInfo = dataList.get(position);
        if (roomInfo == null) {
            return;
        }
        AVRoomActivity.start(getContext(), roomInfo.getUid());
    }

    @Override
    public void onLoadMoreRequested() {
        // While page is still 1, no page has been shown yet, so a load-more trigger is ignored.
        if (getPage() == 1) {
            return;
        }
        if (NetworkUtil.isNetAvailable(context)) {
            // Only a first page of 20 or more rooms in dataList suggests there is more data;
            // otherwise load-more is switched off.
            if (dataList != null && dataList.size() >= 20) {
                APPLog.i("devtag", "加载更多加载数据");
                loadSortData();
            } else {
                adapter.setEnableLoadMore(false);
            }
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onRefresh() {
        APPLog.i("devtag", "刷新加载数据");
        // Turns load-more back on in case an earlier short page or a short restored list switched
        // it off.
        adapter.setEnableLoadMore(true);
        setPage(1);
        loadSortData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (dataList != null) {
            // The cast throws ClassCastException unless dataList is an ArrayList, which
            // putParcelableArrayList requires.
            outState.putParcelableArrayList("key_home_no_hot_list", (ArrayList<? extends Parcelable>) dataList);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void findViews() {
        recyclerView = rootView.findViewById(com.lions.mobile.R.id.recycler_view);
        refreshLayout = rootView.findViewById(com.lions.mobile.R.id.swipe_refresh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sort_hot;
    }
}
