/*
 * Shows one comment in a bottom sheet above a paged list of replies to it, and lets the user
 * reply, like, report or delete replies. setData must run before the view is created, because
 * initView reads the comment, userId and blocked uids it stores. onCreateView inflates the layout
 * and calls initView, which binds the header comment, builds the list adapter and loads the first
 * page. Later pages arrive through the refresh layout's load-more callback. pageNum and tabId are
 * shared by the tab switches, load-more and loadComments. The input and report dialogs live in
 * fields and are released in dismiss and onDestroyView.
 */
package com.pelridor.erban.comment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.databinding.AbstractCommentBinding;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.user.bean.CommentBean;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.util.TimeUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommentDialogFragment extends BottomSheetDialogFragment {
    /**
     * Set in initView, and every network callback writes through it, so it must exist before any
     * request is sent.
     */
    private AbstractCommentBinding binding;
    /**
     * The comment being replied to, shown in the header; its id is sent as commentId by
     * loadComments and sendComment, so setData must supply it.
     */
    private CommentBean comment;
    /**
     * Post id sent with every request; it stays 0 until setData runs.
     */
    private int trendsId = 0;
    private RVBindingAdapter<CommentBean> adapter;
    /**
     * One shared input dialog; each opening resets its hint and send listener, so a send goes to
     * whichever target opened it last.
     */
    private InputTextDialog inputDialog;
    /**
     * Created anew on each long press and reused by showReportDialog, which relies on it already
     * being set.
     */
    private CommonDialog reportDialog;
    /**
     * Uids whose replies are dropped from each loaded page; set by setData and read without a null
     * check.
     */
    private List<Long> blockedUserIds;

    /**
     * Next page to request: it starts at 1, advances only after a page that had items, and is
     * reset to 1 by the tab switches.
     */
    private int pageNum = 1;
    private int tabId = 1; //1=按热度，2=按时间
    /**
     * Compared with each comment's uid to show the author badge, and with the current user to pick
     * the long-press menu type.
     */
    private long userId;

    /**
     * Builds the reply list adapter; every handler in setPresenter looks its row up with
     * adapter.getPosition(position) at the moment it fires.
     */
    private void initAdapter() {
        // 6 为列表项布局中的数据绑定变量 id
        adapter = new RVBindingAdapter<CommentBean>(binding.rvComment.getContext(), 6) {
            @Override
            public void setPresenter(BaseBindingViewHolder<?> baseBindingViewHolder, int position) {

                // A row gets the author tag only when its writer's uid equals userId.
                if (userId == adapter.getPosition(position).getUid()) {
                    baseBindingViewHolder.itemView.findViewById(R.id.stv_author).setVisibility(View.VISIBLE);
                } else {
                    baseBindingViewHolder.itemView.findViewById(R.id.stv_author).setVisibility(View.GONE);
                }

                // When no region info is found, the raw country field is used instead, so the line
                // always reads country plus formatted creation time.
                CountryRegionInfo countryRegionInfo = CountryUtils.getCountryOrDefault(context, adapter.getPosition(position).getCountry(), adapter.getPosition(position).getUid());
                if (countryRegionInfo != null) {
                    ((TextView) baseBindingViewHolder.itemView.findViewById(R.id.tv_country_time)).setText(countryRegionInfo.getNameNew() + " " + TimeUtils.formatMessageTime(adapter.getPosition(position).getCreTime()));
                } else {
                    ((TextView) baseBindingViewHolder.itemView.findViewById(R.id.tv_country_time)).setText(adapter.getPosition(position).getCountry() + " " + TimeUtils.formatMessageTime(adapter.getPosition(position).getCreTime()));
                }

                baseBindingViewHolder.itemView.setOnClickListener((v) -> {//点击回复弹出输入框回复对应评论
                    // The shared dialog is created lazily here if it was cleared, then pointed at
                    // this row.
                    if (inputDialog == null) inputDialog = new InputTextDialog(context);
                    inputDialog.setHintText(getString(R.string.remarks_content, adapter.getPosition(position).nick));
                    inputDialog.setOnSendListener(new InputTextDialog.OnSendListener() {
                        @Override
                        public void onSend(String content) {
                            // Replying to a row sends its uid (cast to int) as interactionUid and
                            // its text as interactionContent, under the same header commentId.
                            sendComment(content, (int) adapter.getPosition(position).getUid(), adapter.getPosition(position).getContent());
                        }
                    });
                    inputDialog.show();
                });
                baseBindingViewHolder.itemView.setOnLongClickListener(v -> {
                    int type;
                    // Menu type 5 is used when the current user is neither userId nor this row's
                    // writer; otherwise the menu type is 4.
                    if (userId != CoreManager.getCore(IAccountCore.class).getCurrentUid() && adapter.getPosition(position).getUid() != CoreManager.getCore(IAccountCore.class).getCurrentUid()) {//既不是动态作者也不是评论者本人
                        type = 5;
                    } else {
                        type = 4;
                    }

                    reportDialog = new CommonDialog(getContext());
                    reportDialog.showMenu(type, null, false, true, false, false, new CommonDialog.MenuActionListener() {
                        @Override
                        public void onReport() {
                            // Reports this row's comment id with report type 2.
                            showReportDialog(adapter.getPosition(position).getId(), 2);
                        }

                        @Override
                        public void onToggle(boolean enabled) {

                        }

                        @Override
                        public void onSelect(int which) {

                        }

                        @Override
                        public void onDelete() {

                            // The server delete comes first; the row leaves the local list only
                            // after a successful response.
                            Map<String, String> params = RequestParams.create();
                            params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
                            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
                            params.put("trendsId", "" + trendsId);
                            params.put("commentId", "" + adapter.getPosition(position).getId());
                            RxNetClient.getInstance().post(ApiUrls.getDeleteCommentUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                                @Override
                                public void onError(Exception exception) {
                                    ToastUtils.show(exception.getMessage());
                                }

                                @Override
                                public void onResponse(ServiceResult<String> stringServiceResult) {
                                    if (stringServiceResult.isSuccess()) {
                                        // Removes by item rather than by index, then redraws the
                                        // whole list.
                                        adapter.remove(adapter.getPosition(position));
                                        adapter.notifyDataSetChanged();
                                        ToastUtils.showRes(R.string.del_success);
                                    } else {
                                        ToastUtils.show(stringServiceResult.getErrorMessage());
                                    }
                                }
                            });
                        }

                    });
                    return true;
                });

                baseBindingViewHolder.itemView.findViewById(R.id.civ_avatar).setOnClickListener((v) -> {
                    NewUserInfoActivity.Companion.start(context, adapter.getPosition(position).getUid());
                });

                baseBindingViewHolder.itemView.findViewById(R.id.dtv_like).setOnClickListener((v) -> {
                    // Sends the opposite of the row's current state: likeType 0 when it is already
                    // liked, 1 otherwise.
                    sendLikeRequest(position, 2, adapter.getPosition(position).getId(), adapter.getPosition(position).isLike() ? 0 : 1);
                });

            }

            @Override
            public int getLayoutId() {
                return R.layout.item_dynamic_comment;
            }
        };
        binding.rvComment.setAdapter(adapter);
    }

    /**
     * A position of -1 targets the header comment instead of a list row. Type 2 marks a comment
     * like, the only case in which commentId is sent.
     */
    private void sendLikeRequest(int position, int type, int commentId, int likeType) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
//commentId	评论id 帖子点赞的时候不填
        if (type == 2) {
            params.put("commentId", commentId + "");
        }

//        likeType：1：点赞 0：取消点赞
        params.put("likeType", likeType + "");
//type	2：点赞评论
        params.put("type", type + "");
        params.put("trendsId", trendsId + "");
        RxNetClient.getInstance().post(ApiUrls.getLikeUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception exception) {
                ToastUtils.show(exception.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> stringServiceResult) {
                // A null result is ignored.
                if (stringServiceResult == null) return;
                if (stringServiceResult.isSuccess()) {
                    // Local state flips only after the server accepts. Unliking is floored at
                    // zero, so a count of 0 stays 0 instead of going to -1.
                    if (position >= 0) {
                        if (adapter.getPosition(position).isLike()) {
                            adapter.getPosition(position).setLike(false);
                            adapter.getPosition(position).setLikeNum(Math.max(adapter.getPosition(position).getLikeNum() - 1, 0));
                        } else {
                            adapter.getPosition(position).setLike(true);
                            adapter.getPosition(position).setLikeNum(adapter.getPosition(position).getLikeNum() + 1); // 递增并更新
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        if (comment.isLike()) {
                            comment.setLike(false);
                            comment.setLikeNum(Math.max(comment.getLikeNum() - 1, 0));
                        } else {
                            comment.setLike(true);
                            comment.setLikeNum(comment.getLikeNum() + 1); // 递增并更新
                        }
                        // Rebinding the header lets its data-bound views pick up the changed flag
                        // and count.
                        binding.setComment(comment);
                    }

                } else {
                    ToastUtils.show(stringServiceResult.getErrorMessage());
                }
            }
        });
    }

    /**
     * Binds the header comment, then wires the reply list, paging, tab switches, input bar and
     * header actions; it reads the comment field, so setData must have run.
     */
    private void initView(View view) {

        // The binding must exist before initAdapter, which reads binding.rvComment.
        binding = DataBindingUtil.bind(view);
        binding.setComment(comment);

        // Applies the same country-and-time fallback as the list rows to the header.
        CountryRegionInfo countryRegionInfo = CountryUtils.getCountryOrDefault(getContext(), comment.getCountry(), comment.getUid());
        if (countryRegionInfo != null) {
            binding.tvCountryTime.setText(countryRegionInfo.getNameNew() + " " + TimeUtils.formatMessageTime(comment.getCreTime()));
        } else {
            binding.tvCountryTime.setText(comment.getCountry() + " " + TimeUtils.formatMessageTime(comment.getCreTime()));
        }

        // The header author badge follows the same uid rule as the rows.
        if (userId == comment.getUid()) {
            binding.stvBigAuthor.setVisibility(View.VISIBLE);
        } else {
            binding.stvBigAuthor.setVisibility(View.GONE);
        }
        // Created here so the header input and row replies share one dialog.
        inputDialog = new InputTextDialog(getContext());
        initAdapter();
        // Loads page pageNum, which is 1 on first open, in the current tab's order.
        loadComments(tabId);
        binding.srlRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadComments(tabId);
            }
        });
        // Pull-to-refresh is off, so only load-more at the bottom fetches data.
        binding.srlRefresh.setEnableRefresh(false);
        binding.rvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load-more is switched off while a fling settles. It comes back on 1000 ms later,
                // or as soon as the list goes idle or is dragged again.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        binding.srlRefresh.setEnableLoadmore(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        binding.srlRefresh.setEnableLoadmore(false);
                        // 延迟一定时间后再启用加载更多
                        binding.srlRefresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.srlRefresh.setEnableLoadmore(true);
                            }
                        }, 1000);
                        break;
                }
            }
        });

        binding.tvNew.setOnClickListener((v) -> {
            binding.tvNew.setTextColor(getResources().getColor(R.color.color_8F3AFF));
            binding.tvHot.setTextColor(getResources().getColor(R.color.color_8C8995));
            // Switching tab resets to page 1 so the next response replaces the list instead of
            // being appended to it.
            tabId = 2;
            pageNum = 1;
            loadComments(2);
        });

        binding.tvHot.setOnClickListener((v) -> {
            binding.tvNew.setTextColor(getResources().getColor(R.color.color_8C8995));
            binding.tvHot.setTextColor(getResources().getColor(R.color.color_8F3AFF));
            tabId = 1;
            pageNum = 1;
            loadComments(1);
        });

        binding.sllInput.setOnClickListener((v) -> {
            if (inputDialog == null) {
                inputDialog = new InputTextDialog(binding.sllInput.getContext());
            }
            inputDialog.setHintText(getString(R.string.replay_comment));
            inputDialog.setOnSendListener(new InputTextDialog.OnSendListener() {
                @Override
                public void onSend(String content) {
                    // The bottom input replies to the header comment itself: interactionUid 0
                    // means no reply target is attached.
                    sendComment(content, 0, "");
                }
            });
            inputDialog.show();
        });

        binding.avatar.setOnClickListener((v) -> {
            NewUserInfoActivity.Companion.start(binding.avatar.getContext(), comment.getUid());
        });
        binding.likeView.setOnClickListener((v) -> {
            // Position -1 routes the response to the header comment instead of a list row.
            sendLikeRequest(-1, 2, comment.getId(), comment.isLike() ? 0 : 1);
        });
    }

    /* 回复当前评论；interactionUid 为 0 时不带被回复人的信息 */
    private void sendComment(String content, int interactionUid, String interactionContent) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("commentId", String.valueOf(comment.getId()));
        params.put("content", content);
        params.put("trendsId", trendsId + "");
        params.put("type", "2");

        // interactionContent is sent only with a nonzero uid and only when it is not empty.
        if (interactionUid != 0) {
            params.put("interactionUid", String.valueOf(interactionUid));
            if (!TextUtils.isEmpty(interactionContent))
                params.put("interactionContent", interactionContent);
        }
        RxNetClient.getInstance().post(ApiUrls.getPublishCommentUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<CommentBean>>() {
            @Override
            public void onResponse(ServiceResult<CommentBean> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    ToastUtils.show(stringServiceResult.getMessage());
                    // The new reply goes to the top whatever the tab order. The list is made
                    // visible in case the empty view was showing.
                    adapter.add(0, stringServiceResult.getData());
                    binding.rvComment.setVisibility(View.VISIBLE);
                    binding.dtvEmpty.setVisibility(View.GONE);
                } else {
                    ToastUtils.show(stringServiceResult.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception exception) {
                ToastUtils.show(exception.getMessage());
            }
        });

    }

    /**
     * Offers four reasons that map, in the order added, to reportType 1 to 4; each sends right
     * away with an empty note. It draws on reportDialog, which the long-press handler creates.
     */
    private void showReportDialog(int id, int type) {//评论举报
        PopupButton pornographyButton = new PopupButton(getString(R.string.pornography), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                sendReport(id, "", 1, type);
            }
        });
        PopupButton violenceButton = new PopupButton(getString(R.string.violence), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                sendReport(id, "", 2, type);
            }
        });
        PopupButton abuseButton = new PopupButton(getString(R.string.abuse), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                sendReport(id, "", 3, type);
            }
        });
        PopupButton harassmentButton = new PopupButton(getString(R.string.harassment), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                sendReport(id, "", 4, type);
            }
        });

        List<PopupButton> buttonList = new ArrayList<>();
        buttonList.add(pornographyButton);
        buttonList.add(violenceButton);
        buttonList.add(abuseButton);
        buttonList.add(harassmentButton);

        reportDialog.showButtons(buttonList, getString(R.string.cancel), false);
    }

    /**
     * Fetches one page of replies to the header comment. Page 1 replaces the list and later pages
     * are appended; pageNum advances only when the page had items.
     */
    protected void loadComments(int tabId) {
        Map<String, String> params = RequestParams.create();
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("trendsId", "" + trendsId);
        params.put("commentId", comment.getId() + "");
        params.put("pageNum", pageNum + "");//分页
        params.put("tabId", tabId + "");//1=按热度，2=按时间
        params.put("type", "2");
        RxNetClient.getInstance().get(ApiUrls.getCommentListUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<CommentBean>>>() {
            @Override
            public void onError(Exception exception) {
                // A failed first-page request hides the list and shows the empty view; a failed
                // later page keeps the loaded list.
                binding.srlRefresh.finishLoadmore();
                // Only a failed first page swaps the list for the empty view; a failed later page
                // leaves loaded rows in place.
                if (pageNum == 1) {
                    binding.rvComment.setVisibility(View.GONE);
                    binding.dtvEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(ServiceResult<List<CommentBean>> stringServiceResult) {
                binding.srlRefresh.finishLoadmore();
                if (stringServiceResult == null) return;
                if (stringServiceResult.isSuccess()) {
                    // On page 1 an empty response leaves the current list and pageNum untouched.
                    if (pageNum == 1) {
                        if (stringServiceResult.getData().size() > 0) {
                            adapter.clear();

                            // Zeroes each reply's comment count and drops replies whose uid is
                            // blocked. Removing through the iterator lets the list be edited while
                            // it is walked.
                            Iterator<CommentBean> iterator = stringServiceResult.getData().iterator();
                            while (iterator.hasNext()) {
                                CommentBean commentBean = iterator.next();
                                commentBean.setCommentNum(0);
                                if (blockedUserIds.contains(commentBean.getUid())) {
                                    iterator.remove();
                                }
                            }

                            adapter.setDataList(stringServiceResult.getData());
                            pageNum++;

                            // Checks the list after filtering, so a first page made only of
                            // blocked users still shows the empty view.
                            if (adapter.getmDataList().size() > 0) {
                                binding.rvComment.setVisibility(View.VISIBLE);
                                binding.dtvEmpty.setVisibility(View.GONE);
                            } else {
                                binding.rvComment.setVisibility(View.GONE);
                                binding.dtvEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (stringServiceResult.getData().size() > 0) {


                            Iterator<CommentBean> iterator = stringServiceResult.getData().iterator();
                            while (iterator.hasNext()) {
                                CommentBean commentBean = iterator.next();
                                commentBean.setCommentNum(0);
                                if (blockedUserIds.contains(commentBean.getUid())) {
                                    iterator.remove();
                                }
                            }

                            adapter.addAll(stringServiceResult.getData());
                            // Advances even when filtering left nothing to append: a page of 10
                            // replies, all from blocked uids, adds no rows but still moves to the
                            // next page.
                            pageNum++;
                        }
                    }
                }

            }
        });

    }

    /**
     * Closes the child dialogs before the sheet itself. onDestroyView does the same cleanup, and
     * the null checks let both run in either order.
     */
    @Override
    public void dismiss() {
        // 清理资源
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }
        if (reportDialog != null) {
            reportDialog.close();
            reportDialog = null;
        }
        super.dismiss();
    }

    /**
     * Posts a report for the given id, with reason sent as reportType and type sent unchanged; a
     * success shows a toast.
     */
    public void sendReport(int id, String content, int reason, int type) {
//		 * reportType:1=色情 2=暴力 3=辱骂 4=骚扰
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("id", id + "");
        params.put("other", content);
        params.put("reportType", reason + "");
        params.put("type", type + "");

        RxNetClient.getInstance().post(ApiUrls.getReportUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    ToastUtils.showRes(R.string.report_success);
                }
            }

            @Override
            public void onError(Exception exception) {

            }
        });

    }

    /**
     * Must be called before the view is created; the blocked list is stored by reference, not
     * copied.
     */
    public void setData(int trendsId, long userId, CommentBean commentBean, List<Long> blockedUserIds) {
        this.trendsId = trendsId;
        this.userId = userId;
        this.comment = commentBean;
        this.blockedUserIds = blockedUserIds;
    }

    /**
     * When shown, the sheet container gets a transparent background and a collapsed peek height of
     * 500 dp converted to pixels.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                    bottomSheet.setBackgroundResource(R.color.transparent);
                    BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(ScreenUtil.dip2px(500));
                }
            });
        }
        return dialog;
    }

    /**
     * Makes the dialog window full width and height and sets its animation. The layout is inflated
     * against the window content only for layout params, without attaching, and initView then
     * wires it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_dynamic_comment,
                (ViewGroup) window.findViewById(android.R.id.content), false);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
        initView(view);
        return view;
    }

    /**
     * Releases the child dialogs with the view so they do not outlive it.
     */
    @Override
    public void onDestroyView() {
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }
        if (reportDialog != null) {
            reportDialog.close();
            reportDialog = null;
        }

        super.onDestroyView();
    }
}
