/*
 * Shows the home broadcast list through HomeBroadcastPresenter, which answers through the
 * IBroadcastView callbacks. Paging uses a cursor: lastId is 0 for the first page, or the id of the
 * last loaded item for load-more. Requests ask for 12 items at a time, and loadedCount caps the
 * list at 50. Long-pressing a row can delete it when Constants.DELETE_BROADCAST is set, and
 * tapping a row opens its room.
 */
package com.pelridor.erban.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.home.adapter.BroadcastAdapter;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.home.HomeBroadcast;
import com.pelridor.xchat_core.room.presenter.HomeBroadcastPresenter;
import com.pelridor.xchat_core.room.view.IBroadcastView;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(HomeBroadcastPresenter.class)
public class BroadcastFragment extends BaseMvpFragment<IBroadcastView, HomeBroadcastPresenter>
        implements IBroadcastView {

    /**
     * Running count used only for the 50-item cap. Every non-empty page before the cap adds 12,
     * whatever the actual page size was.
     */
    private int loadedCount = 0;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private BroadcastAdapter adapter;
    /**
     * Cursor sent to the presenter. The success and failure callbacks use 0 to tell a first-page
     * load apart from a load-more.
     */
    private long lastId = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_broadcast;
    }

    @Override
    public void bindViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.lions.mobile.R.id.swipe_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(com.lions.mobile.R.id.recycler_view);
    }

    @Override
    public void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        BroadcastAdapter homeBroadcastTopRVAdapter = new BroadcastAdapter(R.layout.list_item_home_broadcast_all, 2);
        adapter = homeBroadcastTopRVAdapter;
        recyclerView.setAdapter(homeBroadcastTopRVAdapter);
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        homeBroadcastTopRVAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // When the delete flag is off, returning false leaves the long-press unhandled.
                if (!Constants.DELETE_BROADCAST) {
                    return false;
                }
                if (!ListUtil.isEmpty(BroadcastFragment.this.adapter.getData())) {
                    // Positions outside the data list are ignored, so get(position) cannot go out
                    // of bounds.
                    if (position < BroadcastFragment.this.adapter.getData().size()) {
                        getDialogManager().showOkCancelDialog(getString(R.string.del_broadcast), true, new CommonDialog.ConfirmListener() {
                            @Override
                            public void onOk() {
                                getMvpPresenter().delBroadcast(BroadcastFragment.this.adapter.getData().get(position).getId(), position);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        return true;
                    }
                }
                return false;
            }
        });
        homeBroadcastTopRVAdapter.setOnItemClickListener((adapter, view, position) -> openRoom(adapter, view, position));
        // This only shows the spinner. Setting it from code does not call the refresh listener, so
        // the first request comes from onResume, where the list is still empty.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the cursor and the cap counter, so paging starts over from the
                // newest items.
                lastId = 0L;
                loadedCount = 0;
                requestBroadcastList();
            }
        });
    }

    private void loadMore() {
        // Without a network, or while a refresh is running, load-more is ended instead of sending
        // a request. With an empty list nothing is sent at all.
        if (NetworkUtil.isNetAvailable(context) && !refreshLayout.isRefreshing()) {
            if (!ListUtil.isEmpty(adapter.getData())) {
                lastId = adapter.getData().get(adapter.getData().size() - 1).getId();
                //下一页从后台获取
                requestBroadcastList();
            }
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests only when the list is empty. Returning to the fragment therefore keeps already
        // loaded data, but retries after an empty or failed first load.
        if (adapter != null && ListUtil.isEmpty(adapter.getData())) {
            requestBroadcastList();
        }
    }

    private void openRoom(BaseQuickAdapter adapter, View view, int position) {
        if (!ListUtil.isEmpty(this.adapter.getData())) {
            if (position < this.adapter.getData().size()) {
                AVRoomActivity.start(getActivity(), this.adapter.getData().get(position).getRoomUid());
            }
        }
    }

    @Override
    public void reqBroadcastDataFail() {
        refreshLayout.setRefreshing(false);
        // Because lastId is 0, this failure came from a first-page load. Otherwise the adapter
        // marks load-more as failed.
        if (lastId == 0) {
            refreshLayout.setRefreshing(false);
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void reqBroadcastDataSuccess(List<HomeBroadcast> broadcastInfos) {
        // Matches the page size of 12 passed in requestBroadcastList.
        final int count = 12;
        if (lastId == 0) {
            refreshLayout.setRefreshing(false);
            if (ListUtil.isEmpty(broadcastInfos)) {
                showNoData();
            } else {
                adapter.setNewData(broadcastInfos);
                loadedCount = loadedCount + count;
            }
        } else {
            if (ListUtil.isEmpty(broadcastInfos)) {
                adapter.loadMoreEnd(true);
            } else {
                // Worked cap: a refresh sets loadedCount to 12, and load-mores bring it to 24, 36
                // and 48. Once it reaches 48, only the first two items of the next page are added,
                // which makes 50 and ends load-more.
                if (loadedCount < 48) {
                    //加载前48条，从12开始
                    adapter.addData(broadcastInfos);
                    loadedCount = loadedCount + count;
                } else {
                    List<HomeBroadcast> mBroadcastList = new ArrayList<>();
                    for (int i = 0; i < broadcastInfos.size(); i++) {
                        if (i <= 1) {
                            mBroadcastList.add(broadcastInfos.get(i));
                        }
                    }
                    adapter.addData(mBroadcastList);
                    loadedCount = loadedCount + 2;
                    //累计数量达到50条显示加载完毕
                    if (loadedCount == 50) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }
            // Runs after every non-first-page response, including those that already called
            // loadMoreEnd.
            adapter.loadMoreComplete();
        }
    }

    private void requestBroadcastList() {
        showLoading();
        getMvpPresenter().reqBroadcastList(lastId, 12);
    }

    @Override
    public void delBroadcastFail(String error) {
        showToast(error);
    }

    @Override
    public void delBroadcastSuccess(final int position) {
        showToast(context.getString(R.string.del_success));
        adapter.remove(position);
    }
}
