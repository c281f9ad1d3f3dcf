/*
 * Shows one dynamic post with its photos or vote options and a paged comment list, and lets the
 * user like, comment, reply, vote, report, block, pin, delete and forward. onCreate reads the post
 * id and starts loadDynamic, and it may first render a copy taken from a sticky Op.DynamicDetails
 * event. The network result then goes through bindDynamic again and triggers loadComments from
 * page one. Each action posts form parameters with the current uid and ticket through RxNetClient.
 * On success it edits the shared dynamic field or the commentAdapter list in place and refreshes
 * views rather than reloading, and it posts Op events on the EventBus.
 */
package com.pelridor.erban.dynamic.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.engine.GlideEngine;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.comment.CommentDialogFragment;
import com.pelridor.erban.comment.DynamicForwardDialog;
import com.pelridor.erban.comment.InputTextDialog;
import com.pelridor.erban.databinding.DynamicDetailsBinding;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.user.bean.CommentBean;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DynamicDetailsActivity extends BaseActivity {

    /**
     * These views are injected by ButterKnife.bind in onCreate, so none of them may be touched
     * before that call.
     */
    @BindView(R.id.iv_forward)
    ImageView iv_forward;
    @BindView(R.id.ll_like)
    LinearLayout ll_like;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;
    @BindView(R.id.rv_comment)
    RecyclerView rv_comment;
    @BindView(R.id.sll_input)
    ShapeLinearLayout sll_input;
    @BindView(R.id.dtv_all_dynamic_like)
    DrawableTextView dtv_all_dynamic_like;
    @BindView(R.id.tv_new)
    TextView tv_new;
    @BindView(R.id.tv_hot)
    TextView tv_hot;
    @BindView(R.id.nsv_scroll)
    NestedScrollView nsv_scroll;
    @BindView(R.id.rl_all)
    RelativeLayout rl_all;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.dtv_empty)
    DrawableTextView dtv_empty;
    /**
     * The next comment page to request. loadComments advances it after a non-empty page, and the
     * tab handlers and loadDynamic reset it to 1.
     */
    private int pageNum = 1;
    /**
     * The comment tab sent as tabId: 1 for the hot tab and 2 for the newest tab, as the two tab
     * handlers set it. Load-more reuses it.
     */
    private int tabId = 1;
    private RVBindingAdapter<CommentBean> commentAdapter;
    /**
     * The post on screen. It is null until bindDynamic runs, and like, comment, vote, report and
     * loadComments all read it, so they rely on a post having been bound first.
     */
    private DynamicDetailsBean dynamic;
    private DynamicDetailsBinding dataBinding;
    private RVBindingAdapter<String> photoAdapter;
    private RVBindingAdapter<String> voteImageAdapter;
    private RVBindingAdapter<String> voteTextAdapter;
    /**
     * Both ids come from intent extras in onCreate, with -1 meaning absent. A targetCommentId
     * other than -1 makes the first comment page scroll the comment header into view.
     */
    private int dynamicId;
    private int targetCommentId;
    /**
     * One input dialog is shared by the post reply box and every comment row. Each opening swaps
     * in a new send listener, so a send goes to whichever target opened the dialog last.
     */
    private InputTextDialog inputDialog;
    DynamicForwardDialog menuDialog;
    /**
     * Drives the progress bar through progressRunnable; onDestroy clears its queue and then nulls
     * it.
     */
    private Handler progressHandler = new Handler();
    private CommentDialogFragment commentMenuDialog = new CommentDialogFragment();
    private int progress = 0;
    //进度条
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick adds 3 and reposts itself after 10 ms, so the value grows by about 300 a
            // second until onDestroy removes the callbacks; ProgressBar clamps the shown value to
            // its max.
            progress += 3;
            mProgressBar.setProgress(progress);
            progressHandler.postDelayed(progressRunnable, 10);
        }
    };
    /**
     * Set once the photo list has its adapter. A second bindDynamic call, such as the network copy
     * after a cached copy, leaves the photo list as it was first built.
     */
    private boolean photosBound = false;
    /**
     * The screen Y of the scroll view's top, measured on the first scrollToOffset call and then
     * reused; 0 means it has not been measured yet.
     */
    private int scrollTopOffset = 0;

    /**
     * Likes or unlikes either the post (type 1, position -1) or the comment at an adapter position
     * (type 2, with its commentId). likeType is 1 to like and 0 to unlike, and callers pick it
     * from the current isLike flag. On success the local flag is flipped from its current value,
     * not from likeType, and the count moves by one, floored at 0.
     */
    private void sendLike(final int position, final int type, final int commentId, final int likeType) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // commentId is sent only for comment likes; post likes omit it.
        if (type == 2) {
            params.put("commentId", "" + commentId);
        }
        //动态喜欢 1—是喜欢，0—是取消喜欢
        params.put("likeType", "" + likeType);
        //点赞类型，1动态，2评论
        params.put("type", "" + type);
        params.put("trendsId", "" + dynamic.getId());
        RxNetClient.getInstance().requestPost(ApiUrls.likeDynamicUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                // A network failure only toasts, and local like state is left unchanged.
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                // A null response is ignored without a toast.
                if (response == null) {
                    return;
                }
                if (!response.isSuccess()) {
                    ToastUtils.showToast(response.getErrorMessage());
                } else {
                    // position tells the two targets apart: callers pass -1 for the post and a row
                    // index for a comment.
                    if (position >= 0) {
                        if (commentAdapter.getPosition(position).isLike()) {
                            commentAdapter.getPosition(position).setLike(false);
                            // Unliking a comment whose likeNum is 0 stays at 0 because of
                            // Math.max, while liking one with likeNum 4 shows 5.
                            commentAdapter.getPosition(position).setLikeNum(Math.max(commentAdapter.getPosition(position).getLikeNum() - 1, 0));
                        } else {
                            commentAdapter.getPosition(position).setLike(true);
                            commentAdapter.getPosition(position).setLikeNum(commentAdapter.getPosition(position).getLikeNum() + 1);
                        }
                        // Refreshes the whole list, not only the changed row.
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        if (dynamic.isLike()) {
                            dynamic.setLike(false);
                            dynamic.setLikeNum(Math.max(dynamic.getLikeNum() - 1, 0));
                        } else {
                            dynamic.setLike(true);
                            dynamic.setLikeNum(dynamic.getLikeNum() + 1);
                        }
                        // The post's like view is redrawn directly, and the event hands the same
                        // edited object to other listeners.
                        refreshLikeView(dynamic);
                        EventBus.getDefault().post(new Op.DynamicLikeSuccess(dynamic));
                    }
                }

            }
        });
    }

    /**
     * Posts a reply. Type 1 answers the post with commentId 0, and type 2 answers the comment with
     * that id. On success the post's comment count rises by one in the header. A new top-level
     * comment returned by the server is inserted at the top of the list, while a reply only raises
     * the reply count of the matching row.
     */
    private void sendComment(String content, int commentId, final int type) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        //回复评论时传评论id，回复动态不传
        if (commentId != 0)
            params.put("commentId", "" + commentId);
        //内容
        params.put("content", content);
        //动态Id
        params.put("trendsId", "" + dynamic.getId());
        //1—回复动态，2—回复评论
        params.put("type", "" + type);
        RxNetClient.getInstance().requestPost(ApiUrls.commentDynamicUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<CommentBean>>() {
            @Override
            public void onError(Exception e) {
                showToastText(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<CommentBean> response) {
                if (response.isSuccess()) {
                    showToastText(response.getMessage());
                    // The header is rewritten from the updated number; for example 12 becomes 13
                    // after one reply.
                    dynamic.setCommentNum(dynamic.getCommentNum() + 1);
                    TextView tv_comment_num = findViewById(R.id.tv_comment_num);
                    tv_comment_num.setText(getResources().getString(R.string.all_comments_num, dynamic.getCommentNum()));
                    if (response.getData() != null) {
                        if (type == 1) {
                            // Index 0 shows the new comment first on either tab. The empty hint is
                            // hidden because the list now holds at least one row.
                            commentAdapter.add(0, response.getData());
                            findViewById(R.id.dtv_comment_empty).setVisibility(View.GONE);
                            rv_comment.setVisibility(View.VISIBLE);
                        } else {
                            // Scans every loaded row. A comment not loaded yet is not touched, and
                            // notifyDataSetChanged runs once for each match.
                            for (int i = 0; i < commentAdapter.getmDataList().size(); i++) {
                                if (commentAdapter.getPosition(i).getId() == commentId) {
                                    CommentBean bean = commentAdapter.getPosition(i);
                                    bean.setCommentNum(bean.getCommentNum() + 1);
                                    commentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    // The same Op.DynamicLikeSuccess event used for likes carries the updated
                    // comment count to listeners.
                    EventBus.getDefault().post(new Op.DynamicLikeSuccess(dynamic));
                } else {
                    showToastText(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * The reportType sent follows the button order: 1 pornography, 2 violence, 3 abuse, 4
     * harassment. type is 1 for a dynamic and 2 for a comment, and the extra text is always
     * empty.
     */
    private void showReportMenu(int commentId, int type) {
        // When type is 1, commentId holds the post id, because showDynamicMenu passes
        // item.getId(). So it is always the id of whatever is being reported.
        PopupButton pornographyButton = new PopupButton(getString(R.string.pornography), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                report(commentId, "", 1, type);
            }
        });
        PopupButton violenceButton = new PopupButton(getString(R.string.violence), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                report(commentId, "", 2, type);
            }
        });
        PopupButton abuseButton = new PopupButton(getString(R.string.abuse), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                report(commentId, "", 3, type);
            }
        });
        PopupButton harassmentButton = new PopupButton(getString(R.string.harassment), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                report(commentId, "", 4, type);
            }
        });
        List<PopupButton> buttonList = new ArrayList<>();
        buttonList.add(pornographyButton);
        buttonList.add(violenceButton);
        buttonList.add(abuseButton);
        buttonList.add(harassmentButton);
        getLoadingDialog().showCommonPopupDialog(buttonList, getString(R.string.cancel), false);
    }

    /**
     * Scrolls the NestedScrollView so that a point at screen Y y reaches the scroll view's top.
     * The top is measured once and cached in scrollTopOffset. For example, a header at screen Y
     * 1500 with the scroll view starting at 200 gives a distance of 1300 px. If the view's top
     * really is 0 on screen, the measurement reruns on each call and gives the same 0.
     */
    private void scrollToOffset(int y) {
        if (scrollTopOffset == 0) {
            int[] location = new int[2];
            nsv_scroll.getLocationOnScreen(location);
            scrollTopOffset = location[1];
        }
        int to = y - scrollTopOffset;
        // fling and smoothScrollBy are both started with the same value; fling reads it as a
        // velocity in pixels per second and smoothScrollBy reads it as a distance.
        nsv_scroll.fling(to);
        nsv_scroll.smoothScrollBy(0, to);
    }

    /**
     * Casts the current user's vote for the option at position on the post. On success it records
     * the vote locally so the option rows redraw in the voted look. adapter is the list showing
     * the options, text or image, and it is refreshed after the update.
     */
    private void vote(final DynamicDetailsBean item, final int position, final RVBindingAdapter<String> adapter) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("position", "" + position);
        params.put("trendsId", "" + item.getId());
        RxNetClient.getInstance().requestPost(ApiUrls.voteDynamicUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response == null) {
                    return;
                }
                if (!response.isSuccess()) {
                    ToastUtils.showToast(response.getErrorMessage());
                } else {
                    item.setVotePosition(position);
                    List<Double> votes = item.getVoteData();
                    // The bounds check skips the count update when the server data has fewer
                    // entries than the tapped option, but votePosition is still set. For example,
                    // counts [3, 1] with option 1 become [3, 2].
                    if (position < votes.size()) {
                        votes.set(position, votes.get(position) + 1);
                    }
                    item.setVoteData(votes);
                    adapter.notifyDataSetChanged();
                    // Rebinding pushes the changed item through data binding, so bound views pick
                    // up the new votePosition and counts.
                    dataBinding.setDetails(item);
                    ToastUtils.showToast(response.getMessage());
                }
            }
        });
    }


    /**
     * Draws the post's like button with a filled or empty icon by isLike. The icon sits at the end
     * edge in right-to-left layouts and at the start otherwise. The text is pink or grey, and the
     * label is empty when the count is 0 so no "0" shows.
     */
    private void refreshLikeView(DynamicDetailsBean bean) {
        // 根据布局方向选择图标位置
        if (ConfigUtil.LocaleHelper.isRtl()) {
            dtv_all_dynamic_like.setDrawableEnd(bean.isLike() ? R.drawable.ic_dynamic_like : R.drawable.ic_dynamic_no_like);
        } else {
            dtv_all_dynamic_like.setDrawableStart(bean.isLike() ? R.drawable.ic_dynamic_like : R.drawable.ic_dynamic_no_like);
        }
        if (bean.getLikeNum() == 0) {
            dtv_all_dynamic_like.setText("");
        } else {
            // A nonzero count is displayed through getLikeNumNew, not the raw likeNum used for the
            // zero test.
            dtv_all_dynamic_like.setText(String.valueOf(bean.getLikeNumNew()));
        }
        dtv_all_dynamic_like.setTextColor(bean.isLike() ? 0xFFFF6DAC : 0xFF5C5B67);
    }

    /**
     * Builds the adapter for a photo post. Each row loads one URL, and a tap opens a full-screen
     * preview of all photos starting at the tapped index.
     */
    private void initPhotoAdapter(DynamicDetailsBean dynamic) {

        photoAdapter = new RVBindingAdapter<String>(this, 21) {

            @Override
            public int getLayoutId() {
                return R.layout.item_dynamic_details_photo;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                ImageView imgView = holder.itemView.findViewById(R.id.riv_photo);
                ImageView ivDefaultView = holder.itemView.findViewById(R.id.iv_default);
                // A photo may be at most the screen width less 30dp wide and 1.4 times that tall.
                // On a 1080 px screen at 3x density that is 990 px by 1386 px.
                imgView.setMaxHeight((int) ((ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(30)) * 1.4));
                imgView.setMaxWidth((ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(30)));
                ivDefaultView.setMaxHeight((int) ((ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(30)) * 1.4));
                ivDefaultView.setMaxWidth((ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(30)));
                // The placeholder is shown again on every bind because rows are recycled. It is
                // hidden only once Glide reports the image ready, so a failed load leaves it
                // visible.
                holder.itemView.findViewById(R.id.iv_default).setVisibility(View.VISIBLE);
                GlideApp.with(context).load(photoAdapter.getPosition(position)).dontAnimate().listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal handling of the
                        // failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.itemView.findViewById(R.id.iv_default).setVisibility(View.GONE);
                        return false;
                    }
                }).fitCenter().into(imgView);

                // The tap uses the post passed to initPhotoAdapter, not the field, and starts the
                // preview at this row's index.
                holder.itemView.setOnClickListener((view) -> openPhoto(dynamic, position, view));
            }

            private void openPhoto(DynamicDetailsBean item, int position, View v) {
                EasyPhotos.startPreviewPaths(DynamicDetailsActivity.this, GlideEngine.getInstance(), item.getPhotos(), false, position);
            }
        };
    }

    /**
     * Builds the adapter for an image vote. Each row shows a letter label; a tap on the frame
     * votes for that option, and a tap on the picture previews all vote pictures.
     */
    private void initVotePhotoAdapter(DynamicDetailsBean dynamic) {
        voteImageAdapter = new RVBindingAdapter<String>(this, 21) {

            @Override
            public int getLayoutId() {
                return R.layout.item_dynamic_photo_vote;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {

                // Rows 0 to 3 get the letters A to D; any later row keeps the default A.
                String voteTextNum = "A";
                if (position == 0) {
                    voteTextNum = "A";
                } else if (position == 1) {
                    voteTextNum = "B";
                } else if (position == 2) {
                    voteTextNum = "C";
                } else if (position == 3) {
                    voteTextNum = "D";
                }
                ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(voteTextNum);
                ShapeTextView statusTextView = holder.itemView.findViewById(R.id.stv_text);
                // The status text starts as the vote label, and bindVoteItem then overwrites it
                // with a percentage once the vote is closed or already cast.
                statusTextView.setText(context.getResources().getString(R.string.vote));
                holder.itemView.findViewById(R.id.srl_vote_bg).setOnClickListener((view) -> voteItemClick(dynamic, position, view));
                holder.itemView.findViewById(R.id.bg_image).setOnClickListener((view) -> openVotePhoto(dynamic, position, view));
                bindVoteItem(dynamic, holder.itemView, position);
            }

            private void voteItemClick(DynamicDetailsBean item, int position, View v) {
                // Voting is allowed only while the deadline, in epoch milliseconds, is still ahead
                // and no option is recorded (votePosition -1); otherwise the tap does nothing.
                boolean isEnabled = item.getVoteTime() - System.currentTimeMillis() > 0 && item.getVotePosition() == -1;
                if (isEnabled) {
                    vote(item, position, voteImageAdapter);
                }
            }

            private void openVotePhoto(DynamicDetailsBean item, int position, View v) {
                EasyPhotos.startPreviewPaths(DynamicDetailsActivity.this, GlideEngine.getInstance(), item.getVotePictures(), false, position);
            }
        };
    }

    /**
     * Builds the adapter for a text vote. Only a tap on the status text votes, under the same rule
     * as image votes: the deadline is still ahead and the user has not voted yet.
     */
    private void initVoteTextAdapter(DynamicDetailsBean dynamic) {
        voteTextAdapter = new RVBindingAdapter<String>(this, 21) {

            @Override
            public int getLayoutId() {
                return R.layout.item_dynamic_text;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                ShapeTextView statusTextView = holder.itemView.findViewById(R.id.stv_text);
                statusTextView.setOnClickListener((view) -> voteTextClick(dynamic, position, view));

                bindVoteItem(dynamic, holder.itemView, position);
            }

            private void voteTextClick(DynamicDetailsBean item, int position, View v) {
                boolean isEnabled = item.getVoteTime() - System.currentTimeMillis() > 0 && item.getVotePosition() == -1;
                if (isEnabled) vote(item, position, voteTextAdapter);
            }
        };
    }

    /**
     * Builds the comment list adapter and attaches it to rv_comment. Each row binds the author
     * badge, row width, reply arrow, and country and time. It wires a tap to reply, like, the
     * thread dialog, the long-press menu, and the avatar to the profile. All handlers read the row
     * through commentAdapter.getPosition(pos), using the pos captured at bind time.
     */
    private void initCommentAdapter() {
        commentAdapter = new RVBindingAdapter<CommentBean>(this, 6) {
            @Override
            public int getLayoutId() {
                return R.layout.item_dynamic_comment;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int pos) {
                // The author badge marks comments written by the post's owner.
                if (dynamic.getUid() == commentAdapter.getPosition(pos).getUid()) {
                    holder.itemView.findViewById(R.id.stv_author).setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.findViewById(R.id.stv_author).setVisibility(View.GONE);
                }

                ShapeLinearLayout sll_all = holder.itemView.findViewById(R.id.sll_all);
                // Rows without a hot reply shrink to their content, while rows with one stretch to
                // full width.
                if (commentAdapter.getPosition(pos).getCommentHot() == null) {
                    sll_all.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    sll_all.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // 根据布局方向选择箭头位置
                if (ConfigUtil.LocaleHelper.isRtl()) {
                    ((DrawableTextView) holder.itemView.findViewById(R.id.dtv_replies)).setDrawableStart(R.drawable.ic_replies_arrow);
                } else {
                    ((DrawableTextView) holder.itemView.findViewById(R.id.dtv_replies)).setDrawableEnd(R.drawable.ic_replies_arrow);
                }
                // The country line uses the resolved name when CountryUtils finds one and the raw
                // country value otherwise, each followed by the formatted creation time.
                CountryRegionInfo info = CountryUtils.getCountryOrDefault(context, commentAdapter.getPosition(pos).getCountry(), commentAdapter.getPosition(pos).getUid());

                if(info != null){
                    ((TextView) holder.itemView.findViewById(R.id.tv_country_time)).setText(info.getNameNew() + " " +
                            TimeUtils.formatTime(commentAdapter.getPosition(pos).getCreTime()));
                }else{
                    ((TextView) holder.itemView.findViewById(R.id.tv_country_time)).setText(commentAdapter.getPosition(pos).getCountry() + " " +
                            TimeUtils.formatTime(commentAdapter.getPosition(pos).getCreTime()));
                }

                // Tapping the row opens the shared input dialog to reply to this comment as type
                // 2, with the commenter's nick in the hint.
                holder.itemView.setOnClickListener((view) -> {
                    if (inputDialog == null) {
                        inputDialog = new InputTextDialog(DynamicDetailsActivity.this);
                    }
                    inputDialog.setHintText(getString(R.string.remarks_content, commentAdapter.getPosition(pos).nick));
                    inputDialog.setOnSendListener(new InputTextDialog.OnSendListener() {
                        @Override
                        public void onSend(String content) {
                            sendComment(content, commentAdapter.getPosition(pos).getId(), 2);
                        }
                    });
                    inputDialog.show();
                });

                holder.itemView.findViewById(R.id.dtv_like).setOnClickListener((view) -> likeComment(pos, view));
                // A tap inside sll_all opens the thread dialog instead of the reply box, because
                // the child's own listener takes that touch.
                holder.itemView.findViewById(R.id.sll_all).setOnClickListener((view) -> replyComment(pos, view));
                holder.itemView.setOnLongClickListener((view) -> showCommentLongMenu(pos, view));
                holder.itemView.findViewById(R.id.civ_avatar).setOnClickListener((view) -> openUserInfo(pos, view));
            }

            private void likeComment(int pos, View v) {
                // likeType is the opposite of the row's current flag: 0 if already liked, 1
                // otherwise. Passing pos lets sendLike update this row.
                sendLike(pos, 2, commentAdapter.getPosition(pos).getId(), commentAdapter.getPosition(pos).isLike() ? 0 : 1);
            }

            private void replyComment(int pos, View v) {
                // A fresh dialog fragment is made on each open and given the post id, the owner
                // uid, the comment and the shield list.
                if (commentMenuDialog != null) {
                    commentMenuDialog = null;
                }
                commentMenuDialog = new CommentDialogFragment();
                commentMenuDialog.setData(dynamic.getId(), dynamic.getUid(), commentAdapter.getPosition(pos), dynamic.getShieldList());
                commentMenuDialog.show(getSupportFragmentManager(), null);
            }

            private boolean showCommentLongMenu(int pos, View v) {
                // Menu variant 4 is used for the user's own comments and 5 for other users'
                // comments; the dialog itself decides which actions appear. Only report and delete
                // do anything here, and the block and pin handlers are empty.
                int longPressLimitType = commentAdapter.getPosition(pos).getUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid() ? 4 : 5;
                getLoadingDialog().showMoreMenuDialog(longPressLimitType, dynamic, false, true, false, false, new CommonDialog.MenuActionListener() {
                    @Override
                    public void onReport() {
                        showReportMenu(commentAdapter.getPosition(pos).getId(), 2);
                    }

                    @Override
                    public void onBlock(boolean isBlocked) {
                    }

                    @Override
                    public void onTop(int type) {
                    }

                    @Override
                    public void onDelete() {
                        // Deleting asks for confirmation first; only OK sends the request.
                        getLoadingDialog().showOkCancelDialog(getString(R.string.need_del_comment),
                            getString(R.string.black_delete),
                            getString(R.string.cancel),
                            new CommonDialog.ConfirmListener() {
                                @Override
                                public void onCancel() {
                                    getLoadingDialog().dismissDialog();
                                }

                                @Override
                                public void onOk() {
                                    Map<String, String> params = RequestParams.getDefaultParams();
                                    params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
                                    params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
                                    params.put("trendsId", "" + dynamic.getId());
                                    params.put("commentId", "" + commentAdapter.getPosition(pos).getId());
                                    RxNetClient.getInstance().requestPost(ApiUrls.deleteCommentUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                                        @Override
                                        public void onError(Exception e) {
                                            ToastUtils.showToast(e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(ServiceResult<String> response) {
                                            if (response.isSuccess()) {
                                                // The row is removed by object. Then the count and
                                                // header drop by one, and the empty hint toggles on
                                                // whether any rows remain.
                                                commentAdapter.remove(commentAdapter.getPosition(pos));
                                                commentAdapter.notifyDataSetChanged();
                                                dynamic.setCommentNum(dynamic.getCommentNum() - 1);
                                                TextView tv_comment_num = findViewById(R.id.tv_comment_num);
                                                tv_comment_num.setText(getResources().getString(R.string.all_comments_num, dynamic.getCommentNum()));
                                                if (commentAdapter.getmDataList().size() > 0) {
                                                    findViewById(R.id.dtv_comment_empty).setVisibility(View.GONE);
                                                    rv_comment.setVisibility(View.VISIBLE);
                                                } else {
                                                    findViewById(R.id.dtv_comment_empty).setVisibility(View.VISIBLE);
                                                    rv_comment.setVisibility(View.GONE);
                                                }
                                                ToastUtils.showToastRes(R.string.del_success);
                                            } else {
                                                ToastUtils.showToast(response.getErrorMessage());
                                            }
                                        }
                                    });
                                }
                            });
                    }
                });
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }

            private void openUserInfo(int pos, View v) {
                NewUserInfoActivity.Companion.start(context, commentAdapter.getPosition(pos).getUid() );
            }
        };
        rv_comment.setAdapter(commentAdapter);
    }

    /**
     * Wires the bottom bar, the two tab switches, paging and the forward button. Pull-to-refresh
     * is turned off, so only load-more asks for pages, using the current tabId and pageNum.
     */
    private void bindListeners() {
        ll_like.setOnClickListener(this::onLikeClick);
        sll_input.setOnClickListener(this::onInputClick);
        tv_new.setOnClickListener(this::onNewTabClick);
        tv_hot.setOnClickListener(DynamicDetailsActivity.this::onHotTabClick);
        srl_refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadComments(tabId, pageNum);
            }
        });
        srl_refresh.setEnableRefresh(false);//关闭下拉刷新
        // While the list is settling after a fling, load-more is switched off. It is turned back
        // on after 1 s, or sooner when the list goes idle or is dragged.
        rv_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        srl_refresh.setEnableLoadmore(true);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        srl_refresh.setEnableLoadmore(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        srl_refresh.setEnableLoadmore(false);
                        srl_refresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                srl_refresh.setEnableLoadmore(true);
                            }
                        }, 1000L);
                        break;
                }
            }
        });
        findViewById(R.id.iv_forward).setOnClickListener((view)->onForwardClick(view));
    }

    /**
     * Sets the back arrow to finish the screen and the title to the details string.
     */
    private void initTitleLayout() {
        findViewById(R.id.layout_title).findViewById(R.id.iv_back).setOnClickListener((view) -> onBackClick(view));
        ((TextView) findViewById(R.id.layout_title).findViewById(com.lions.mobile.R.id.tv_title))
                .setText(getResources().getText(R.string.dynamic_details));
    }

    /**
     * Styles one vote option row for both vote kinds, type 2 text and type 3 image. It computes
     * the option's share as its count over getAllVoteNum, times 100, and then picks one of three
     * looks. Open and not voted shows a purple vote button. Open and voted, or closed, shows the
     * percentage and a bar whose width follows the share, with the user's own option in purple.
     */
    private void bindVoteItem(DynamicDetailsBean item, View itemView, int position) {
        ShapeView sv_vote = itemView.findViewById(R.id.sv_vote);
        ShapeTextView statusTextView = itemView.findViewById(R.id.stv_text);
        // Only image votes use the srl_vote_bg frame; for text votes it stays null and the frame
        // styling is skipped.
        ShapeRelativeLayout srl_vote_bg = null;
        TextView tv_content = itemView.findViewById(R.id.tv_content);
        if (item.getType() == 2) {
            statusTextView.setText(getString(R.string.vote));
        } else if (item.getType() == 3) {
            srl_vote_bg = itemView.findViewById(R.id.srl_vote_bg);
        }

        double votePercent = 0;

        // An empty vote list keeps the share at 0. For example, counts [3, 1] with a total of 4
        // give 75.0 for option 0 and 25.0 for option 1.
        if (item.getVoteData().size() > 0) {
            //计算每个选项的百分比
            votePercent = (item.getVoteData().get(position) / item.getAllVoteNum()) * 100;
        }

        // The deadline is checked only when the row is bound, so a vote that closes while on
        // screen keeps its look until the next rebind.
        if (item.getVoteTime() - System.currentTimeMillis() > 0) {  //投票尚未结束
            if (item.getVotePosition() == -1) {     //未投票
                // No bar is drawn before the user votes.
                sv_vote.setBackground(null);
                if (item.getType() == 2) {  //文字投票
                    statusTextView.getShapeDrawableBuilder().setRadius(ScreenUtil.dip2px(5)).setSolidColor(0xFF8f3aff).intoBackground();
                } else if (item.getType() == 3) {   //图片投票
                    if (srl_vote_bg != null) {
                        srl_vote_bg.getShapeDrawableBuilder().setRadius(ScreenUtil.dip2px(5))
                                .setStrokeSize(0)
                                .setStrokeColor(0)
                                .setSolidColor(0xFF8f3aff).intoBackground();
                    }
                    statusTextView.setBackground(null);
                }
                statusTextView.setTextColor(getResources().getColor(R.color.white));
                statusTextView.setText(getString(R.string.vote));
            } else {      //已经投票
                if (votePercent > 0) {
                    // The share is formatted with one decimal in the default locale, so 2 votes of
                    // 3 shows 66.7%, and a share of 0 shows 0%.
                    statusTextView.setText(String.format("%.1f", votePercent) + "%");
                } else {
                    statusTextView.setText("0%");
                }
                if (item.getType() == 3 && srl_vote_bg != null) {   //图片背景改变
                    srl_vote_bg.getShapeDrawableBuilder().setRadius(ScreenUtil.dip2px(5))
                            .setSolidColor(0X00000000)
                            .setStrokeSize(ScreenUtil.dip2px(1))
                            .setStrokeColor(0xFFEAEAF2).intoBackground();
                }
                statusTextView.setBackground(null);
                //设置背景长度百分比
                if (item.getType() == 2) {
                    // The text bar width is the screen width less 30dp, scaled by the share. On a
                    // 1080 px screen at 3x density with 75% that is (1080 - 90) * 75 / 100 = 742
                    // px.
                    sv_vote.getLayoutParams().width = (int) (((ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(30)) * votePercent) / 100);
                } else if (item.getType() == 3) {
                    // While the vote is open, the image bar uses half the screen less 47.5dp. With
                    // 1080 px at 3x density and 50% that is about (540 - 142) * 50 / 100 = 199 px.
                    sv_vote.getLayoutParams().width = (int) ((((ScreenUtil.getScreenWidth(this) / 2) - ScreenUtil.dip2px(47.5F)) * votePercent) / 100);
                }
                //设置选中颜色
                if (item.getVotePosition() == position) {
                    sv_vote.getShapeDrawableBuilder().setRadius(item.getType() == 2 ? ScreenUtil.dip2px(10) : ScreenUtil.dip2px(5)).setSolidColor(0xFFE9D7FF).intoBackground();
                    tv_content.setTextColor(getResources().getColor(R.color.color_8F3AFF));
                    statusTextView.setTextColor(getResources().getColor(R.color.color_8F3AFF));
                } else {
                    sv_vote.getShapeDrawableBuilder().setRadius(item.getType() == 2 ? ScreenUtil.dip2px(10) : ScreenUtil.dip2px(5)).setSolidColor(0xFFEAEAF2).intoBackground();
                    tv_content.setTextColor(getResources().getColor(R.color.color_8C8995));
                    statusTextView.setTextColor(getResources().getColor(R.color.color_8C8995));
                }

            }
        } else {
            // A closed vote shows percentages whether or not the user voted.
            if (votePercent > 0) {
                statusTextView.setText(String.format("%.1f", votePercent) + "%");
            } else {
                statusTextView.setText("0%");
            }
            if (item.getType() == 3 && srl_vote_bg != null) {
                srl_vote_bg.getShapeDrawableBuilder().setRadius(ScreenUtil.dip2px(5))
                        .setSolidColor(0X00000000)
                        .setStrokeSize(ScreenUtil.dip2px(1))
                        .setStrokeColor(0xFFEAEAF2).intoBackground();
            }
            statusTextView.setBackground(null);
            //设置背景长度百分比
            if (item.getType() == 2) {
                sv_vote.getLayoutParams().width = (int) (((ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(30)) * votePercent) / 100);
            } else if (item.getType() == 3) {
                // Once the vote has closed, the image bar subtracts 50dp instead of 47.5dp. With
                // 1080 px at 3x density and 50% that is (540 - 150) * 50 / 100 = 195 px.
                sv_vote.getLayoutParams().width = (int) ((((ScreenUtil.getScreenWidth(this) / 2) - ScreenUtil.dip2px(50)) * votePercent) / 100);
            }
            // votePosition -1 means the user never voted, so no option is highlighted.
            if (item.getVotePosition() != -1 && item.getVotePosition() == position) {     //本次投票所选的选项
                sv_vote.getShapeDrawableBuilder().setRadius(item.getType() == 2 ? ScreenUtil.dip2px(10) : ScreenUtil.dip2px(5))
                        .setSolidColor(0xFFE9D7FF)
                        .intoBackground();
                statusTextView.setTextColor(getResources().getColor(R.color.color_8F3AFF));
                tv_content.setTextColor(getResources().getColor(R.color.color_8F3AFF));
            } else {
                tv_content.setTextColor(getResources().getColor(R.color.color_8C8995));
                statusTextView.setTextColor(getResources().getColor(R.color.color_8C8995));
                sv_vote.getShapeDrawableBuilder().setRadius(item.getType() == 2 ? ScreenUtil.dip2px(10) : ScreenUtil.dip2px(5)).setSolidColor(0xFFEAEAF2).intoBackground();
            }
        }
    }

    /**
     * Sends the opposite of the post's current like state, with position -1 so that sendLike
     * updates the post and not a row.
     */
    private void onLikeClick(View view) {
        sendLike(-1, 1, 0, dynamic.isLike() ? 0 : 1);
    }

    /**
     * Reuses the shared dialog for a reply to the post itself: commentId 0, type 1.
     */
    private void onInputClick(View view) {
        if (inputDialog == null) {
            inputDialog = new InputTextDialog(DynamicDetailsActivity.this);
        }
        inputDialog.setHintText(getString(R.string.replay_dynamic));
        inputDialog.setOnSendListener(new InputTextDialog.OnSendListener() {
            @Override
            public void onSend(String content) {
                sendComment(content, 0, 1);
            }
        });
        inputDialog.show();
    }

    /**
     * Switching tabs restarts paging at page 1 with the new tabId, and the first page then
     * replaces the list.
     */
    private void onNewTabClick(View view) {
        tv_new.setTextColor(getResources().getColor(R.color.color_8F3AFF));
        tv_hot.setTextColor(getResources().getColor(R.color.color_8C8995));
        tabId = 2;          //2 最新
        pageNum = 1;
        loadComments(2, 1);
    }

    private void onHotTabClick(View view) {
        tv_new.setTextColor(getResources().getColor(R.color.color_8C8995));
        tv_hot.setTextColor(getResources().getColor(R.color.color_8F3AFF));
        tabId = 1;
        pageNum = 1;
        loadComments(1, 1);
    }

    /**
     * A new forward dialog is made on each tap and set up with this post and the value 1.
     */
    private void onForwardClick(View view) {
        if (menuDialog != null) {
            menuDialog = null;
        }
        menuDialog = new DynamicForwardDialog();
        menuDialog.setup(this, dynamic, 1);
        menuDialog.show(getSupportFragmentManager(), null);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onAvatarClick(final DynamicDetailsBean item, View v) {
        NewUserInfoActivity.Companion.start(this, item.getUid() );
    }

    /**
     * Opens the topic screen with the post's subject serialized to JSON under the extra topicData.
     * It then reports an exposure for this post, with the value 0, through IPraiseCore.
     */
    private void onTopicClick(final DynamicDetailsBean item, View v) {
        Intent intent = new Intent(this, DynamicTopicDataActivity.class);
        Gson gson = new Gson();
        String topicJson = gson.toJson(item.getSubjectVO());
        intent.putExtra("topicData", topicJson);
        startActivity(intent);
        IPraiseCore praiseCore = CoreManager.getCore(IPraiseCore.class);
        praiseCore.exposure(item.getId(), 0);
    }

    /**
     * Shows the post's more menu. The pinned flag passed to the dialog is true only when topId is
     * set (not -1) and equals this post's id. Block asks for confirmation, and pin either unpins
     * this post at once or asks to confirm pinning. Delete confirms and then closes this screen.
     */
    private void showDynamicMenu(final DynamicDetailsBean item, View v) {
        getLoadingDialog().showMoreMenuDialog(item.getLimitType(), item, item.getTopId() != -1 && item.getId() == item.getTopId(), false, false, false, new CommonDialog.MenuActionListener() {
            @Override
            public void onReport() {
                showReportMenu(item.getId(), 1);
            }

            @Override
            public void onBlock(final boolean isBlocked) {
                getLoadingDialog().showOkCancelDialog(isBlocked ? getString(R.string.if_cancel_block_this_user_dynamic) : getString(R.string.if_block_this_user_dynamic),
                    getString(R.string.confirm),
                    getString(R.string.cancel), new CommonDialog.ConfirmListener() {
                        @Override
                        public void onCancel() {
                            getLoadingDialog().dismissDialog();
                        }

                        @Override
                        public void onOk() {
                            Map<String, String> params = RequestParams.getDefaultParams();
                            params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
                            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
                            params.put("passiveUid", "" + item.getUid());
                            // isBlocked describes the current state, so the request asks for the
                            // opposite: 1 to lift a block, 0 to block.
                            params.put("type", isBlocked ? "1" : "0");
                            RxNetClient.getInstance().requestPost(ApiUrls.blockUserDynamicUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                                @Override
                                public void onError(Exception e) {
                                    ToastUtils.showToast(e.getMessage());
                                }

                                @Override
                                public void onResponse(ServiceResult<String> response) {
                                    if (response.isSuccess()) {
                                        // Only a new block posts Op.DynamicMore with code 3; both
                                        // outcomes refresh the shield list for that user.
                                        if (!isBlocked) {
                                            EventBus.getDefault().post(new Op.DynamicMore(item, 3));
                                            ToastUtils.showToastRes(R.string.block_success);
                                        } else {
                                            ToastUtils.showToastRes(R.string.cancel_block_success);
                                        }
                                        CoreManager.getCore(IPraiseCore.class).getShield(item.getUid());
                                    }
                                }
                            });
                        }
                    }
                );
            }

            @Override
            public void onTop(int topType) {
                // Unpinning the pinned post needs no confirmation, and its failures are not
                // reported.
                if (item.getTopId() != -1 && item.getId() == item.getTopId()) {
                    Map<String, String> params = RequestParams.getDefaultParams();
                    params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
                    params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
                    params.put("trendsId", "" + item.getId());
                    params.put("type", "1");
                    RxNetClient.getInstance().requestPost(ApiUrls.cancelTopDynamicUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                        @Override
                        public void onError(Exception e) {
                        }

                        @Override
                        public void onResponse(ServiceResult<String> response) {
                            if (response.isSuccess()) {
                                EventBus.getDefault().post(new Op.DynamicMore(item, 3));
                                ToastUtils.showToastRes(R.string.del_top_success);
                            }
                        }
                    });
                } else {
                    // The prompt text depends on whether any post is pinned yet; a topId of -1
                    // means none is.
                    getLoadingDialog().showOkCancelDialog(item.getTopId() == -1 ? getString(R.string.is_top_to_dynamic) : getString(R.string.is_top_to_dynamic_new),
                        getString(R.string.confirm),
                        getString(R.string.cancel), new CommonDialog.ConfirmListener() {
                            @Override
                            public void onCancel() {
                                getLoadingDialog().dismissDialog();
                            }

                            @Override
                            public void onOk() {
                                Map<String, String> params = RequestParams.getDefaultParams();
                                params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
                                params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
                                params.put("trendsId", "" + item.getId());
                                params.put("type", "1");
                                RxNetClient.getInstance().requestPost(ApiUrls.topDynamicUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                                    @Override
                                    public void onError(Exception e) {
                                    }

                                    @Override
                                    public void onResponse(ServiceResult<String> response) {
                                        if (response.isSuccess()) {
                                            EventBus.getDefault().post(new Op.DynamicMore(item, 3));
                                            ToastUtils.showToastRes(R.string.top_success);
                                        }
                                    }
                                });
                            }
                        }
                    );
                }
            }

            @Override
            public void onDelete() {
                getLoadingDialog().showOkCancelDialog(getString(R.string.need_del_dynamic),
                    getString(R.string.black_delete),
                    getString(R.string.cancel),
                    new CommonDialog.ConfirmListener() {
                        @Override
                        public void onCancel() {
                            getLoadingDialog().dismissDialog();
                        }

                        @Override
                        public void onOk() {
                            Map<String, String> params = RequestParams.getDefaultParams();
                            params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
                            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
                            params.put("trendsId", "" + item.getId());
                            RxNetClient.getInstance().requestPost(ApiUrls.deleteDynamicUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                                @Override
                                public void onError(Exception e) {
                                    ToastUtils.showToast(e.getMessage());
                                }

                                @Override
                                public void onResponse(ServiceResult<String> response) {
                                    if (response.isSuccess()) {
                                        // finish only schedules the screen to close, so the event
                                        // with code 4 and the toast that follow still run.
                                        finish();
                                        EventBus.getDefault().post(new Op.DynamicMore(item, 4));
                                        ToastUtils.showToastRes(R.string.del_success);
                                    } else {
                                        ToastUtils.showToast(response.getErrorMessage());
                                    }
                                }
                            });
                        }
                    });
            }
        });
    }

    /**
     * A network error shows its message; a refused report shows nothing. Only a successful report
     * of a dynamic (type 1) goes on to the event bus call.
     */
    public void report(int relevantId, String reportContent, int reasonId, int type) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("id", "" + relevantId);
        params.put("other", reportContent);
        params.put("reportType", "" + reasonId);
        params.put("type", "" + type);
        RxNetClient.getInstance().requestPost(ApiUrls.reportUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    ToastUtils.showToastRes(R.string.report_success);
                    if (type == 1) {
                        EventBus.getDefault().post(new Op.DynamicMore(dynamic, 3));
                    }
                }
            }
        });
    }

    /**
     * Renders a post into the header and stores it as the current post. It can run twice for one
     * screen, first for a cached copy and then for the network copy. So each step resets what it
     * sets: the icon row is rebuilt, the effect is stopped or played, and list visibility is
     * recomputed. The photo list is the exception and is built only once.
     */
    protected void bindDynamic(DynamicDetailsBean item) {
        dynamic = item;
        refreshLikeView(item);
        dataBinding.setDetails(item);
        IPraiseCore praiseCore = CoreManager.getCore(IPraiseCore.class);
        praiseCore.getShield(item.getUid());
        dataBinding.lineThree.setVisibility(GONE);
        dataBinding.coverTwo.setVisibility(GONE);
        dataBinding.likeCount.setText(item.getContent());

        // Highlight styling applies from svip grade 3 or any vip grade. Otherwise the animation is
        // stopped and a plain colour set, which matters when a rebind drops the grade.
        if (item.getSvipGrade() >= 3 || item.getVipGrade() > 0) {
            dataBinding.highlightText.setUserInfo(this, item.getSvipGrade(), item.getVipGrade());
        } else {
            dataBinding.highlightText.getHighlightAnimHolder().stopHighlightEffect();
            dataBinding.highlightText.setTextColor(getResources().getColor(R.color.color_2C2B36));
        }
        // The follow button is hidden for posts the user already follows and for the user's own
        // posts.
        if (item.isFollow() || item.getUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {//已关注
            dataBinding.actionButton.setVisibility(GONE);
        } else {
            dataBinding.actionButton.setVisibility(VISIBLE);
        }
        if (item.getUserIconList() != null && item.getUserIconList().size() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtil.dip2px(this, 15));
            params.setMarginStart(ScreenUtil.dip2px(5));
            // Old icons are removed first so a rebind does not append duplicates. All icons share
            // one layout params object, 15dp high with a 5dp start margin.
            dataBinding.layoutThree.removeAllViews();
            for (int i = 0; i < item.getUserIconList().size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(params);

                ImageLoadUtils.loadImage(this, AppConfig.getIconUrl(item.getUserIconList().get(i)), imageView);
                dataBinding.layoutThree.addView(imageView);
            }
            dataBinding.layoutThree.setVisibility(VISIBLE);
        } else {
            dataBinding.layoutThree.removeAllViews();
            dataBinding.layoutThree.setVisibility(GONE);
        }
        dataBinding.panelThree.setVisibility(GONE);
        dataBinding.avatarMain.setOnClickListener((view) -> onAvatarClick(item, view));
        dataBinding.panelOne.setOnClickListener((view) -> onTopicClick(item, view));
        // The follow button calls IPraiseCore.praise; onPraise hides the button later, not this
        // handler.
        dataBinding.actionButton.setOnClickListener(view -> {
            CoreManager.getCore(IPraiseCore.class).praise(item.getUid());

        });
        TextView tv_comment_num = findViewById(R.id.tv_comment_num);
        tv_comment_num.setText(getResources().getString(R.string.all_comments_num, item.getCommentNum()));
        // Type 1 is a photo post, 3 an image vote and 2 a text vote; each shows its own list and
        // hides the others. Any other type leaves the three lists as they were, apart from
        // lineThree and coverTwo, which were hidden above.
        if (item.getType() == 1) {      //图片动态
            if (item.getPhotos().size() != 0) {     //图片数量不为0
                if (!photosBound) {     //只在第一次绑定图片列表
                    dataBinding.listOne.setLayoutManager(new LinearLayoutManager(DynamicDetailsActivity.this));
                    initPhotoAdapter(item);
                    photoAdapter.setDataList(item.getPhotos());
                    dataBinding.listOne.setAdapter(photoAdapter);
                    photosBound = true;
                    dataBinding.listOne.setVisibility(View.VISIBLE);
                }
                dataBinding.lineThree.setVisibility(View.VISIBLE);
                dataBinding.coverTwo.setVisibility(GONE);
            } else {
                dataBinding.listOne.setVisibility(GONE);
                dataBinding.coverTwo.setVisibility(GONE);
            }
            dataBinding.listTwo.setVisibility(GONE);
            dataBinding.listThree.setVisibility(GONE);
        } else if (item.getType() == 3) {   //图片投票
            if (item.getVotePictures().size() > 0) {
                // The vote adapters are rebuilt on every bind, unlike the photo adapter, so a
                // rebind shows the latest counts.
                initVotePhotoAdapter(item);
                voteImageAdapter.setDataList(item.getVotePictures());
                dataBinding.listTwo.setAdapter(voteImageAdapter);
                dataBinding.listTwo.setVisibility(View.VISIBLE);
                dataBinding.lineThree.setVisibility(View.VISIBLE);
                dataBinding.listOne.setVisibility(GONE);
                dataBinding.coverTwo.setVisibility(GONE);
                dataBinding.listThree.setVisibility(GONE);
            } else {
                dataBinding.listTwo.setVisibility(GONE);
            }
        } else if (item.getType() == 2) {
            if (item.getVoteTexts().size() > 0) {
                initVoteTextAdapter(item);
                voteTextAdapter.setDataList(item.getVoteTexts());
                dataBinding.listThree.setAdapter(voteTextAdapter);
                dataBinding.listThree.setVisibility(View.VISIBLE);
                dataBinding.lineThree.setVisibility(View.VISIBLE);
                dataBinding.listOne.setVisibility(GONE);
                dataBinding.coverTwo.setVisibility(GONE);
                dataBinding.listTwo.setVisibility(GONE);
            } else {
                dataBinding.listThree.setVisibility(GONE);
            }
        }

        int svipGrade = item.getSvipGrade();
        // The effect file is picked by svip grade capped at 6, so grade 8 plays
        // svip/svip_mp_6.svga and grade 2 plays svip/svip_mp_2.svga.
        if (svipGrade > 0) {    //Svip动画
            if (svipGrade > 6) 	//这里不超过6级
                svipGrade = 6;
            String littleSvga = "svip/svip_mp_" + svipGrade + ".svga";
            dataBinding.effectView.setVisibility(View.VISIBLE);
            SVGUtil.playLocalSvg(littleSvga, DynamicDetailsActivity.this, dataBinding.effectView);
        } else {
            dataBinding.effectView.stopAnimation();
            dataBinding.effectView.setVisibility(GONE);
        }
        // The badge image opens the more menu for this post.
        dataBinding.badgeImage.setOnClickListener((view) -> showDynamicMenu(item, view));
        dataBinding.panelTwo.setVisibility(GONE);

        // A voteTime of 0 leaves the subtitle untouched. A past deadline shows the ended text, and
        // a future one shows a countdown from TimeUtils inside an HTML string.
        if (item.getVoteTime() != 0) {
            if ((item.getVoteTime() - System.currentTimeMillis()) < 0) {
                dataBinding.subtitleText.setText(getString(R.string.vote_count_time));
            } else {
                String time = TimeUtils.formatCountdown(item.getVoteTime() - System.currentTimeMillis());
                dataBinding.subtitleText.setText(Html.fromHtml(getString(R.string.many_time_vote, time)));
            }
        }
        // Uses the same country fallback as the comment rows: the resolved name if found,
        // otherwise the raw value.
        CountryRegionInfo info = CountryUtils.getCountryOrDefault(this, item.getCountry(), item.getUid());

        if(info != null){
            dataBinding.commentCount.setText(info.getNameNew() + " " + TimeUtils.formatTime(item.getCreTime()));
        }else{
            dataBinding.commentCount.setText(item.getCountry() +" "+TimeUtils.formatTime(item.getCreTime()));
        }
    }

    /**
     * Requests one page of comments for the post on tab tab and page i_page. Page 1 replaces the
     * list, hides the empty hint and may scroll to the comment header, while later pages are
     * appended. pageNum advances only after a non-empty page, so after an empty later page the
     * next load-more asks for the same page again.
     */
    protected void loadComments(int tab, final int i_page) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("trendsId", "" + dynamic.getId());
        params.put("pageNum", "" + i_page);
        params.put("tabId", "" + tab);
        params.put("type", "" + 1);
        RxNetClient.getInstance().requestGet(ApiUrls.dynamicCommentListUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<CommentBean>>>() {
            @Override
            public void onError(Exception e) {
                // Load-more is finished on both paths so that the footer spinner stops.
                srl_refresh.finishLoadmore();
                showToastText(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<CommentBean>> response) {
                srl_refresh.finishLoadmore();
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    if (i_page == 1) {
                        // An empty first page shows the empty hint and hides the list, without
                        // clearing the adapter.
                        if (response.getData().size() > 0) {
                            commentAdapter.clear();
                            for (int i = 0; i < response.getData().size(); i++) {
                                // A hot reply from a shielded user is removed from its comment.
                                if (response.getData().get(i).getCommentHot() != null && dynamic.getShieldList().contains(response.getData().get(i).getCommentHot().getUid())) {
                                    response.getData().get(i).setCommentHot(null);
                                }
                                dynamic.getShieldList().contains(response.getData().get(i).getUid());
                            }
                            // Comments whose own author is shielded are removed before display;
                            // this happens only on the first page.
                            Iterator<CommentBean> it = response.getData().iterator();
                            while (it.hasNext()) {
                                CommentBean bean = it.next();
                                if (dynamic.getShieldList().contains(bean.getUid())) {
                                    it.remove();
                                }
                            }
                            commentAdapter.setDataList(response.getData());
                            // Moves pageNum from 1 to 2 so that the next load-more asks for page
                            // 2.
                            if (pageNum == 1) {
                                pageNum++;
                            }

                            findViewById(R.id.dtv_comment_empty).setVisibility(View.GONE);
                            rv_comment.setVisibility(View.VISIBLE);

                            // When the screen was opened for a comment, the comment header is
                            // scrolled into view after 500 ms, giving layout time to settle. The
                            // header's screen Y is passed to scrollToOffset.
                            if (targetCommentId != -1) {
                                rv_comment.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        int[] loc = {0, 0};
                                        TextView tv_comment_num = findViewById(R.id.tv_comment_num);
                                        tv_comment_num.getLocationOnScreen(loc);
                                        scrollToOffset(loc[1]);
                                    }
                                }, 500);
                            }
                        } else {
                            findViewById(R.id.dtv_comment_empty).setVisibility(View.VISIBLE);
                            rv_comment.setVisibility(View.GONE);
                        }
                    } else {
                        // Later pages drop only shielded hot replies and are appended as they
                        // arrive. pageNum then rises by one, for example from 2 to 3.
                        if (response.getData().size() > 0) {
                            for (int i = 0; i < response.getData().size(); i++) {
                                if (response.getData().get(i).getCommentHot() != null && dynamic.getShieldList().contains(response.getData().get(i).getCommentHot().getUid())) {
                                    response.getData().get(i).setCommentHot(null);
                                }
                            }
                            commentAdapter.addAll(response.getData());
                            pageNum++;
                        }
                    }

                } else {
                    showToastText( response.getErrorMessage());
                }
            }
        });

    }

    /**
     * Fetches the post by id. A network error always swaps in the empty view. A server refusal
     * does so only for code 11194; any other refusal only toasts, leaving a cached copy on screen.
     */
    protected void loadDynamic(int id) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("trendsId", "" + id);
        RxNetClient.getInstance().requestGet(ApiUrls.dynamicDetailsUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<DynamicDetailsBean>>() {
            @Override
            public void onError(Exception e) {
                showToastText(e.getMessage());
                dtv_empty.setVisibility(View.VISIBLE);
                rl_all.setVisibility(GONE);
                mProgressBar.setVisibility(GONE);
            }

            @Override
            public void onResponse(ServiceResult<DynamicDetailsBean> response) {
                if (response.isSuccess()) {
                    dtv_empty.setVisibility(View.GONE);
                    rl_all.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(GONE);
                    // bindDynamic must run before loadComments, because loadComments reads
                    // dynamic.getId() and the shield list from the newly bound post.
                    bindDynamic(response.getData());
                    pageNum = 1;
                    loadComments(tabId, pageNum);
                } else {
                    if (response.getCode() == 11194) {
                        dtv_empty.setVisibility(View.VISIBLE);
                        rl_all.setVisibility(GONE);
                        mProgressBar.setVisibility(GONE);
                    }
                    showToastText(response.getErrorMessage());
                }
            }

        });
    }

    /**
     * Reads the id and commentId extras, with -1 for a missing value. With an id it starts loading
     * at once, and if a sticky Op.DynamicDetails event holds a post it shows that post straight
     * away. Otherwise the ticking progress bar shows until the response arrives. Without an id
     * only the empty view shows, and the title, listeners and comment adapter are set up last in
     * either case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_details);
        ButterKnife.bind(this);
        dynamicId = getIntent().getIntExtra("id", -1);
        targetCommentId = getIntent().getIntExtra("commentId", -1);
        // The post header is a data-binding layout found under the view id item_dynamic.
        dataBinding = DataBindingUtil.bind(findViewById(R.id.item_dynamic));
        if (dynamicId != -1) {
            dtv_empty.setVisibility(View.GONE);
            loadDynamic(dynamicId);
            Op.DynamicDetails details = EventBus.getDefault().getStickyEvent(Op.DynamicDetails.class);
            if (details != null) {
                EventBus.getDefault().removeStickyEvent(details);//防止重复消费
                rl_all.setVisibility(View.VISIBLE);
                dynamic = details.getItem();
                if (dynamic != null) {
                    // The cached copy is shown without its hot comment and marked as followed, so
                    // the follow button stays hidden until the network copy replaces it.
                    dynamic.setCommentHot(null);
                    dynamic.setFollow(true);
                    bindDynamic(dynamic);
                } else {
                    rl_all.setVisibility(GONE);
                    mProgressBar.setVisibility(VISIBLE);
                    progressHandler.post(progressRunnable);
                }
            } else {
                rl_all.setVisibility(GONE);
                mProgressBar.setVisibility(VISIBLE);
                progressHandler.post(progressRunnable);
            }
        } else {
            dtv_empty.setVisibility(View.VISIBLE);
            rl_all.setVisibility(GONE);
        }
        applyStatusBarMarginFrame(findViewById(com.lions.mobile.R.id.rl_title));
        // The dialog is created here up front; both click paths still create one if it is null.
        inputDialog = new InputTextDialog(DynamicDetailsActivity.this);
        initTitleLayout();
        bindListeners();
        initCommentAdapter();
    }

    /**
     * Dismisses the input and forward dialogs, stops the progress ticks by clearing the handler
     * queue, and drops references before the base class cleanup.
     */
    @Override
    protected void onDestroy() {
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressRunnable = null;
            progressHandler = null;
        }
        if (commentMenuDialog != null) {
            commentMenuDialog = null;
        }
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Called through CoreManager's event dispatch when a praise succeeds. It shows the success
     * toast and hides this post's follow button, without checking which uid was praised.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraise(long praisedUid) {
        showToastText(getString(R.string.pay_attention_success));
        dataBinding.actionButton.setVisibility(View.GONE);
    }
}
