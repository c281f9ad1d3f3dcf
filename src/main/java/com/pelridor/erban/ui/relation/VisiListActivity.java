/*
 * Shows a paged, pull-to-refresh list of visitors for the current account. onCreate finds the
 * views, builds the adapter and listeners, then clears the unread-visitor count and requests page
 * 1. Requests go through AttentionCore with 20 items per page, and results arrive asynchronously
 * through the two CoreEvent methods. These replace the list on page 1, append on later pages, and
 * show empty or retry status pages. pageIndex is the shared cursor that refresh, load-more, retry
 * and both callbacks all move.
 */
package com.pelridor.erban.ui.relation;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.relation.adapter.VisiListAdapter;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.xchat_core.user.AttentionCore;
import com.pelridor.xchat_core.user.AttentionCoreClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.VisiInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客列表
 *
 */
public class VisiListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private List<VisiInfo> visiList = new ArrayList<>();
    private VisiListAdapter adapter;

    /**
     * One-based page cursor: reset to 1 by refresh and retry, incremented by load-more,
     * overwritten by each callback and stepped back after a failed load-more.
     */
    private int pageIndex = 1;
    /**
     * Alias for this, used as the Context inside anonymous listener classes.
     */
    private VisiListActivity activity;

    private LinearLayout rootLayout;

    private ImageView backButton;
    private TextView titleView;

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout
            .OnRefreshListener() {

        @Override
        public void onRefresh() {
            pageIndex = 1;
            requestVisiList();
        }
    };

    private void initViews() {
        activity = this;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) findViewById(com.lions.mobile.R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        rootLayout = findViewById(R.id.ll);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(v -> onBackClick(v));
        titleView = findViewById(com.lions.mobile.R.id.tv_title);
        titleView.setText(getString(R.string.visitor_title));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void requestVisiList() {
        // The page size 20 must match the "fewer than 20" check in onGetVisiList, which decides
        // whether more pages exist.
        CoreManager.getCore(AttentionCore.class).getVisiList(CoreManager.getCore(IAccountCore.class).getCurrentUid(), pageIndex, 20);
    }

    private void setListeners() {
        swipeRefresh.setOnRefreshListener(refreshListener);
        // The adapter is built on visiList, the same list that onGetVisiList clears and refills on
        // a refresh.
        adapter = new VisiListAdapter(visiList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A hidden visitor (invisible == 1) opens only for a logged-in user whose svip
                // grade is above 3: grade 3 ignores the tap, grade 4 opens the profile.
                if (visiList.get(position).getInvisible() == 1 && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getSvipGrade() <= 3) {
                    return;
                }
                NewUserInfoActivity.Companion.start(activity, visiList.get(position).getVisitUid());
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // The cursor moves before the request; onGetVisiListFail moves it back if this
                // page fails.
                pageIndex++;
                requestVisiList();
            }
        }, recyclerView);
    }

    private void initData() {
        // 清除未读的访客数量
        CoreManager.getCore(IUserCore.class).requestClearVisiAdd(CoreManager.getCore(IAccountCore.class).getCurrentUid());
        // setListeners must run first, or the adapter attached here is still null.
        recyclerView.setAdapter(adapter);
        showDefaultStatus();
        requestVisiList();
    }

    // 状态页点击重试：从第一页重新加载
    @Override
    public View.OnClickListener getBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageIndex = 1;
                showDefaultStatus();
                requestVisiList();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_attention);
        // Order matters: initViews finds the views that setListeners needs, and setListeners
        // creates the adapter that initData attaches.
        initViews();
        setListeners();
        initData();
    }

    @CoreEvent(coreClientClass = AttentionCoreClient.class)
    public void onGetVisiList(List<VisiInfo> list, int pageIndex) {
        // The callback's page number replaces the local cursor, so the state follows the response
        // rather than the request.
        this.pageIndex = pageIndex;
        if (!ListUtil.isEmpty(list)) {
            if (pageIndex == 1) {
                //刷新
                removeStatusFragment();
                swipeRefresh.setRefreshing(false);
                visiList.clear();
                visiList.addAll(list);
                adapter.setNewData(visiList);
                // A short first page means there is nothing more to load: 12 items disables
                // load-more, while exactly 20 leaves it on.
                if (list.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
            } else {

                adapter.loadMoreComplete();
                adapter.addData(list);
            }
        } else {

            // An empty page 1 shows the empty-list message; an empty later page marks the end of
            // load-more.
            if (pageIndex == 1) {
                swipeRefresh.setRefreshing(false);
                showStatusMessage(getString(R.string.no_visi_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @CoreEvent(coreClientClass = AttentionCoreClient.class)
    public void onGetVisiListFail(String error, int pageIndex) {
        this.pageIndex = pageIndex;
        if (pageIndex == 1) {
            swipeRefresh.setRefreshing(false);
            // A first-page failure swaps the list for a status page with a retry action instead of
            // a toast.
            showStatusWithAction();
        } else {
            // Step back so the next load-more requests the failed page again.
            this.pageIndex = pageIndex - 1;
            adapter.loadMoreFail();
            showToastText(error);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // As in FansListActivity, the root layout's parent must be a FrameLayout for this cast to
        // succeed.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        int statusBarHeight = getStatusBarHeight();
        layoutParams.topMargin = statusBarHeight;
        rootLayout.setLayoutParams(layoutParams);
    }
}
