/*
 * Pages through a list of mora entries with pull-to-refresh and load-more, and opens the room of a
 * tapped entry. lastId is the paging cursor that all paths share. A refresh resets it to 0,
 * load-more sets it to the id of the last loaded row, and loadData hands it to MoraPresenter,
 * which calls back reqMoraDataSuccess or reqCpMoraDataFail. On success the list is replaced when
 * lastId is 0 and appended to otherwise, and an empty appended page ends paging.
 */
package com.pelridor.erban.home.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lions.mobile.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.home.adapter.MoraAdapter;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.result.MoraInfo;
import com.pelridor.xchat_core.room.presenter.MoraPresenter;
import com.pelridor.xchat_core.room.view.IMoraView;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(MoraPresenter.class)
public class MoraActivity extends BaseMvpActivity<IMoraView, MoraPresenter> implements IMoraView {
    private RecyclerView recyclerView;
    private MoraAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Paging cursor sent with each request: 0 asks for the first page, any other value is the id
     * of the last row already shown.
     */
    private long lastId = 0;

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor before loading makes reqMoraDataSuccess replace the list
                // instead of appending to it.
                lastId = 0;
                loadData();
            }
        });
        adapter = new MoraAdapter(com.pelridor.erban.R.layout.list_item_mora_normal, new ArrayList<MoraInfo>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The last row's id becomes the cursor. For example, with rows whose ids are 30,
                // 29 and 28, the value 28 is sent with the next request.
                lastId = adapter.getData().get(adapter.getData().size() - 1).getId();
                loadData();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's parameter hides the field, so the activity's adapter field is
                // named explicitly to look up the room uid of the tapped row.
                AVRoomActivity.start(MoraActivity.this, MoraActivity.this.adapter.getData().get(position).getRoomUid());
            }
        });
    }

    private void loadData() {
        getMvpPresenter().reqMoraList(lastId);
    }

    @Override
    public void initTitleBar(String title) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setLeftImageResource(com.pelridor.erban.R.drawable.arrow_left);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackButtonClick();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelridor.erban.R.layout.activity_mora);

        initTitleBar(getString(com.pelridor.erban.R.string.hot_mora));
        initViews();
        loadData();
    }

    @Override
    public void reqCpMoraDataFail() {
        // Both result paths stop the refresh spinner and the load-more footer, so neither stays on
        // screen after a failed request.
        swipeRefreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
    }

    @Override
    public void reqMoraDataSuccess(List<MoraInfo> items) {
        swipeRefreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
        // The cursor decides the case. After a refresh lastId is 0, so the page replaces the list.
        // After a load-more with lastId 28, an empty page calls loadMoreEnd(true) and a non-empty
        // page is appended.
        if (lastId == 0) {
            adapter.setNewData(items);
        } else {
            if (ListUtil.isEmpty(items)) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.addData(items);
            }
        }
    }
}
