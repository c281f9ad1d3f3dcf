/*
 * Shows a paged list of rooms fetched through MyFamilyRoomPresenter.reqRoomJoin, and tapping a row
 * opens that room in AVRoomActivity. The page field drives every request. Pull-to-refresh and
 * becoming visible reset it to 1, and load-more increments it. The presenter answers through
 * getRoomListSuccess, which replaces the list on page 1 and appends on later pages, or through
 * getRoomListFail, which rolls back a failed load-more. An empty first page swaps the list for the
 * empty view, and the empty message set in bindViews comes from the overridable getEmptyText.
 */
package com.pelridor.erban.home.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.utils.SVGUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.bindadapter.BindingViewHolder;
import com.pelridor.erban.databinding.RoomHistoryBinding;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;
import com.pelridor.xchat_core.room.presenter.MyFamilyRoomPresenter;
import com.pelridor.xchat_core.room.view.IMyFamilyRoomView;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(MyFamilyRoomPresenter.class)
public class JoinRoomFragment extends BaseMvpFragment<IMyFamilyRoomView, MyFamilyRoomPresenter>
        implements View.OnClickListener, IMyFamilyRoomView {

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected View emptyView;
    protected JoinRoomAdapter adapter;
    /**
     * Number of the page to request next, starting at 1; the load-more listener moves it forward
     * and getRoomListFail moves it back.
     */
    protected int page = 1;
    protected int pageSize = 20;

    protected List<RoomHistoryInfo> rooms = new ArrayList<>();
    private TextView noDataText;

    @Override
    public void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new JoinRoomAdapter(R.layout.list_item_home_his_normal_new, 13);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes rooms, which is the list passed to the adapter on page 1
                // and appended to on later pages.
                RoomHistoryInfo roomInfo = rooms.get(position);
                // Rows with no room, or with a uid of zero or less, are ignored; the room's uid is
                // the id used to open it.
                if (roomInfo != null && roomInfo.getUid() > 0) {
                    long roomId = roomInfo.getUid();
                    AVRoomActivity.start(context, roomId);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.loadMoreEnd(false);
                // Restarting at page 1 makes getRoomListSuccess replace the list instead of
                // appending to it.
                page = 1;
                requestRooms();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request and getRoomListFail steps it back, so a
                // failed page is asked for again; e.g. page 3 fails, page returns to 2, and the
                // next load-more asks for 3 again.
                page++;
                requestRooms();
            }
        }, recyclerView);
    }

    protected String getEmptyText() {
        return getString(R.string.join_no_data);
    }

    protected void requestRooms() {
        getPresenter().reqRoomJoin(page, pageSize);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getRoomListFail() {
        refreshLayout.setRefreshing(false);
        // Only load-more failures roll back the page; a failed first page just stops the refresh
        // spinner.
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void getRoomListSuccess(int page, List<RoomHistoryInfo> rooms) {
        refreshLayout.setRefreshing(false);
        if (page == 1) {
            this.rooms.clear();

            this.rooms.addAll(rooms);

            if (adapter != null) {
                adapter.setNewData(this.rooms);
                if (this.rooms.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    if (recyclerView.getVisibility() == View.GONE) {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A first page shorter than pageSize ends paging at once; e.g. 12 rooms with pageSize
            // 20 means there is nothing more to load.
            if (ListUtil.isEmpty(rooms) || rooms.size() < pageSize) {
                adapter.loadMoreEnd(true);
            }
        } else {
            adapter.loadMoreComplete();
            this.rooms.addAll(rooms);
            adapter.notifyDataSetChanged();
            // Later pages end paging only when they come back empty, so a short but non-empty page
            // still allows one more request.
            if (ListUtil.isEmpty(rooms)) {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void loadData() {
        requestRooms();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible to the user the list reloads from page 1.
        if (isVisibleToUser) {
            page = 1;
            requestRooms();
        }
    }

    @Override
    public void bindViews() {
        emptyView = rootView.findViewById(R.id.ll_no_data);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.family_recycle_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.lions.mobile.R.id.swipe_refresh);
        noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);
        // Subclasses can override getEmptyText to change the empty-state message set here.
        noDataText.setText(getEmptyText());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_join_room;
    }


    /**
     * Binds each RoomHistoryInfo through data binding, starts the row's indicator animation when
     * the row is attached and stops it when the row is recycled, so recycled rows do not keep
     * animating.
     */
    public class JoinRoomAdapter extends BaseAdapter<RoomHistoryInfo> {

        public JoinRoomAdapter(int layout, int brVariableId) {
            super(layout, brVariableId);
        }

        @Override
        protected void convert(BindingViewHolder holder, RoomHistoryInfo item) {
            super.convert(holder, item);
        }

        @Override
        public void onViewAttachedToWindow(BindingViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (holder.getBinding() == null) {
                return;
            }
            RoomHistoryBinding binding = (RoomHistoryBinding) holder.getBinding();
            if (binding != null) {
                // Loop the in-room indicator animation while the item is on screen
                if (binding.effectView != null) {
                    binding.effectView.setLoops(-1);
                    SVGUtil.playLocalSvg("room/zaifang_huise.svga", binding.effectView.getContext(), binding.effectView);
                }
            }
        }

        @Override
        public void onViewRecycled(BindingViewHolder holder) {
            super.onViewRecycled(holder);
            if (holder.getBinding() == null) {
                return;
            }
            RoomHistoryBinding binding = (RoomHistoryBinding) holder.getBinding();
            if (binding != null) {
                if (binding.effectView != null) {
                    binding.effectView.stopAnimation();
                }
            }
        }
    }
}
