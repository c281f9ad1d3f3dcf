/*
 * Shows a paged list of rooms for one tag taken from the launching intent, requesting 12 rooms per
 * page through the bound RoomTagPresenter. onCreate reads the tag, logs an analytics event and
 * asks for page 1. Pull-to-refresh resets pageNum to 1, and load-more raises it. The presenter
 * answers through reqRoomByTagDataSuccess or reqRoomByTagDataFail. Both branch on pageNum to
 * either replace the list or append to it, and both re-enable the refresh layout that load-more
 * disables. Tapping a row opens that room by its uid.
 */
package com.pelridor.erban.home.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lions.mobile.R;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.room.presenter.RoomTagPresenter;
import com.pelridor.xchat_core.room.view.ITagRoomView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindPresenter(RoomTagPresenter.class)
public class TagRoomActivity extends BaseMvpActivity<ITagRoomView, RoomTagPresenter> implements ITagRoomView {
    private BaseAdapter<HomeRoom> adapter;
    private int tagId;
    private String tagName;
    /**
     * 1-based page counter shared by loadData and both presenter callbacks, which read it to tell
     * a first load from a later page.
     */
    private int pageNum = 1;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelridor.erban.R.layout.activity_tag_room);

        // A missing tag_id extra falls back to 0. A missing tag_name leaves tagName null, which
        // the string concatenation below logs as "null".
        tagId = getIntent().getIntExtra("tag_id", 0);
        tagName = getIntent().getStringExtra("tag_name");

        initTitleBar(tagName);
        initViews();

        Map<String, String> map = new HashMap<>();
        map.put("tag", "" + tagId);
        map.put("tag_name", "" + tagName);
        AnalyticsUtils.logEventWithParams(this, "click_tag_room", map);

        // A programmatic load does not fire onRefresh, so the spinner is shown by hand here; both
        // callbacks turn it off.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the success callback replace the adapter data instead
                // of appending to it.
                pageNum = 1;
                loadData();
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        adapter = new BaseAdapter<>(com.pelridor.erban.R.layout.list_item_home_hot_normal_new, 14);
        adapter.setEnableLoadMore(false);
        // Fires when the list scrolls to its end, provided load-more is enabled on the adapter.
        adapter.setOnLoadMoreListener(() -> {
            loadMoreRooms();
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            onRoomItemClick(adapter, view, position);
        });

    }

    private void loadMoreRooms() {
        // Pages forward only with network and no refresh in flight; otherwise load-more is ended
        // with its footer hidden, so the increment below is skipped.
        if (NetworkUtil.isNetAvailable(this) && !refreshLayout.isRefreshing()) {
            pageNum++;
            // Disabling pull-to-refresh stops a refresh from resetting pageNum while the next page
            // is loading; the callbacks enable it again.
            refreshLayout.setEnabled(false);
            loadData();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    private void onRoomItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ListUtil.isEmpty(this.adapter.getData())) {
            return;
        }
        // The index check guards against a position outside the current data, such as a footer
        // row.
        if (position < this.adapter.getData().size()) {
            HomeRoom roomInfo = this.adapter.getData().get(position);
            AVRoomActivity.start(this, roomInfo.getUid());
        }
    }

    private void loadData() {
        // Sends the tag, a page size of 12 and the current page number.
        getMvpPresenter().reqRoomByTag(tagId, 12, pageNum);
    }

    @Override
    public void reqRoomByTagDataFail() {
        // On page 1 the list is cleared and a network error is shown. On a later page the
        // increment is undone so a retry asks for the same page: a failed page 3 leaves pageNum at
        // 2.
        if(1 == pageNum){
            showNetworkErr();
            refreshLayout.setRefreshing(false);
            adapter.setNewData(null);
        }else {
            pageNum--;
            adapter.loadMoreFail();
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    public void reqRoomByTagDataSuccess(List<HomeRoom> homeRooms) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
        // On page 1 an empty result only shows the no-data view. On later pages the load-more
        // state is completed first, then the rows are appended, or, when the page is empty,
        // load-more is ended.
        if(1 == pageNum) {
            if(ListUtil.isEmpty(homeRooms)){
                showNoData();
            }else{
                adapter.setNewData(homeRooms);
            }
        }else {
            adapter.loadMoreComplete();
            if(!ListUtil.isEmpty(homeRooms)){
                adapter.addData(homeRooms);
            }else {
                adapter.loadMoreEnd(true);
            }
        }

    }

}
