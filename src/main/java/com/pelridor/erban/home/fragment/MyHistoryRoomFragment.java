/*
 * Shows the current user's room history as a paged list, with pull-to-refresh and load-more, and
 * opens a room when a row is tapped. A refresh, a load-more request, the first load and each
 * return to visibility set page and then call the presenter's loadData. The presenter reports back
 * through loadHomeHistoryDataSuccess or loadHomeHistoryDataFail. Those callbacks read page to
 * decide whether to replace or append to historyList, the list the adapter displays, and to roll
 * page back after a failed load-more.
 */
package com.pelridor.erban.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.bindadapter.BindingViewHolder;
import com.pelridor.erban.databinding.RoomHistoryBinding;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;
import com.pelridor.xchat_core.room.presenter.MyHistoryRoomPresenter;
import com.pelridor.xchat_core.room.view.IMyHistoryRoomView;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(MyHistoryRoomPresenter.class)
public class MyHistoryRoomFragment extends BaseMvpFragment<IMyHistoryRoomView, MyHistoryRoomPresenter>
        implements IMyHistoryRoomView {
    private RecyclerView recyclerView;
    private HistoryRoomAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Backing list shared with the adapter through setNewData; the click handler indexes it
     * directly by adapter position.
     */
    private List<RoomHistoryInfo> historyList = new ArrayList<>();
    /**
     * One-based page counter: 1 means a fresh load that replaces the list, and anything higher
     * means an append.
     */
    protected int page = 1;
    protected int pageSize = 20;//每页显示条数

    @Override
    public void onSetListener() {
        // Uses the recyclerView found in onFindViews and creates the adapter that the load
        // callbacks below use.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HistoryRoomAdapter(R.layout.list_item_home_his_normal_new, 13);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps at a position outside historyList, and rows without a positive uid, do not
                // open a room.
                if (position < historyList.size()) {
                    RoomHistoryInfo historyInfo = historyList.get(position);
                    if (historyInfo != null && historyInfo.getUid() > 0) {
                        long uid = historyInfo.getUid();
                        AVRoomActivity.start(mActivity, uid);
                    }

                }

            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Closes out any load-more state before restarting at page 1, so the result lands
                // in the replace branch of loadHomeHistoryDataSuccess.
                adapter.loadMoreEnd(false);
                page = 1;
                getMvpPresenter().loadData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; loadHomeHistoryDataFail steps it back
                // if this load fails.
                page += 1;
                getMvpPresenter().loadData();
            }
        }, recyclerView);
    }

    @Override
    public void loadData2() {
        getMvpPresenter().loadData();
    }

    @Override
    public void loadHomeHistoryDataFail() {
        refreshLayout.setRefreshing(false);
        // Only a failed load-more rolls back: if page 3 fails, page returns to 2 and the next
        // load-more asks for 3 again. A failed first-page load only stops the spinner.
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }

    }

    @Override
    public void loadHomeHistoryDataSuccess(RoomHistoryInfo historyInfo, List<RoomHistoryInfo> roomInfoList, List<RoomHistoryInfo> recommendRoom, boolean isFocus) {
        refreshLayout.setRefreshing(false);
        if (page == 1) {
            historyList.clear();
            historyList.addAll(roomInfoList);
            if (adapter != null) {
                adapter.setNewData(historyList);
            }
            // A first page shorter than pageSize is taken as the last one: with pageSize 20,
            // receiving 12 rooms ends load-more and hides its footer.
            if (ListUtil.isEmpty(roomInfoList) || roomInfoList.size() < pageSize) {
                adapter.loadMoreEnd(true);
            }
        } else {
            // Later pages append. Here only an empty page ends load-more, so a short non-empty
            // page still lets one more request go out.
            adapter.loadMoreComplete();
            historyList.addAll(roomInfoList);
            adapter.notifyDataSetChanged();
            if (ListUtil.isEmpty(roomInfoList)) {
                adapter.loadMoreEnd(true);
            }
        }


    }

    /**
     * Binding-based row adapter that also runs a looping SVGA effect on each row while the row is
     * attached to the window.
     */
    public class HistoryRoomAdapter extends BaseAdapter<RoomHistoryInfo> {
        /**
         * @param layoutId        itemXML
         * @param multiItemTypeId the type of item
         */
        public HistoryRoomAdapter(int layoutId, int multiItemTypeId) {
            super(layoutId, multiItemTypeId);
        }

        @Override
        protected void convert(BindingViewHolder helper, RoomHistoryInfo item) {
            super.convert(helper, item);
        }

        @Override
        public void onViewAttachedToWindow(BindingViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (holder.getBinding() != null) {
                // The cast assumes each row's binding is a RoomHistoryBinding; a null binding or a
                // missing effectView skips the animation.
                RoomHistoryBinding binding = (RoomHistoryBinding) holder.getBinding();
                if (binding == null) {
                    return;
                }
                SVGAImageView svgaImageView = binding.effectView;
                if (svgaImageView == null) {
                    return;
                }
                // A loop count of -1 makes the effect repeat until onViewRecycled stops it.
                svgaImageView.setLoops(-1);
                SVGUtil.playLocalSvg("room/zaifang_huise.svga",
                    binding.effectView.getContext(),
                    binding.effectView);
            }
        }

        @Override
        public void onViewRecycled(BindingViewHolder holder) {
            super.onViewRecycled(holder);
            if (holder.getBinding() != null) {
                RoomHistoryBinding binding = (RoomHistoryBinding) holder.getBinding();
                if (binding == null) {
                    return;
                }
                SVGAImageView svgaImageView = binding.effectView;
                if (svgaImageView == null) {
                    return;
                }
                // Stops the looping effect started in onViewAttachedToWindow so a recycled holder
                // does not keep animating.
                svgaImageView.stopAnimation();

            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from page 1 every time the fragment becomes visible.
        if (isVisibleToUser) {
            // Resetting page makes the success callback replace the list rather than append to it.
            page = 1;
            getMvpPresenter().loadData();
        }
    }

    @Override
    public void onFindViews() {

        recyclerView = mView.findViewById(R.id.history_recycle_view);
        // The refresh layout's id comes from the com.lions.mobile R class, not from this module's
        // R.
        refreshLayout = mView.findViewById(com.lions.mobile.R.id.swipe_refresh);

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_history_room;
    }
}
