/*
 * Shows a paged CP ranking for a type taken from the arguments, loaded through CpRankPresenter
 * with a page number. Swipe-to-refresh goes back to page 1. Load-more raises the page before it
 * requests, and a failure lowers it again, so page always names the last page asked for. Tapping
 * either avatar in a row opens that user's CP home page.
 */
package com.pelridor.erban.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.home.adapter.CpRankAdapter;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.user.CpHomePageActivity;
import com.pelridor.xchat_core.result.CpRankInfo;
import com.pelridor.xchat_core.result.CpRankResult;
import com.pelridor.xchat_core.room.presenter.CpRankPresenter;
import com.pelridor.xchat_core.room.view.ICpRankView;

import java.util.ArrayList;

@CreatePresenter(CpRankPresenter.class)
public class CpRankFragment extends BaseMvpFragment<ICpRankView, CpRankPresenter> implements ICpRankView {
    private RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    private CpRankAdapter adapter;
    /**
     * The page last requested. It goes up before each load-more request and down again if that
     * request fails.
     */
    private int page = 1;
    /**
     * Defaults to 1, but becomes 0 when the arguments exist and have no "type" key.
     */
    private int type = 1;

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        if (arguments != null) {
            type = arguments.getInt("type");
        }
    }

    @Override
    public void bindViews() {
        recyclerView = rootView.findViewById(com.lions.mobile.R.id.recycler_view);
        refreshLayout = rootView.findViewById(com.lions.mobile.R.id.swipe_refresh);
    }

    @Override
    public void setupViews() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadCpRank();
            }
        });
        adapter = new CpRankAdapter(new ArrayList<>());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page goes up before the request, so the success and failure callbacks see
                // the page that was asked for.
                page++;
                loadCpRank();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // A tap on my_head opens uid1, and a tap on any other child view opens uid2. A
                    // uid that does not parse as a long, or a stale position, is caught and
                    // ignored.
                    CpRankInfo info = (CpRankInfo) adapter.getData().get(position);
                    String uid;
                    if (view.getId() == R.id.my_head) {
                        uid = info.getUid1();
                    } else {
                        uid = info.getUid2();
                    }
                    CpHomePageActivity.start(context, Long.parseLong(uid));
                } catch (Exception e) {

                }
            }
        });

        // First load of page 1 when the views are set up.
        loadCpRank();
    }

    public void loadCpRank() {
        getMvpPresenter().reqCpRankList(type, page);
    }

    /**
     * Only changes state. The caller must call loadCpRank afterwards for the new type to be
     * fetched.
     */
    public void resetCpRank(int type) {
        this.type = type;
        this.page = 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cp_rank;
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void reqCpRankDataFail() {
        refreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
        // Rolls back the failed load-more, never going below 1. For example, if page 3 fails, page
        // goes back to 2, and the next load-more asks for page 3 again.
        if (page == 1) {
            page = 1;
        } else {
            page--;
            if (page < 1) {
                page = 1;
            }
        }
    }

    @Override
    public void reqCpRankDataSuccess(CpRankResult cpRankResult) {
        refreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
        // Page 1 replaces the whole list, even with empty data. A later page that comes back empty
        // ends load-more, and any other later page is appended.
        if (page == 1) {
            adapter.setNewData(cpRankResult.getData());
        } else if (ListUtil.isEmpty(cpRankResult.getData())) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(cpRankResult.getData());
        }
    }

    @Override
    public void reqCpCancelFail(String err) {

    }

    @Override
    public void reqCpCancelSuccess() {

    }
}
