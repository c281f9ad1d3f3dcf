/*
 * Shows a paged list of the current room's activities, each row wired for delete, edit, follow and
 * rank actions. Pages come from a GET carrying uid, ticket, optional roomUid and pageNum. The
 * shared pageNum field ties refresh, load-more and onResume together: refresh and onResume reset
 * it to 1 so the reply replaces the list, and load-more appends the next page. onCreate fetches
 * the uids allowed to delete and builds the views. onResume triggers the first and every later
 * reload through autoRefresh. Follow and delete replies edit the adapter's in-memory list directly
 * instead of reloading it.
 */
package com.pelridor.erban.avroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.widget.ActRankDialog;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.home.ConductActDetailVo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomLiveActivity extends BaseActivity {

    private View layoutTitle;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request. It starts at 1 and goes back to 1 on refresh and onResume. It is
     * incremented only after a non-empty page arrives, so an empty or failed load asks for the
     * same page next time.
     */
    private int pageNum = 1;

    private RVBindingAdapter<ConductActDetailVo> adapter;
    /**
     * Screen width minus 30dp. Each row's height is derived from it when the row is bound.
     */
    private int contentWidth;
    /**
     * Holds the last rank dialog opened from a row in state 2. It is cleared in onDestroy.
     */
    private ActRankDialog rankDialog;

    // uids allowed to delete live events
    private List<Long> adminUids = new ArrayList<>();


    private void loadLiveList() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // Without room info the request carries no roomUid at all.
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            params.put("roomUid", String.valueOf(AvRoomDataManager.get().mServiceRoominfo.getUid()));
        }
        params.put("pageNum", "" + pageNum);
        RxNetClient.getInstance().doGet(ApiUrls.getRoomLiveListUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<ConductActDetailVo>>>() {
            @Override
            public void onResponse(ServiceResult<List<ConductActDetailVo>> result) {
                // A null or unsuccessful result leaves the list and pageNum untouched.
                if (result == null || !result.isSuccess()) return;
                if (result.getData().size() > 0) {
                    // Page 1 replaces the whole list, and later pages append to it. Example: page
                    // 1 returns 10 rows, giving a list of 10 and pageNum 2; page 2 then returns 5,
                    // giving 15 rows and pageNum 3.
                    if (pageNum == 1) {
                        adapter.setDataList(result.getData());
                        pageNum++;
                    } else {
                        adapter.getmDataList().addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        pageNum++;
                    }
                    findViewById(R.id.dtv_empty).setVisibility(View.GONE);
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                } else {
                    // An empty first page clears the old rows, so a refresh that finds nothing
                    // shows the empty view. An empty later page keeps the existing rows and does
                    // not advance pageNum.
                    if (pageNum == 1) {
                        adapter.clear();
                    }
                    if (adapter.getmDataList().size() == 0) {
                        findViewById(R.id.dtv_empty).setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Exception error) {
                // On failure only the pull indicators stop; data and pageNum stay as they were.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Must run after setContentView because it looks views up. The adapter is created before the
     * listeners are attached, since those listeners use it.
     */
    private void initViews() {
        layoutTitle = findViewById(R.id.layout_title);
        recyclerView = findViewById(R.id.rv_content);
        refreshLayout = findViewById(R.id.srl_refresh);
        initAdapter();

        ((TextView) layoutTitle.findViewById(com.lions.mobile.R.id.tv_title)).setText(getString(R.string.room_act));
        layoutTitle.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        // The create button is shown only to the room owner or an admin, and this is checked once
        // when the views are built.
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            layoutTitle.findViewById(R.id.tv_create).setVisibility(View.VISIBLE);
        } else {
            layoutTitle.findViewById(R.id.tv_create).setVisibility(View.GONE);
        }

        layoutTitle.findViewById(R.id.tv_create).setOnClickListener(this::onCreateClick);

        // Refresh and load-more are kept from overlapping: a load-more started during a refresh is
        // closed at once, and a refresh started during a load-more is closed at once.
        refreshLayout.setOnRefreshListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (RoomLiveActivity.this.refreshLayout.isRefreshing()) {
                    RoomLiveActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                loadLiveList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (RoomLiveActivity.this.refreshLayout.isLoading()) {
                    RoomLiveActivity.this.refreshLayout.finishRefresh();
                    return;
                }
                // Resetting the page before loading makes the reply replace the list rather than
                // append to it.
                pageNum = 1;
                loadLiveList();
            }
        });

        // pull gestures are disabled for a moment while the list is flung
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // Dragging or idle re-enables both gestures at once. Each SETTLING state posts its
                // own re-enable after 1000 ms, whether or not scrolling has stopped by then.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_IDLE:
                        refreshLayout.setEnableLoadmore(true);
                        refreshLayout.setEnableRefresh(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        refreshLayout.setEnableLoadmore(false);
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setEnableLoadmore(true);
                                refreshLayout.setEnableRefresh(true);
                            }
                        }, 1000);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void onBackClick(View view) {
        finish();
    }

    private void onCreateClick(View view) {
        startActivity(new Intent(this, RoomCreateLiveActivity.class));
    }

    private void initAdapter() {
        // Example: on a 1080 px screen at 3x density, 30dp is about 90 px, so contentWidth is
        // about 990 and each row becomes 990 / 1.76 = 562 px tall.
        contentWidth = ScreenUtil.getScreenWidth(this) - UIUtil.dip2px(this, 30.0);
        // 8 is the data binding variable id of the item
        adapter = new RVBindingAdapter<ConductActDetailVo>(this, 8) {
            @Override
            public int getLayoutId() {
                return R.layout.layout_room_live_item;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                // The height is reset on every bind, so recycled views always get the same aspect
                // ratio.
                holder.itemView.findViewById(R.id.rl_item).getLayoutParams().height = (int) (contentWidth / 1.76);
                // Visibility follows adminUids at bind time; loadAdminUids rebinds the rows.
                if (adminUids.contains(CoreManager.getCore(IAccountCore.class).getCurrentUid())) {
                    holder.itemView.findViewById(R.id.dtv_del).setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.findViewById(R.id.dtv_del).setVisibility(View.GONE);
                }
                // Deletion asks for confirmation first. The id is read from the bind-time
                // position, and deleteLive later finds the row again by that id.
                holder.itemView.findViewById(R.id.dtv_del).setOnClickListener(view -> {
                    getLoadingDialog().showOkCancelDialog(getString(R.string.sure_delete_live), true, new CommonDialog.ConfirmListener() {
                        @Override
                        public void onOk() {
                            deleteLive(adapter.getPosition(position).id, position);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                });
                holder.itemView.findViewById(R.id.dtv_edit).setOnClickListener(view -> {
                    Intent intent = new Intent(RoomLiveActivity.this, RoomCreateLiveActivity.class);
                    // Opens RoomCreateLiveActivity with type 1 and the row serialized to JSON by
                    // Gson.
                    intent.putExtra("type", 1);
                    intent.putExtra("detailVo", new Gson().toJson(adapter.getPosition(position)));
                    startActivity(intent);
                });
                holder.itemView.findViewById(R.id.ll_item).setOnClickListener(view -> {
                    // Tapping the row opens the same screen, but only when isCread() is true and
                    // state is 1; in every other case the tap does nothing.
                    if (adapter.getPosition(position).isCread() && adapter.getPosition(position).state == 1) {
                        Intent intent = new Intent(context, RoomCreateLiveActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("detailVo", new Gson().toJson(adapter.getPosition(position)));
                        startActivity(intent);
                    }
                });
                holder.itemView.findViewById(R.id.tv_attention).setOnClickListener(view -> {
                    // For a row where isCread() is false and state is 1, this button toggles
                    // follow: unfollowing needs confirmation, following does not. In state 2 it
                    // opens the rank dialog for the row's id. Any other state does nothing.
                    if (!adapter.getPosition(position).isCread() && adapter.getPosition(position).state == 1) {
                        if (adapter.getPosition(position).follow) {
                            getLoadingDialog().showOkCancelDialog(getString(R.string.sure_cannel_attention), true, new CommonDialog.ConfirmListener() {
                                @Override
                                public void onOk() {
                                    changeFollow(1, adapter.getPosition(position).id, position);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else {
                            changeFollow(0, adapter.getPosition(position).id, position);
                        }
                    } else if (adapter.getPosition(position).state == 2) {
                        rankDialog = new ActRankDialog(adapter.getPosition(position).id);
                        rankDialog.show(getSupportFragmentManager(), null);
                    }
                });
                // This button always sends a follow (type 0), whatever the row's state or current
                // follow flag.
                holder.itemView.findViewById(R.id.tv_follow).setOnClickListener(view -> changeFollow(0, adapter.getPosition(position).id, position));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    // type 0 follows, type 1 unfollows
    private void changeFollow(int type, int id, int position) {
        // The item is captured before the request, so the reply updates the object that was at
        // this position at click time.
        ConductActDetailVo item = adapter.getPosition(position);
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("type", type + "");
        params.put("id", id + "");
        RxNetClient.getInstance().doPost(ApiUrls.getFollowLiveUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> result) {
                if (result == null) return;
                if (result.isSuccess()) {
                    if (type == 0) {
                        // The count is adjusted locally instead of reloading; for example,
                        // followNum 4 becomes 5 on follow and 3 on unfollow.
                        item.setFollowNum(item.followNum + 1);
                        item.setFollow(true);
                        showToastText(getString(R.string.attention_success));
                    } else {
                        item.setFollowNum(item.followNum - 1);
                        item.setFollow(false);
                        showToastText(getString(R.string.cannel_attention));
                    }
                    // Broadcasts onFollowLive with the item id and type to the registered
                    // IPraiseClient clients.
                    CoreManager.notifyClients(IPraiseClient.class, "onFollowLive", item.getId(), type);
                    adapter.notifyDataSetChanged();
                } else {
                    showToastText(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception error) {
                showToastText(error.getMessage());
            }
        });
    }

    private void deleteLive(int id, int position) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("id", id + "");
        RxNetClient.getInstance().doGet(ApiUrls.getDeleteLiveUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> result) {
                if (result == null) return;
                if (result.isSuccess()) {
                    List<ConductActDetailVo> rows = adapter.getmDataList();
                    // The row is removed by matching its id rather than by position, which stays
                    // correct if the list changed while the request was running. Only the first
                    // match is removed.
                    for (int i = 0; i < rows.size(); i++) {
                        if (rows.get(i).id == id) {
                            adapter.remove(i);
                            break;
                        }
                    }
                } else {
                    showToastText(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    private void loadAdminUids() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().doGet(ApiUrls.getLiveAdminUidsUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<Long>>>() {
            @Override
            public void onResponse(ServiceResult<List<Long>> result) {
                if (result == null || !result.isSuccess()) return;
                // The list is replaced, not merged, before every row is rebound.
                adminUids.clear();
                adminUids.addAll(result.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list data is not loaded here; onResume starts the first load.
        setContentView(R.layout.activity_room_live);
        applyStatusBarMarginFrame(findViewById(com.lions.mobile.R.id.rl_title));
        loadAdminUids();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rankDialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return to this screen, for example back from the create
        // screen, so the list is rebuilt from page 1.
        pageNum = 1;
        refreshLayout.autoRefresh();
    }
}
