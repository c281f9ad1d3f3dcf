/*
 * Shows the user's friends in a paged list with pull-to-refresh, backed by FriendPresenter, whose
 * replies come back through getFriendList or getFriendListFail. pageNum holds the page most
 * recently asked for, and pendingFirstPage holds off load-more until page one has answered, so the
 * listeners and callbacks must keep both in step. Every onResume starts again from page one.
 * Tapping a row opens the user page. Tapping the online area asks the room core for that friend's
 * room, and the CoreEvent handlers act on the answer only while askedUserRoom shows that this list
 * asked.
 */
package com.pelridor.erban.ui.im.friend;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.widget.RecyclerRefreshLayout;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.FriendPresenter;
import com.pelridor.xchat_core.room.publicchatroom.PublicChatRoomController;
import com.pelridor.xchat_core.room.view.IFriendView;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.List;

/**
 * 联系人界面
 */
@BindPresenter(FriendPresenter.class)
public class FriendListFragment extends BaseMvpFragment<IFriendView, FriendPresenter> implements IFriendView {

    private RecyclerView recyclerView;
    private RecyclerRefreshLayout refreshLayout;
    private FriendListAdapter adapter;

    /**
     * Fixed at 20 users per request.
     */
    private int pageSize = 20;
    /**
     * Pages count from 1, and this is the value the reply is judged against.
     */
    private int pageNum = 1;
    //设置为待加载第一页
    private boolean pendingFirstPage = true;
    /** This list asked for a friend's room (other screens ask for their own). */
    private boolean askedUserRoom;

    /**
     * Positions outside the loaded list are ignored instead of throwing.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        if (position < this.adapter.getData().size()) {
            UserInfo userInfo = this.adapter.getData().get(position);
            NewUserInfoActivity.Companion.start(mActivity,userInfo.getUid());
        }

    }

    private void requestFriendList() {
        getPresenter().getFriendList(pageNum, pageSize);
    }

    /**
     * Setting pendingFirstPage stops a load-more that fires before the reply from asking for page
     * 2 too early.
     */
    private void refreshFriendList() {
        pageNum = 1;
        pendingFirstPage = true;
        requestFriendList();
    }

    @Override
    public void getFriendList(List<UserInfo> userInfoList) {

        // The spinner is stopped even if the fragment is gone, before the early return.
        refreshLayout.setRefreshing(false);

        //如果该fragment已经被销毁
        if (!isAdded() || null == adapter){
            return;
        }

        // pageNum still holds the page that was asked for, so 1 marks a first-page reply.
        if (pageNum == 1) {
            //收到第一页数据
            pendingFirstPage = false;
            if (userInfoList != null && userInfoList.size() > 0) {
                hideEmptyView();
                // setNewData replaces every row, so a refresh drops the pages loaded earlier.
                adapter.setNewData(userInfoList);
            } else {
                //设置加载完成，并成功隐藏加载更多
                adapter.loadMoreEnd(true);
                showEmptyView(getString(R.string.no_frenids_text));
            }
        } else {
            // This ends the loading footer first, then either adds the rows or marks that there is
            // nothing more.
            adapter.loadMoreComplete();
            if (userInfoList != null && userInfoList.size() > 0) {
                adapter.addData(userInfoList);
            } else {
                //设置加载完成，并成功隐藏加载更多
                adapter.loadMoreEnd(true);
            }

        }

    }

    @Override
    public void getFriendListFail(int errorPage) {
        // Rolls back so the failed page is requested again. For example, page 3 failing sets 2 and
        // the next load-more asks for 3; page 1 failing sets 0 and the next load-more asks for 1.
        pageNum = errorPage - 1;
        // Clearing the flag lets load-more retry even when page 1 failed.
        pendingFirstPage = false;
        refreshLayout.setRefreshing(false);
        if (!isAdded() || null == adapter){
            return;
        }
        adapter.loadMoreFail();
    }

    @Override
    public void setupAdapter() {

        // 29: data binding variable id of the list item
        adapter = new FriendListAdapter(R.layout.list_item_friend, 29);
        // This lets the header and the empty view show together.
        adapter.setHeaderAndEmpty(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFriendList();
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // askedUserRoom is set before the call, so the reply event is known to belong to
                // this list; a waiting dialog covers the wait.
                if (position < FriendListFragment.this.adapter.getData().size()) {
                    UserInfo userInfo = FriendListFragment.this.adapter.getData().get(position);
                    getLoadingDialog().showProgressDialog(mActivity, getString(R.string.waiting_text));
                    askedUserRoom = true;
                    CoreManager.getCore(IRoomCore.class).getUserRoom(userInfo.getUid());
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While page one is pending, load-more only closes its footer and leaves pageNum
                // alone; otherwise, for example, pageNum 2 becomes 3 and page 3 is asked for.
                if (!pendingFirstPage) {
                    pageNum += 1;
                    requestFriendList();
                } else {
                    FriendListFragment.this.adapter.loadMoreComplete();
                }
            }
        }, recyclerView);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetUserRoom(RoomInfo roomInfo) {
        // Room replies asked for elsewhere are ignored, and the flag is cleared so that a single
        // reply is handled for each tap.
        if (!askedUserRoom) {
            return;
        }
        askedUserRoom = false;
        // The public chat room id depends on the debug flag. A friend found in that room is
        // treated as not being in any room.
        long publicRoomId = BasicConfig.isDebug ? PublicChatRoomController.devRoomId : PublicChatRoomController.formalRoomId;
        if (roomInfo != null && roomInfo.getRoomId() == publicRoomId) {
            getLoadingDialog().dismissDialog();
            showToast(getString(R.string.user_not_in_room));
            return;
        }
        getLoadingDialog().dismissDialog();
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // A null room or an owner uid of 0 or less means the friend has no room to join.
        if (roomInfo != null && roomInfo.getUid() > 0) {
            // If the room's owner matches the room already open, entry is refused instead of
            // opening it twice.
            if (currentRoomInfo != null && currentRoomInfo.getUid() == roomInfo.getUid()) {
                showToast(getString(R.string.in_same_room));
            } else {
                AVRoomActivity.start(mActivity, roomInfo.getUid());
            }
        } else {
            showToast(getString(R.string.user_not_in_room));
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetUserRoomFail(String errorStr) {
        // Same gate as onGetUserRoom, so only a failure of this list's own request closes the
        // dialog and shows the error.
        if (!askedUserRoom) {
            return;
        }
        askedUserRoom = false;
        getLoadingDialog().dismissDialog();
        showToast(errorStr);
    }

    @Override
    public void onResume() {
        super.onResume();

        pendingFirstPage = true;
        // Each resume reloads page one, which replaces the data already shown.
        refreshFriendList();

        AnalyticsUtils.logEvent(getContext(), "in_friend_page");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initViews() {
        // setupAdapter uses both views, so they must be found before it runs.
        recyclerView = rootView.findViewById(com.lions.mobile.R.id.recycler_view);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
    }

    @Override
    public void initData() {

    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_friend_list;
    }


}
