/*
 * Shows a paged list of activity entries for the "type" argument, with pull-to-refresh and
 * load-more, and lets the user follow, edit, open, rank or delete each entry. bindViews wires the
 * refresh callbacks, requests the delete-permission uid list and builds the adapter. onResume
 * resets pageNum to 1 and triggers a refresh, and every load goes through loadList, which replaces
 * the list on page 1 and appends on later pages. Row actions call toggleFollow or deleteLive,
 * whose responses change the adapter's list in place instead of reloading it. Each request sends
 * the current account's uid and ticket from the account core.
 */
package com.pelridor.erban.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.RoomCreateLiveActivity;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.widget.ActRankDialog;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.home.ConductActDetailVo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllActFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RVBindingAdapter<ConductActDetailVo> adapter;
    /**
     * Read from the "type" argument and sent unchanged as the "type" request parameter of
     * loadList; it stays 0 when the argument is absent.
     */
    private int type;
    /**
     * Next page to request. Refresh and onResume set it to 1, and a successful response moves it
     * up by one, so after page 1 loads the next load-more asks for page 2.
     */
    private int pageNum = 1;
    // uids allowed to delete activities
    private List<Long> deleteUids = new ArrayList<>();
    /**
     * Screen width minus 30dp, set in initAdapter. For example, a 1080 px screen at density 3
     * gives 1080 - 90 = 990 px, and rows are then 990 / 1.76 = 562 px tall.
     */
    private int itemWidth;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_act;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        if (arguments != null) {
            type = arguments.getInt("type");
        }
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void setupViews() {
        // While a fling is settling, refresh and load-more are turned off so the moving list
        // cannot start either one. They come back after 1000 ms, or sooner when scrolling goes
        // idle or the user drags again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        refreshLayout.setEnableLoadmore(true);
                        refreshLayout.setEnableRefresh(true);
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_SETTLING: {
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
                    }
                }
            }
        });
    }

    /**
     * Holds the last rank dialog opened from a row, so onDestroy can release it.
     */
    private ActRankDialog rankDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        rankDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from page 1, so changes made on the edit or room
        // screens appear in the list.
        pageNum = 1;
        refreshLayout.autoRefresh();
    }

    @Override
    public void bindViews() {
        refreshLayout = mRootView.findViewById(R.id.smart_refresh);
        recyclerView = mRootView.findViewById(R.id.rv_content);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // A load-more that starts during a refresh is closed at once, so two requests
                // never race over pageNum.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                loadList();
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                // The same guard the other way: a refresh during a load-more is dropped, and
                // pageNum is left unchanged.
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishRefresh();
                    return;
                }
                pageNum = 1;
                loadList();
            }
        });
        // deleteUids is empty until its response arrives, which rebinds the rows.
        loadDeleteUids();
        // The deleteUids callback calls adapter.notifyDataSetChanged, so that callback depends on
        // the adapter being assigned here before the response is delivered.
        initAdapter();
    }

    /**
     * Replaces deleteUids with the server's list only on a successful result. A failed result or a
     * network error keeps the old contents, which are empty the first time, so no delete buttons
     * appear.
     */
    private void loadDeleteUids() {
        Map<String, String> map = RequestParams.getDefaultParams();
        map.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().request(ApiUrls.getDelActUidListUrl(), map, new RxNetClient.ResponseCallback<ServiceResult<List<Long>>>() {
            @Override
            public void onResponse(ServiceResult<List<Long>> result) {
                if (null != result && result.isSuccess()) {
                    deleteUids.clear();
                    deleteUids.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    private void initAdapter() {
        itemWidth = ScreenUtil.getScreenWidth(mContext) - UIUtil.dip2px(mContext, 30.0);
        // Every row binds the item at the given position and reads deleteUids at bind time, so
        // rebinding after the uid list arrives shows or hides the delete buttons.
        adapter = new RVBindingAdapter<ConductActDetailVo>(mContext, 8) {

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, final int position) {
                // Only the height changes: the row keeps its width and takes a height from
                // itemWidth at the fixed 1.76 ratio.
                ViewGroup.LayoutParams layoutParams = holder.itemView.findViewById(R.id.rl_item).getLayoutParams();
                layoutParams.height = (int) (itemWidth / 1.76);
                // The view_bg overlay is shown only for items with state 0 and hidden for every
                // other state.
                if (adapter.getPosition(position).state == 0) {
                    holder.itemView.findViewById(R.id.view_bg).setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.findViewById(R.id.view_bg).setVisibility(View.GONE);
                }
                // This checks the current user and not the item, so the delete button shows on
                // every row or on none.
                if (deleteUids.contains(CoreManager.getCore(IAccountCore.class).getCurrentUid())) {
                    holder.itemView.findViewById(R.id.dtv_del).setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.findViewById(R.id.dtv_del).setVisibility(View.GONE);
                }
                // Deleting asks for confirmation first, then passes the item id and the position
                // bound to this row.
                holder.itemView.findViewById(R.id.dtv_del).setOnClickListener(v -> getDialogManager().showOkCancelDialog(getString(R.string.sure_delete_live), true, new CommonDialog.ConfirmListener() {
                    @Override
                    public void onOk() {
                        deleteLive(adapter.getPosition(position).id, position);
                    }

                    @Override
                    public void onCancel() {

                    }
                }));
                holder.itemView.findViewById(R.id.ll_item).setOnClickListener(v -> openRoom(position, v));
                holder.itemView.findViewById(R.id.dtv_edit).setOnClickListener(v -> editLive(position, v));
                holder.itemView.findViewById(R.id.tv_attention).setOnClickListener(v -> onAttentionClick(position, v));
                holder.itemView.findViewById(R.id.tv_follow).setOnClickListener(v -> onFollowClick(position, v));
            }

            private void onFollowClick(int position, View v) {
                // The follow button always sends action 0, even if the item is already followed.
                toggleFollow(0, adapter.getPosition(position).id, position);
            }

            private void onAttentionClick(int position, View v) {
                // Two cases do something. When isCread() is false and state is 1, a followed item
                // asks for confirmation and then sends action 1, while an unfollowed item sends
                // action 0 at once. When state is 2, a rank dialog opens for the item's id. Every
                // other case does nothing.
                if (!adapter.getPosition(position).isCread() && adapter.getPosition(position).state == 1) {
                    if (adapter.getPosition(position).follow) {
                        getDialogManager().showOkCancelDialog(getString(R.string.sure_cannel_attention), true, new CommonDialog.ConfirmListener() {
                            @Override
                            public void onOk() {
                                toggleFollow(1, adapter.getPosition(position).id, position);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        toggleFollow(0, adapter.getPosition(position).id, position);
                    }
                } else if (adapter.getPosition(position).state == 2) {
                    rankDialog = new ActRankDialog(adapter.getPosition(position).id);
                    rankDialog.show(getChildFragmentManager(), null);
                }
            }

            // Opens the create/edit screen with "type" set to 1 and the whole item serialized as
            // JSON under "detailVo".
            private void editLive(int position, View v) {
                Intent intent = new Intent(context, RoomCreateLiveActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("detailVo", new Gson().toJson(adapter.getPosition(position)));
                startActivity(intent);
            }

            private void openRoom(int position, View v) {
                // An item with isCread() true and state 1 goes to the same edit screen as
                // editLive. Every other item enters the room by its roomUid.
                if (adapter.getPosition(position).isCread() && adapter.getPosition(position).state == 1) {
                    Intent intent = new Intent(context, RoomCreateLiveActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("detailVo", new Gson().toJson(adapter.getPosition(position)));
                    startActivity(intent);
                } else {
                    AVRoomActivity.start(mContext, adapter.getPosition(position).roomUid);
                }
            }


            @Override
            public int getLayoutId() {
                return R.layout.layout_room_live_item;
            }
        };
        recyclerView.setAdapter(adapter);
    }


    /**
     * If the server confirms, the row at the given position is removed locally. A failed result
     * shows the server's message, and a network error is ignored.
     */
    private void deleteLive(int id, int position) {
        Map map = RequestParams.getDefaultParams();
        map.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        map.put("id", id + "");
        RxNetClient.getInstance().request(ApiUrls.getDelSpecialActUrl(), map, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> result) {
                if (result != null && result.isSuccess()) {
                    adapter.remove(position);
                } else if (result != null) {
                    toast(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    /**
     * followAction 0 follows and 1 unfollows, and it is sent as the "type" parameter. On success
     * the local count changes by one instead of reloading, so followNum 5 becomes 6 on follow or 4
     * on unfollow.
     */
    private void toggleFollow(final int followAction, int id, int position) {
        Map map = RequestParams.getDefaultParams();
        map.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        map.put("type", followAction + "");
        map.put("id", id + "");
        RxNetClient.getInstance().post(ApiUrls.getActFollowUrl(), map, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception ex) {
                toast(ex.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> result) {
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    if (followAction == 0) {
                        adapter.getPosition(position).setFollowNum(adapter.getPosition(position).followNum + 1);
                        adapter.getPosition(position).setFollow(true);
                        toast(getString(R.string.attention_success));
                    } else {
                        adapter.getPosition(position).setFollowNum(adapter.getPosition(position).followNum - 1);
                        adapter.getPosition(position).setFollow(false);
                        toast(getString(R.string.cannel_attention));
                    }
                    // Rebinds all rows so the changed count and follow state are drawn.
                    adapter.notifyDataSetChanged();
                } else {
                    // A failed result only shows the server's message, and the item's count and
                    // flag stay as they were.
                    toast(result.getErrorMessage());
                }
            }
        });
    }


    /**
     * Requests the page in pageNum for the current type. The response is handled in two ways: page
     * 1 replaces the list, and any later page appends to it.
     */
    public void loadList() {
        Map map = RequestParams.getDefaultParams();
        map.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        String ticket = CoreManager.getCore(IAccountCore.class).getTicket();
        map.put("pageNum", pageNum + "");
        map.put("ticket", ticket);
        map.put("type", type + "");
        RxNetClient.getInstance().request(ApiUrls.getActSquareUrl(), map, new RxNetClient.ResponseCallback<ServiceResult<List<ConductActDetailVo>>>() {
            @Override
            public void onResponse(ServiceResult<List<ConductActDetailVo>> result) {
                if (null != result && result.isSuccess()) {
                    // Page 1 clears the adapter first. A null data list therefore leaves the list
                    // empty, and the empty view is shown.
                    if (1 == pageNum) {
                        adapter.clear();
                        if (result.getData() != null) {
                            adapter.setDataList(result.getData());
                        }
                        adapter.notifyDataSetChanged();
                        if (null != refreshLayout) {
                            refreshLayout.finishRefresh(0);
                        }
                        // After page 1 loads, pageNum becomes 2, so the next load-more asks for
                        // page 2.
                        pageNum++;
                        if (result.getData() != null && result.getData().size() > 0) {
                            mRootView.findViewById(R.id.dtv_empty).setVisibility(View.GONE);
                        } else {
                            mRootView.findViewById(R.id.dtv_empty).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On later pages, pageNum goes up only when the data is non-null. An empty
                        // list still advances it, while null data leaves it unchanged, so the next
                        // load-more asks for the same page again.
                        if (null != refreshLayout) {
                            refreshLayout.finishLoadmore(0);
                        }
                        if (result.getData() != null && result.getData() != null) {
                            adapter.getmDataList().addAll(result.getData());
                            adapter.notifyDataSetChanged();
                            pageNum++;
                        } else {
                            if (pageNum == 1) {
                                adapter.clear();
                            }
                            if (adapter.getmDataList().size() > 0) {
                                mRootView.findViewById(R.id.dtv_empty).setVisibility(View.GONE);
                            } else {
                                mRootView.findViewById(R.id.dtv_empty).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // An unsuccessful result closes both indicators and leaves pageNum as it was,
                    // so a retry asks for the same page.
                    if (null != refreshLayout) {
                        refreshLayout.finishRefresh(0);
                        refreshLayout.finishLoadmore(0);
                    }
                }
            }

            @Override
            public void onError(Exception ex) {

                // A network error only stops the indicators. pageNum stays unchanged and the list
                // keeps its current contents.
                if (null != refreshLayout) {
                    refreshLayout.finishRefresh(0);
                }
                if (1 != pageNum) {
                    if (null != refreshLayout) {
                        refreshLayout.finishRefresh(0);
                        refreshLayout.finishLoadmore(0);
                    }
                }
            }
        });
    }

}
