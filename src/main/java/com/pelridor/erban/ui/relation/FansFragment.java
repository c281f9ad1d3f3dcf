/*
 * Shows the user's fans from NewFansPresenter a page at a time and keeps each row's follow state
 * in step with the praise core. The page field decides how an answer is applied: page 1 replaces
 * the rows and later pages are appended. Follow and unfollow taps go straight to the praise core.
 * Its success events flip the friend flag on the matching rows, and its failure events only show a
 * toast.
 */
package com.pelridor.erban.ui.relation;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.im.recent.adapter.NewFansAdapter;
import com.pelridor.erban.ui.im.recent.presenter.NewFansPresenter;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.result.NewFans;
import com.pelridor.xchat_core.room.view.INewFansView;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.List;

/**
 * The user's fans, a page at a time, in the rows of the messages tab's fans list: a row opens the fan's page,
 * its button follows the fan back (or unfollows), and the button changes once the server agreed.
 */
@CreatePresenter(NewFansPresenter.class)
public class FansFragment extends BaseMvpFragment<INewFansView, NewFansPresenter> implements INewFansView {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NewFansAdapter adapter;
    /**
     * The page the presenter was last asked for, starting at 1. Answers are applied according to
     * this value, so it must be set before each loadNewFans call.
     */
    private int page = 1;

    /** type: which fans list this is (FansListActivity shows the user's own, 101). */
    public static FansFragment newInstance(int type) {
        // The type goes into the arguments bundle so it survives the system recreating the
        // fragment.
        FansFragment fragment = new FansFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans;
    }

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(com.lions.mobile.R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new NewFansAdapter(R.layout.list_item_new_fans);
        // The buttons only send the request. Rows change later in setFriend, once the praise core
        // reports success.
        adapter.setListener(new NewFansAdapter.FollowListener() {
            @Override
            public void onFollow(long uid) {
                CoreManager.getCore(IPraiseCore.class).praise(uid);
            }

            @Override
            public void onUnfollow(long uid) {
                CoreManager.getCore(IPraiseCore.class).cancelPraise(uid);
            }
        });
        adapter.setOnItemClickListener((a, view, position) ->
                NewUserInfoActivity.Companion.start(mContext, adapter.getData().get(position).getUid()));
        // Asks for the next page. If that fails, reqNewFnasDataFail steps page back.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            getMvpPresenter().loadNewFans(page);
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        // Refresh starts again at page 1, so the answer replaces all rows.
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getMvpPresenter().loadNewFans(page);
        });
    }

    @Override
    public void initData() {
        getMvpPresenter().loadNewFans(page);
    }

    @Override
    public void reqNewFnasDataSuccess(List<NewFans> list) {
        refreshLayout.setRefreshing(false);
        // page still holds the requested page, so an answer for page 1 replaces the data even when
        // it is empty, and an empty answer then shows the no-fans view.
        if (page == 1) {
            adapter.setNewData(list);
            if (ListUtil.isEmpty(list)) {
                adapter.setEmptyView(createEmptyView(recyclerView, getString(R.string.no_fans_text)));
            }
        } else if (ListUtil.isEmpty(list)) {
            // An empty later page means there are no more fans, and with true the end footer is
            // hidden.
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(list);
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void reqNewFnasDataFail() {
        refreshLayout.setRefreshing(false);
        // Example: loading page 3 fails, page drops to 2, and the next load-more asks for page 3
        // again. Page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        adapter.loadMoreComplete();
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraise(long uid) {
        // The success events carry only a uid, and setFriend finds the rows by it.
        setFriend(uid, true);
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long uid) {
        setFriend(uid, false);
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraiseFaith(String error) {
        toast(error);
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraiseFaith(String error) {
        toast(error);
    }

    private void setFriend(long uid, boolean friend) {
        // Every row with this uid is updated, not just the first one. The whole list is then
        // redrawn, because row positions are not tracked.
        for (NewFans fans : adapter.getData()) {
            if (fans.getUid() == uid) {
                fans.setFriend(friend);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
