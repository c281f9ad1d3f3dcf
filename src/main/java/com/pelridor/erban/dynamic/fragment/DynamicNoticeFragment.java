/*
 * Shows a paged list of notices about the user's posts, with pull-to-refresh and load-more both
 * calling loadNotices against the notice endpoint. setType must be called before initViews. Type 2
 * rows render as plain likes with the like and reply icons hidden, while other rows show a reply
 * label and allow liking and replying inline. Refresh and load-more share the page counter:
 * refresh resets it to 1 and each non-empty response advances it. Likes and replies post to their
 * own endpoints, then update the row or show the server message.
 */
package com.pelridor.erban.dynamic.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.dynamic.activity.DynamicDetailsActivity;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.comment.InputTextDialog;
import com.pelridor.xchat_core.user.bean.CommentBean;
import com.pelridor.xchat_core.user.bean.DynamicNoticeBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.List;
import java.util.Map;

public class DynamicNoticeFragment extends BaseFragment {
    /**
     * Drives both pull-to-refresh and load-more; loadNotices finishes both states on every
     * response or error.
     */
    SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Next page to request; while it is 1 the next successful response replaces the list instead
     * of appending to it.
     */
    private int page = 1;
    private RVBindingAdapter<DynamicNoticeBean> adapter;
    /**
     * Notice category from setType, sent as the request's type and checked for 2 when binding
     * rows.
     */
    private int type;
    /**
     * One dialog shared by all rows; each tap on a reply icon resets its hint and send listener,
     * so sending targets the row tapped last.
     */
    private InputTextDialog remarksDialog;

    private void initAdapter() {
        adapter = new RVBindingAdapter<DynamicNoticeBean>(context, 19) {

            @Override
            public int getLayoutId() {
                return R.layout.item_dynamic_notice;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                // Type 2 rows show the fixed like text and hide both the like and the reply icons.
                if (type == 2) {
                    ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(getString(R.string.i_like_you));
                    holder.itemView.findViewById(R.id.iv_like).setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.iv_remarks).setVisibility(View.GONE);
                } else {
                    // associationType -1 hides the reply label, and 1 and 2 show the post or
                    // comment wording; any other value leaves the label as the recycled row had
                    // it.
                    switch (adapter.getPosition(position).getAssociationType()) {
                        case -1:
                            holder.itemView.findViewById(R.id.tv_replay).setVisibility(View.GONE);
                            break;
                        case 1:
                            holder.itemView.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
                            ((TextView) holder.itemView.findViewById(R.id.tv_replay)).setText(getString(R.string.replay_you_dynamic));
                            break;
                        case 2:
                            holder.itemView.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
                            ((TextView) holder.itemView.findViewById(R.id.tv_replay)).setText(getString(R.string.replay_you_comment));
                            break;
                        default:
                            break;
                    }
                }
                holder.itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    intent.putExtra("id", adapter.getPosition(position).getTrendsId());
                    // A commentId of -1 means none, so the association id is passed instead; for
                    // example commentId -1 with associationId 42 sends 42.
                    intent.putExtra("commentId", adapter.getPosition(position).getCommentId() != -1 ? adapter.getPosition(position).getCommentId() : adapter.getPosition(position).getAssociationId());
                    startActivity(intent);
                });
                holder.itemView.findViewById(R.id.iv_remarks).setOnClickListener(view -> {
                    // Recreated here if onDestroy has already cleared it.
                    if (remarksDialog == null) {
                        remarksDialog = new InputTextDialog(context);
                    }
                    remarksDialog.setHintText(getString(R.string.remarks_content, adapter.getPosition(position).getNick()));
                    remarksDialog.setOnSendListener(new InputTextDialog.OnSendListener() {
                        @Override
                        public void onSend(String s) {
                            sendComment(s, adapter.getPosition(position));
                        }
                    });
                    remarksDialog.show();
                });
                holder.itemView.findViewById(R.id.civ_avatar).setOnClickListener(view -> {
                    NewUserInfoActivity.Companion.start(context, adapter.getPosition(position).getUid());
                });
                holder.itemView.findViewById(R.id.iv_like).setOnClickListener(view -> {
                    toggleLike(position, adapter.getPosition(position));
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Example: page 1 returning 20 rows replaces the list and sets page to 2, and a later
     * load-more sends pageNum 2 and appends. An empty response leaves page unchanged, so the next
     * load-more asks for the same page, and an empty refresh keeps the old rows on screen.
     */
    private void loadNotices(int type) {
        Map<String, String> map = RequestParams.getDefaultParams();
        map.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        map.put("type", type + "");
        map.put("pageNum", page + "");
        RxNetClient.getInstance().getRequest(ApiUrls.getTrendsNoticeHomeUrl(), map, new RxNetClient.ResponseCallback<ServiceResult<List<DynamicNoticeBean>>>() {

            @Override
            public void onError(Exception error) {
                // Finishing both states ends whichever gesture started this request.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                showToast(error.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<DynamicNoticeBean>> response) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                if (response.isSuccess()) {
                    if (page == 1) {
                        if (response.getData().size() > 0) {
                            adapter.setDataList(response.getData());
                            page += 1;
                        }
                    } else {
                        if (response.getData().size() > 0) {
                            adapter.addAll(response.getData());
                            page += 1;
                        }
                    }
                } else {
                    showToast(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Sends likeType 0 when the item is already liked and 1 otherwise, with the association id as
     * commentId. The local flag flips only after the server reports success, and the row at the
     * position captured at bind time is then replaced.
     */
    private void toggleLike(final int position, final DynamicNoticeBean item) {
        Map<String, String> map = RequestParams.getDefaultParams();
        map.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        map.put("commentId", "" + item.getAssociationId());
        map.put("likeType", item.isLike() ? "0" : "1");
        map.put("type", "2");
        map.put("trendsId", "" + item.getTrendsId());
        RxNetClient.getInstance().postRequest(ApiUrls.getTrendsLikeUrl(), map, new RxNetClient.ResponseCallback<ServiceResult<String>>() {

            @Override
            public void onError(Exception error) {
                ToastUtils.showText(error.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                // A null response is ignored without any message.
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    item.setLike(!item.isLike());
                    adapter.set(position, item);
                } else {
                    ToastUtils.showText(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Targets the same id as the row click: the comment id, or the association id when the comment
     * id is -1. The interaction fields are sent only for a nonzero uid, and the content only when
     * it is non-empty.
     */
    private void sendComment(String content, DynamicNoticeBean item) {
        Map<String, String> map = RequestParams.getDefaultParams();
        map.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        map.put("commentId", "" + (item.getCommentId() != -1 ? item.getCommentId() : item.getAssociationId()));
        map.put("content", content);
        map.put("trendsId", item.getTrendsId() + "");
        map.put("type", "2");
        if (item.getUid() != 0) {
            map.put("interactionUid", item.getUid() + "");
            if (!TextUtils.isEmpty(item.getContent())) {
                map.put("interactionContent", item.getContent());
            }
        }
        RxNetClient.getInstance().postRequest(ApiUrls.getTrendsCommentUrl(), map, new RxNetClient.ResponseCallback<ServiceResult<CommentBean>>() {
            @Override
            public void onError(Exception error) {
                showToast(error.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<CommentBean> response) {
                // The list is not reloaded; only the server message is shown, on success or
                // failure.
                if (response.isSuccess()) {
                    showToast(response.getMessage());
                } else {
                    showToast(response.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and dropped with the fragment; a later tap on a reply icon would
        // create a new one.
        if (remarksDialog != null) {
            remarksDialog.dismiss();
            remarksDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_content);
        refreshLayout = rootView.findViewById(R.id.srl_refresh);
        remarksDialog = new InputTextDialog(context);
        loadNotices(type);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more is refused while a refresh runs, and refresh while a load-more runs,
                // so only one request at a time changes the shared page counter.
                if (DynamicNoticeFragment.this.refreshLayout.isRefreshing()) {
                    DynamicNoticeFragment.this.refreshLayout.finishLoadmore();
                    return;
                }
                loadNotices(type);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (DynamicNoticeFragment.this.refreshLayout.isLoading()) {
                    DynamicNoticeFragment.this.refreshLayout.finishRefresh();
                    return;
                }
                // Reset so that the response replaces the list instead of appending.
                page = 1;
                loadNotices(type);
            }
        });
        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Idle and dragging re-enable both gestures at once, ending the settling pause
                    // without waiting for its timer.
                    case androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE:
                        refreshLayout.setEnableLoadmore(true);
                        refreshLayout.setEnableRefresh(true);
                        break;
                    case androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING:
                        refreshLayout.setEnableLoadmore(true);
                        refreshLayout.setEnableRefresh(true);
                        break;
                    case androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_SETTLING:
                        // Pause refresh and load-more while the list settles, re-enable after a second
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
        });
        initAdapter();
    }

    /**
     * Must be called before initViews, which sends the first request with this value.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dynamic_notice;
    }
}
