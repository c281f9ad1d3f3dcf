/*
 * Shows rooms for one tag id in a two-column staggered grid. It pages through the presenter twelve
 * rooms at a time, with pull-to-refresh and load-more. initiate builds the grid and adapter, then
 * starts the first request. Refresh, the empty-view click and load-more all go through
 * requestFirstPage or requestNextPage, which set the shared page field before asking the
 * presenter. Results come back through the INewRoomView callbacks, which read that same field to
 * replace the list (page 1) or append to it, and step a failed later page back so it is asked for
 * again.
 */
package com.pelridor.erban.home.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.home.FindInfo;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.room.presenter.HomeNewRoomPresenter;
import com.pelridor.xchat_core.room.view.INewRoomView;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(HomeNewRoomPresenter.class)
public class NewRoomFragment extends BaseMvpFragment<INewRoomView, HomeNewRoomPresenter> implements INewRoomView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseAdapter<HomeRoom> adapter;
    /**
     * Page of the last request sent; requestNextPage raises it before asking, and
     * reqRoomByTagDataFail lowers it again but never below 1.
     */
    private int page = 1;
    /**
     * Tag sent with every request; it stays 0 unless a saved state bundle supplies "tagId".
     */
    private int tagId = 0;
    private List<TabInfo> tabs = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_child;
    }

    private void onLoadMore() {
        // Load-more goes ahead only when the network is up and no pull-to-refresh spinner is
        // showing; otherwise the footer is switched to its ended state instead.
        if (NetworkUtil.isNetAvailable(context) && !refreshLayout.isRefreshing()) {
            requestNextPage();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores a click whose position lies past the end of the adapter's data, e.g. a position
        // left over after the list was replaced by a shorter page.
        if (ListUtil.isEmpty(this.adapter.getData()) || position >= this.adapter.getData().size()) {
            return;
        }
        HomeRoom info = this.adapter.getData().get(position);
        AVRoomActivity.start(getActivity(), info.getUid());
    }

    private void requestFirstPage() {
        // Clears any no-data or error status view before asking again; page 1 tells the success
        // callback to replace the list rather than append.
        hideStatus();
        page = 1;
        getPresenter().reqRoomByTag(tagId, 12, page);
    }

    private void finishLoading() {
        refreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
    }

    private void requestNextPage() {
        // Raised before the call so the callback sees the page that was requested, e.g. after page
        // 1 has loaded the first load-more asks for page 2.
        page++;
        getPresenter().reqRoomByTag(tagId, 12, page);
    }

    @Override
    public View.OnClickListener getEmptyClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                refreshLayout.setRefreshing(true);
                requestFirstPage();
            }
        };
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestFirstPage();
            }
        });
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        if (savedInstanceState != null) {
            tagId = savedInstanceState.getInt("tagId");
        }
    }

    @Override
    public void initiate() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaseAdapter<>(R.layout.list_item_home_hot_normal_new_g, 14);
        // 13dp in pixels, shared so each outer edge gets the full value and the gap between the
        // columns is two halves: 39 px gives left 39/right 19 for span 0 and left 19/right 39 for
        // span 1, with integer division.
        final int spacing = UIUtil.dip2px(context, 13);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // The span index comes from the child's staggered layout params, so this
                // decoration depends on the StaggeredGridLayoutManager set above.
                int span = layoutParams.getSpanIndex();
                Log.d("NewRoomFragment", "getItemOffsets " + span);
                if (span == 0) {
                    outRect.left = spacing;
                    outRect.right = spacing / 2;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onItemClick(baseQuickAdapter, view, position));
        // The spinner is shown before the first request, so onLoadMore treats a load-more fired
        // during the initial load as busy.
        refreshLayout.setRefreshing(true);
        requestFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void findViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.lions.mobile.R.id.swipe_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(com.lions.mobile.R.id.recycler_view);
    }

    @Override
    public void reqFindInfoSuccess(FindInfo findInfo) {

    }

    @Override
    public void reqFindInfoFail() {
        finishLoading();
    }

    @Override
    public void reqRoomByTagDataSuccess(List<HomeRoom> homeRoomList) {
        // Replace or append is chosen from the page field as it stands now, not from a page
        // carried by the response.
        if (page == 1) {
            refreshLayout.setRefreshing(false);
            if (ListUtil.isEmpty(homeRoomList)) {
                showNoData();
            } else {
                adapter.setNewData(homeRoomList);
                // A first page shorter than the 12 requested means no further page exists, so
                // load-more is ended at once.
                if (homeRoomList.size() < 12) {
                    adapter.loadMoreEnd(true);
                }
            }
        } else {
            if (ListUtil.isEmpty(homeRoomList)) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.addData(homeRoomList);
            }
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void reqRoomByTagDataFail() {
        // Undoes the raise from requestNextPage so the next load-more retries the same page; page
        // 1 is left as it is.
        if (page > 1) {
            page--;
        }
        finishLoading();
    }

    @Override
    public void reqRoomDataSuccess(List<HomeRoom> homeRoomList) {

    }

    @Override
    public void reqRoomDataFail() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Logs the analytics event each time the fragment becomes visible to the user.
            AnalyticsUtils.logEvent(context, "in_home_new");
        }
    }
}
