/*
 * Shows the current user's fans as a paged list with pull-to-refresh, load-more and follow or
 * unfollow buttons on each row. loadData passes the shared page field to
 * NewFansPresenter.loadNewFans, and the result comes back through reqNewFnasDataSuccess or
 * reqNewFnasDataFail. Those callbacks read page when the result arrives, so page 1 replaces the
 * list and any higher page appends to it. Follow and unfollow taps call IPraiseCore, and the
 * outcome arrives later through the IPraiseClient CoreEvent handlers, which update matching rows.
 */
package com.pelridor.erban.ui.im.recent;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lions.mobile.R;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.pelridor.erban.base.BaseMvpActivity;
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

//粉丝
@CreatePresenter(NewFansPresenter.class)
public class MyFansActivity extends BaseMvpActivity<INewFansView, NewFansPresenter>
        implements INewFansView {
    private NewFansAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * 当前要请求的页码
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelridor.erban.R.layout.activity_new_fans);
        initTitleBar(getString(com.pelridor.erban.R.string.fans_name));
        initViews();
    }

    /**
     * Needs the layout from setContentView already in place, because it looks up recycler_view and
     * swipe_refresh by id.
     */
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success callback replace the list instead of
                // appending to it.
                page = 1;
                loadData();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewFansAdapter(com.pelridor.erban.R.layout.list_item_new_fans);
        adapter.setListener(new NewFansAdapter.FollowListener() {
            @Override
            public void onFollow(long uid) {
                // The waiting text shown here stays until one of the IPraiseClient handlers below
                // calls dismiss.
                getBackClickListener().show(MyFansActivity.this, getString(com.pelridor.erban.R.string.waiting_text));
                CoreManager.getCore(IPraiseCore.class).praise(uid);
            }

            @Override
            public void onUnfollow(long uid) {
                getBackClickListener().show(MyFansActivity.this, getString(com.pelridor.erban.R.string.waiting_text));
                CoreManager.getCore(IPraiseCore.class).cancelPraise(uid);
            }
        });
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);

        adapter.setOnItemClickListener((adapter, view, position) -> onFansItemClick(adapter, view, position));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens here, after onCreate has built the adapter. It loads only while
        // the list is empty, so coming back from a profile page keeps the pages already loaded and
        // the page counter.
        if (adapter != null) {
            if (ListUtil.isEmpty(adapter.getData())) {
                loadData();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void onFansItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows are read from the field this.adapter, not from the adapter parameter. A stale or
        // out-of-range position is ignored.
        if (ListUtil.isEmpty(this.adapter.getData()))
            return;
        if (position >= this.adapter.getData().size())
            return;
        NewUserInfoActivity.Companion.start(this, this.adapter.getData().get(position).getUid());
    }

    private void loadMore() {
        // With no network, or while a pull-to-refresh is running, this calls loadMoreEnd(true) and
        // sends no request.
        if (!NetworkUtil.isNetAvailable(MyFansActivity.this)) {
            adapter.loadMoreEnd(true);
            return;
        }

        if (refreshLayout.isRefreshing()) {
            adapter.loadMoreEnd(true);
            return;
        }

        // An empty list returns with no request and without ending the load-more state.
        if (ListUtil.isEmpty(adapter.getData()))
            return;

        // The page number is raised before the request is sent, and a failure lowers it again.
        page++;
        loadData();
    }

    private void loadData() {
        initTitleBar();
        getMvpPresenter().loadNewFans(page);
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long uid) {
        toast(getString(com.pelridor.erban.R.string.cancel_attention_success));
        getBackClickListener().dismiss();
        List<NewFans> datas = adapter.getData();
        if (ListUtil.isEmpty(datas)) {
            return;
        }
        for (NewFans newFans : datas) {
            if (newFans.getUid() == uid) {
                if (newFans.isFriend()) {
                    newFans.setFriend(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraiseFaith(String error) {
        toast(error);
        getBackClickListener().dismiss();
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraise(long uid) {
        toast(getString(com.pelridor.erban.R.string.pay_attention_success));
        getBackClickListener().dismiss();
        List<NewFans> datas = adapter.getData();
        if (ListUtil.isEmpty(datas)) {
            return;
        }
        for (NewFans newFans : datas) {
            if (newFans.getUid() == uid) {
                if (!newFans.isFriend()) {
                    newFans.setFriend(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraiseFaith(String error) {
        toast(error);
        getBackClickListener().dismiss();
    }

    @Override
    public void reqNewFnasDataFail() {
        // Undoes the increment from loadMore. For example, if page 3 fails, page drops back to 2
        // and the next load-more asks for page 3 again. Page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        refreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
    }

    @Override
    public void reqNewFnasDataSuccess(List<NewFans> newFans) {
        refreshLayout.setRefreshing(false);
        // For example, a refresh that returns 20 fans replaces the list. A later page-2 result of
        // 0 fans calls loadMoreEnd(true) and leaves the 20 rows as they are.
        if (1 == page) {
            if (ListUtil.isEmpty(newFans)) {
                showNoData();
            } else {
                adapter.setNewData(newFans);
            }
        } else {
            if (ListUtil.isEmpty(newFans)) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.addData(newFans);
            }
            adapter.loadMoreComplete();
        }
    }
}
