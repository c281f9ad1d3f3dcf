/*
 * Shows the rooms the user follows as a paged list. It reuses the parent fragment's list, adapter,
 * empty view and page counter, but asks the presenter for followed rooms. Pull-to-refresh resets
 * the page to 1 and load-more increments it, and both then call requestRooms. The presenter
 * answers through getRoomListSuccess or getRoomListFail, and a failed load-more steps the page
 * back.
 */
package com.pelridor.erban.home.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;

import java.util.List;

/**
 * Function:关注房间列表Fragment
 */
public class FollowRoomFragment extends JoinRoomFragment {

    @Override
    public void initListeners() {
        super.initListeners();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 sends the next success into the replace branch, which clears
                // rooms instead of appending to them.
                page = 1;
                adapter.loadMoreEnd(false);
                requestRooms();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; getRoomListFail undoes it, so a failed
                // page 3 leaves page at 2 and the next load-more asks for 3 again.
                page++;
                requestRooms();
            }
        }, recyclerView);
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.follow_no_data);
    }

    @Override
    protected void requestRooms() {
        getMvpPresenter().reqRoomFollow(page, pageSize);
    }

    @Override
    public void getRoomListFail() {
        refreshLayout.setRefreshing(false);
        // Only load-more failures roll the counter back; a failed first-page refresh keeps page at
        // 1 and just stops the spinner.
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void getRoomListSuccess(int page, List<RoomHistoryInfo> roomHistoryInfos) {
        refreshLayout.setRefreshing(false);
        // This page parameter shadows the field, so the branch follows the page number the
        // presenter passes in.
        if (page == 1) {
            rooms.clear();
            rooms.addAll(roomHistoryInfos);
            if (adapter != null) {
                adapter.setNewData(rooms);
                if (rooms.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    if (recyclerView.getVisibility() == View.GONE) {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
            //限制只有一页内容的时候不展示加载的视图
            if (ListUtil.isEmpty(roomHistoryInfos) || roomHistoryInfos.size() < pageSize) {
                adapter.loadMoreEnd(true);
            }
        } else {
            // Later pages end paging only when they come back empty, so a short non-empty page
            // still allows one more request.
            adapter.loadMoreComplete();
            rooms.addAll(roomHistoryInfos);
            adapter.notifyDataSetChanged();
            if (ListUtil.isEmpty(roomHistoryInfos)) {
                adapter.loadMoreEnd(true);
            }
        }
    }
}
