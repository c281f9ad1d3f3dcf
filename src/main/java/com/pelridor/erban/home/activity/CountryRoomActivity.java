/*
 * Lists the rooms of one country, passed as a CountryInfo extra under "key", in pages of 20.
 * loadData asks IHomeCore for the current page, and the results arrive asynchronously through the
 * @CoreEvent callbacks, which report the page they answer. Page 1 replaces the list and later
 * pages append to it. Pull-to-refresh resets to page 1, and load-more requests the next page.
 * Tapping a row opens that room's AVRoomActivity by uid.
 */
package com.pelridor.erban.home.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lions.mobile.R;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.home.CountryInfo;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.IHomeCore;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryRoomActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener {

  CountryInfo countryInfo;
  private SwipeRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private List<HomeRoom> roomList;
  private BaseAdapter<HomeRoom> adapter;
  /**
   * This is the next page to request. It starts at 1 and is reset to 1 on refresh.
   */
  private int pageIndex = 1;

  private void setPageIndex(int pageIndex) {
    this.pageIndex = pageIndex;
  }

  private int getPageIndex() {
    return pageIndex;
  }

  private final int pageSize = 20;

  private void loadData() {
    // This depends on countryInfo, which onCreate sets only when the extra is present.
    CoreManager.getCore(IHomeCore.class).getCountryRoom(countryInfo.getCountry(), getPageIndex(), pageSize);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.pelridor.erban.R.layout.activity_country_room);
    CountryInfo info = getIntent().getParcelableExtra("key");
    // Without the extra, the views, the first load and the analytics event are all skipped.
    if (info != null) {
      countryInfo = info;
      setupTitleBar(info.getCountryName());
      initViews();
      loadData();

      Map<String, String> map = new HashMap<>();
      map.put("country", info.getCountry());
      map.put("countryName", info.getCountryName());
      AnalyticsUtils.logEventWithParams(this, "click_country_room", map);
    }
  }

  private void initViews() {
    recyclerView = findViewById(R.id.recycler_view);
    refreshLayout = findViewById(R.id.swipe_refresh);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    int margin = getResources().getDimensionPixelOffset(com.pelridor.erban.R.dimen.base_margin_left);
    SpacingDecoration spacingDecoration = new SpacingDecoration(margin, margin, true);
    recyclerView.addItemDecoration(spacingDecoration);
    refreshLayout.setOnRefreshListener(this);
    adapter =
        new BaseAdapter<>(com.pelridor.erban.R.layout.list_item_home_hot_normal_new, 14);
    adapter.setOnLoadMoreListener(this, recyclerView);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(this);
  }

  @CoreEvent(coreClientClass = IHomeCoreClient.class)
  public void onGetCountryRoom(List<HomeRoom> list, int pageIndex) {
    // The page the response belongs to is adopted before branching on whether it is the first
    // page.
    setPageIndex(pageIndex);
    if (!ListUtil.isEmpty(list)) {
      // On page 1 the list is replaced. For example, 12 rooms is fewer than 20, so load-more is
      // turned off.
      if (getPageIndex() == 1) {
        refreshLayout.setRefreshing(false);
        // 数据为空显示空状态,有数据移除空状态
        removeStatusFragment();
        if (!ListUtil.isEmpty(roomList)) {
          roomList.clear();
        }
        // roomList becomes the new first page, and onItemClick indexes into it by position.
        roomList = list;
        adapter.setNewData(list);
        if (list.size() < pageSize) {
          adapter.setEnableLoadMore(false);
        }
      } else {
        adapter.addData(list);
        adapter.loadMoreComplete();
      }
      adapter.notifyDataSetChanged();
      // After a non-empty page the index moves forward. For example, a page 1 response sets 1 and
      // then 2, so the next loadData asks for page 2.
      this.pageIndex++;
    } else if (getPageIndex() == 1) {
      refreshLayout.setRefreshing(false);
      showEmptyStatus();
    } else {
      adapter.loadMoreEnd(true);
    }
  }

  @CoreEvent(coreClientClass = IHomeCoreClient.class)
  public void onGetCountryRoomFail(String error, int pageIndex) {
    // A failure on page 1 shows the retry status, while a failure on a later page marks load-more
    // as failed and toasts the error.
    setPageIndex(pageIndex);
    if (getPageIndex() == 1) {
      refreshLayout.setRefreshing(false);
      showStatusWithAction();
    } else {
      adapter.loadMoreFail();
      showToastText(error);
    }
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Clicks are ignored until a first page has arrived.
    if (ListUtil.isEmpty(roomList)) {
      return;
    }

    HomeRoom room = roomList.get(position);
    if (room == null) {
      return;
    }

    AVRoomActivity.start(this, room.getUid());
  }

  @Override
  public void onLoadMoreRequested() {
    // While the index is still 1, no first page has been received, so load-more is ignored.
    if (getPageIndex() == 1) {
      return;
    }
    if (NetworkUtil.isNetAvailable(this)) {
      // The next page is requested only if at least one full page has been loaded and the network
      // is up. Otherwise load-more is switched off or ended.
      if (roomList != null && roomList.size() >= pageSize) {
        APPLog.i("liao", "加载更多加载数据");
        loadData();
      } else {
        adapter.setEnableLoadMore(false);
      }
    } else {
      adapter.loadMoreEnd(true);
    }
  }

  @Override
  public void onRefresh() {
    // Refresh re-enables load-more, which a short page may have disabled, and restarts from page
    // 1.
    adapter.setEnableLoadMore(true);
    setPageIndex(1);
    loadData();
  }
}
