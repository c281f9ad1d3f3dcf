/*
 * Lists the users the signed-in user follows, loaded page by page from the attention core, and
 * lets the user unfollow them. Requests go out through the cores. The answers come back as core
 * events (onGetAttentionList, onGetAttentionListFail, onCanceledPraise), and these set pageIndex
 * and change attentionList. attentionList is also the adapter's data, so the click handlers read
 * rows from it by position. Load-more, pull-to-refresh and the back-click listener each set
 * pageIndex before they request.
 */
package com.pelridor.erban.ui.relation;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.relation.adapter.AttentionListAdapter;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.user.AttentionCore;
import com.pelridor.xchat_core.user.AttentionCoreClient;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表: the users the signed-in user follows, 20 a page. A row opens the user's page; its button
 * unfollows the user after a confirmation, and the row goes once the server agreed.
 */
public class AttentionListActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout rootLayout;
    /**
     * This list is handed to the adapter and passed back in setNewData, so the adapter's addData
     * and remove change this same list. The click handlers index into it by adapter position.
     */
    private final List<AttentionInfo> attentionList = new ArrayList<>();
    private AttentionListAdapter adapter;
    /**
     * The 1-based page to request. The answer events overwrite it with the page they carry.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_attention);
        rootLayout = findViewById(R.id.ll);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(com.lions.mobile.R.id.tv_title)).setText(getString(R.string.my_attention));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefresh = findViewById(com.lions.mobile.R.id.swipe_refresh);
        // Pull-to-refresh restarts at page 1, so the answer replaces the whole list.
        swipeRefresh.setOnRefreshListener(() -> {
            pageIndex = 1;
            requestAttentionList();
        });
        adapter = new AttentionListAdapter(attentionList);
        adapter.setOnItemClickListener((a, view, position) ->
                NewUserInfoActivity.Companion.start(this, attentionList.get(position).getUid()));
        adapter.setOnItemChildClickListener((a, view, position) -> confirmUnfollow(attentionList.get(position)));
        // Load-more asks for the next page. If that answer fails, pageIndex steps back again.
        adapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            requestAttentionList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        showDefaultStatus();
        requestAttentionList();
    }

    private void requestAttentionList() {
        // This always asks for the current account's list. The result arrives later as
        // onGetAttentionList or onGetAttentionListFail.
        CoreManager.getCore(AttentionCore.class).getAttentionList(CoreManager.getCore(IAccountCore.class).getCurrentUid(), pageIndex, PAGE_SIZE);
    }

    private void confirmUnfollow(AttentionInfo info) {
        getLoadingDialog().showOkCancelDialog(getString(R.string.cancel_attention_confirm, info.getNick()), true, new CommonDialog.ConfirmListener() {
            @Override
            public void onOk() {
                // Nothing changes on screen here. The outcome arrives as onCanceledPraise or
                // onCanceledPraiseFaith.
                CoreManager.getCore(IPraiseCore.class).cancelPraise(info.getUid());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        // Restarts from page 1 and shows the default status while the request runs.
        return view -> {
            pageIndex = 1;
            showDefaultStatus();
            requestAttentionList();
        };
    }

    @CoreEvent(coreClientClass = AttentionCoreClient.class)
    public void onGetAttentionList(List<AttentionInfo> list, int pageIndex) {
        this.pageIndex = pageIndex;
        swipeRefresh.setRefreshing(false);
        // Page 1 replaces everything. Load-more stays on only when the page came back full: 20
        // rows enable it, while 15 rows mean there is no further page.
        if (pageIndex == 1) {
            attentionList.clear();
            // An empty first page clears the rows and shows the no-attention message instead of
            // the list.
            if (ListUtil.isEmpty(list)) {
                adapter.setNewData(attentionList);
                showStatusMessage(getString(R.string.no_attention_text));
                return;
            }
            removeStatusFragment();
            attentionList.addAll(list);
            adapter.setNewData(attentionList);
            adapter.setEnableLoadMore(list.size() >= PAGE_SIZE);
        } else if (ListUtil.isEmpty(list)) {
            // An empty later page ends loading, and with true the end footer is hidden.
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
            // Rows are appended into attentionList through the adapter, which keeps positions in
            // step for the click handlers.
            adapter.addData(list);
        }
    }

    @CoreEvent(coreClientClass = AttentionCoreClient.class)
    public void onGetAttentionListFail(String error, int pageIndex) {
        this.pageIndex = pageIndex;
        // A failed first page stops the refresh spinner and shows the status view with an action
        // instead of rows.
        if (pageIndex == 1) {
            swipeRefresh.setRefreshing(false);
            showStatusWithAction();
        } else {
            // Step back so the next load-more requests the failed page again.
            this.pageIndex = pageIndex - 1;
            // Example: page 3 fails, so pageIndex becomes 2, and the next load-more increments it
            // back to 3.
            adapter.loadMoreFail();
            showToastText(error);
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long uid) {
        toast(getString(R.string.cancel_attention_success));
        // Only the first row with that uid is removed. If no row matches, the list stays as it is,
        // but the success toast still shows.
        for (int i = 0; i < attentionList.size(); i++) {
            if (attentionList.get(i).getUid() == uid) {
                adapter.remove(i);
                break;
            }
        }
        // Unfollowing the last row brings back the no-attention message.
        if (attentionList.isEmpty()) {
            showStatusMessage(getString(R.string.no_attention_text));
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraiseFaith(String error) {
        toast(error);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // rootLayout's parent must be a FrameLayout for the cast below. The top margin is set
        // again on every focus change, whether focus is gained or lost.
        super.onWindowFocusChanged(hasFocus);
        // As in the fans and visitors lists, the content sits below the status bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();
        rootLayout.setLayoutParams(layoutParams);
    }
}
