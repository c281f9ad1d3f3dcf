/*
 * Binds each feed post row in a RecyclerView list and handles the taps on it. convert resets the
 * row with clear, then lays it out by style (rank badge, hidden topic or hidden user block) and
 * fills in the pinned-icon text. It then picks a media area by post type (photos for type 1,
 * picture vote for type 3, text vote for type 2) and adds the SVIP animation, icon row, like
 * icons, forwarder avatars, country/time line and vote countdown. Tap handlers open activities,
 * the forward dialog or photo previews, or post like and vote requests through RxNetClient; on
 * success they change the bean in place and call notifyDataSetChanged to redraw. The binding field
 * and the nested adapters always refer to the row bound most recently. mContext must be a
 * FragmentActivity, and an AppCompatActivity when the dialog is opened.
 */
package com.pelridor.erban.dynamic.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.engine.GlideEngine;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.utils.SVGUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.BindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.comment.DynamicForwardDialog;
import com.pelridor.erban.databinding.DynamicDetailsBinding;
import com.pelridor.erban.dynamic.activity.DynamicTopicDataActivity;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;
import java.util.Map;

/**
 * List adapter for DynamicDetailsBean rows; the row layout and the type value are passed straight
 * to BaseAdapter, and all per-row work happens in convert and the private helpers it wires to
 * click listeners.
 */
public class DynamicAdapter extends BaseAdapter<DynamicDetailsBean> {
    /**
     * Photo grid adapter, rebuilt by createPhotoAdapter for each type 1 post with two or more
     * photos; it captures that post's bean.
     */
    private RVBindingAdapter<String> photoAdapter;
    /**
     * Picture-vote adapter, rebuilt for each type 3 post that has vote pictures; its vote click
     * passes itself to submitVote so the grid can be redrawn after a vote.
     */
    private RVBindingAdapter<String> voteImageAdapter;
    /**
     * Text-vote adapter, rebuilt for each type 2 post that has vote texts; used the same way as
     * voteImageAdapter.
     */
    private RVBindingAdapter<String> voteTextAdapter;
    /**
     * Assigned at the start of every convert call from the row's itemView; clear() and the rest of
     * convert read it, so convert must set it before calling clear().
     */
    private DynamicDetailsBinding binding;
    /**
     * Dialog from the last showCommentDialog call; clear() drops it when it is not added to a
     * fragment manager, and dismissDialog dismisses and drops it.
     */
    DynamicForwardDialog dialog;
    /**
     * Optional receiver for row taps and shield taps; when it is null, row taps do nothing and the
     * shield tap sends no request.
     */
    private OnDynamicActionListener listener;
    /**
     * Callbacks the host registers through setOnDynamicActionListener; both get the bean of the
     * tapped row.
     */
    public interface OnDynamicActionListener {
        void onItemClick(DynamicDetailsBean bean);
        void onShield(DynamicDetailsBean bean);

    }
    /**
     * 显示样式
     * 0 默认
     * 1 显示排名
     * 2 隐藏用户信息
     */
    private int style =-1;

    /**
     * The style value decides the header layout in convert; values other than 0, 1 and 2 take the
     * fallback branch that only hides timeText.
     */
    public DynamicAdapter(int layoutid, int style, int type) {
        super(layoutid,type);
        this.style = style;
    }

    /**
     * Each call builds a fresh DynamicForwardDialog in mode 1 for this bean and shows it on the
     * activity's support fragment manager, so mContext must be an AppCompatActivity.
     */
    private void showCommentDialog(DynamicDetailsBean bean, View view) {
        if (dialog != null) {
            dialog = null;
        }
        dialog = new DynamicForwardDialog();

        dialog.setup(mContext, bean, 1);
        dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), null);

    }

    /**
     * Opens the full-screen preview of the post's photos, starting at the first one; used for the
     * single-photo cover, which has no grid.
     */
    private void openPhotoPreview(DynamicDetailsBean bean, View view) {
        EasyPhotos.startPreviewPaths((FragmentActivity) mContext, GlideEngine.getInstance(), bean.getPhotos(), false, 0);
    }

    /**
     * @param type   点赞点的是什么 1 动态  2 动态评论
     * @param likeType  取消点赞 或者点赞 1是 点赞 0是取消点赞
     * @param commentId 动态评论id
     */
    private void sendLikeRequest(DynamicDetailsBean bean, int type, int commentId, int likeType) {
        // Builds the form parameters for a like on a post (type 1) or on a comment (type 2);
        // commentId is sent only for type 2, and handleLikeClick always passes type 1 with
        // commentId 0.
        Map<String, String> params = RequestParams.create();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        if (type == 2) {
            params.put("commentId", "" + commentId);
        }
        params.put("likeType", "" + likeType);
        params.put("type", type + "");
        params.put("trendsId", "" + bean.getId());

        // The request is asynchronous; network errors and unsuccessful results only show a toast
        // and leave the bean unchanged.
        RxNetClient.getInstance().post(ApiUrls.getTrendsLikeUrl(), params,
                new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtils.showText(e.getMessage());
                    }

                    @Override
                    public void onResponse(ServiceResult<String> response) {
                        if (response == null) {
                            return;
                        }
                        if (!response.isSuccess()) {
                            ToastUtils.showText(response.getErrorMessage());
                        } else {
                            // Only a post like changes local state: the bean's like flag is
                            // flipped and the count adjusted, then the whole list is redrawn so
                            // the row's icon and count match.
                            if (type == 1) {
                                if (bean.isLike()) {
                                    //已经点赞 现在变成取消点赞
                                    bean.setLike(false);
                                    // Unliking never drops the count below zero: with a count of 0
                                    // the result is max(-1, 0) = 0, and with 4 it becomes 3.
                                    bean.setLikeNum(Math.max(bean.getLikeNum() - 1, 0));
                                } else {
                                    bean.setLike(true);
                                    bean.setLikeNum(bean.getLikeNum() + 1);
                                }
                                refreshList();
                            }
                        }
                    }
                });
    }



    /**
     * 刷新列表数据
     */
    private void refreshList() {
        // Rebinds every visible row, which runs convert again for each and recreates the nested
        // vote and photo adapters.
        notifyDataSetChanged();
    }

    /**
     * 提交投票
     *
     * @param bean
     * @param position 投票位置
     */
    private void submitVote(DynamicDetailsBean bean, int position, RVBindingAdapter<String> voteAdapter) {
        // Posts the chosen option index for this post; position is the index in the vote list, the
        // same index used for getVoteData.
        Map<String, String> params = RequestParams.create();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("position", "" + position);
        params.put("trendsId", "" + bean.getId());
        // Errors and unsuccessful results show a toast and leave the bean as it was, so the row
        // keeps offering the vote.
        RxNetClient.getInstance().post(ApiUrls.getTrendsVoteUrl(), params,
                new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtils.showText(e.getMessage());
                    }

                    @Override
                    public void onResponse(ServiceResult<String> response) {
                        if (response == null) {
                            return;
                        }
                        if (!response.isSuccess()) {
                            ToastUtils.showText(response.getErrorMessage());

                        } else {
                            // On success the chosen index is stored, so votePosition is no longer
                            // -1 and the vote click handlers stop sending requests.
                            bean.setVotePosition(position);
                            List<Double> voteData = bean.getVoteData();
                            // Adds one vote to the chosen option locally instead of reloading it:
                            // vote data [3.0, 5.0] with position 1 becomes [3.0, 6.0].
                            voteData.set(position, voteData.get(position) + 1);
                            bean.setVoteData(voteData);
                            voteAdapter.notifyDataSetChanged();
                            refreshList();
                            ToastUtils.showText(response.getMessage());
                        }
                    }
                });
    }




    /**
     * 重置条目中各控件的显示状态
     */
    private void clear() {
        // Hides every optional media area and stops the SVIP animation so a recycled row keeps
        // nothing from the post it showed before; convert then shows only what the current bean
        // needs.
        binding.panelThree.setVisibility(View.GONE);
        binding.rowTwo.setVisibility(View.GONE);
        binding.listOne.setVisibility(View.GONE);
        binding.coverTwo.setVisibility(View.GONE);
        binding.listTwo.setVisibility(View.GONE);
        binding.listThree.setVisibility(View.GONE);
        binding.effectView.setVisibility(View.GONE);
        binding.effectView.stopAnimation();
        binding.effectView.clear();

        // A dialog that is still added stays referenced so dismissDialog can close it; one that
        // was never shown or was already removed is dropped.
        if (dialog != null && !dialog.isAdded()) {
            dialog = null;
        }
    }

    /**
     * The preview lambda captures this bean, so each grid shows and previews only the photos of
     * the post it was built for.
     */
    private void createPhotoAdapter(DynamicDetailsBean bean) {
        // Each photo cell hides its close and add icons, which the shared item_dynamic_photo
        // layout offers for editing.
        photoAdapter = new RVBindingAdapter<String>(mContext, 21) {
            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                holder.itemView.findViewById(R.id.iv_close).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.iv_add).setVisibility(View.GONE);
                // The cell's adapter position is used as the starting index, so tapping the third
                // photo opens the preview at index 2.
                holder.itemView.setOnClickListener((v) -> {
                    previewPhoto(bean, position, v);
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_dynamic_photo;
            }

            private void previewPhoto(DynamicDetailsBean bean, int index, View view) {
                EasyPhotos.startPreviewPaths((FragmentActivity) DynamicAdapter.this.mContext, GlideEngine.getInstance(), bean.getPhotos(), false, index);
            }
        };
    }

    /**
     * Picture-vote options are shown in the grid set on listTwo; each cell gets a letter label,
     * the vote text, the result state from updateVoteView and two click targets.
     */
    private void createVoteImageAdapter(DynamicDetailsBean bean) {
        voteImageAdapter = new RVBindingAdapter<String>(mContext, 21) {

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                // Positions 0 to 3 map to A to D; any later position keeps the initial "A", so
                // options past the fourth share that label.
                String label = "A";
                if (position == 0) {
                    label = "A";
                } else if (position == 1) {
                    label = "B";
                } else if (position == 2) {
                    label = "C";
                } else if (position == 3) {
                    label = "D";
                }
                ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(label);
                ((TextView) holder.itemView.findViewById(R.id.stv_text)).setText(DynamicAdapter.this.mContext.getResources().getString(R.string.vote));
                // Runs after the text is set, because updateVoteView overwrites stv_text with
                // either the vote label or a percentage.
                updateVoteView(bean, holder.itemView, position);
                holder.itemView.findViewById(R.id.srl_vote_bg).setOnClickListener(v -> {
                    onVoteClick(bean, position, v);
                });
                holder.itemView.findViewById(R.id.bg_image).setOnClickListener(v -> {
                    previewVoteImage(bean, position, v);
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_dynamic_photo_vote;
            }

            private void previewVoteImage(DynamicDetailsBean bean, int index, View view) {
                EasyPhotos.startPreviewPaths((FragmentActivity) DynamicAdapter.this.mContext, GlideEngine.getInstance(), bean.getVotePictures(), false, index);
            }

            // A vote is sent only while getVoteTime is still in the future and no option has been
            // chosen yet (votePosition == -1); otherwise the tap does nothing.
            private void onVoteClick(DynamicDetailsBean bean, int position, View view) {
                // getVoteTime is compared with System.currentTimeMillis, so it is treated as an
                // end time in epoch milliseconds.
                long timeLeft = bean.getVoteTime() - System.currentTimeMillis();
                if (timeLeft > 0) {
                    if (bean.getVotePosition() != -1) {
                        //已经投票过了
                    } else {
                        submitVote(bean, position, voteImageAdapter);
                    }
                }
            }
        };
    }

    /**
     * Same flow as the picture vote, but for text options shown in listThree with the
     * item_dynamic_text layout, and only the stv_text view takes the tap.
     */
    private void createVoteTextAdapter(DynamicDetailsBean bean) {
        voteTextAdapter = new RVBindingAdapter<String>(mContext, 21) {

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                // The click goes on stv_text, the view updateVoteView styles as the vote button
                // while voting is open.
                holder.itemView.findViewById(R.id.stv_text).setOnClickListener((v) -> {
                    onVoteClick(bean, position, v);
                });
                updateVoteView(bean, holder.itemView, position);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_dynamic_text;
            }

            // Same check as the picture-vote handler: open voting and no earlier choice; it passes
            // voteTextAdapter so only the text grid is redrawn besides the list.
            private void onVoteClick(DynamicDetailsBean bean, int position, View view) {
                long timeLeft = bean.getVoteTime() - System.currentTimeMillis();
                if (timeLeft > 0) {
                    if (bean.getVotePosition() != -1) {
                        //已经投票过了
                    } else {
                        submitVote(bean, position, voteTextAdapter);
                    }
                }
            }
        };
    }

    /**
     * 文本投票要多个布局兼容，所以封装成方法
     *
     * @param bean     item实体
     * @param itemView Viewholder的itemView
     * @param position 条目位置
     */
    private void updateVoteView(DynamicDetailsBean bean, View itemView, int position) {
        // Draws one vote option in one of three states: voting open and not yet voted (a purple
        // vote button), or voted or closed (a percentage bar and label, purple for the user's
        // choice, grey otherwise).
        ShapeView sv_vote = (ShapeView) itemView.findViewById(R.id.sv_vote);
        ShapeTextView stv = (ShapeTextView) itemView.findViewById(R.id.stv_text);
        TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        ShapeRelativeLayout srl_vote_bg = null;
        // Only type 3 has the srl_vote_bg card; for type 2 it stays null and every later branch
        // that styles it is skipped.
        if (bean.getType() == 2) {
            stv.setText(mContext.getString(R.string.vote));
        } else if (bean.getType() == 3) {
            stv.setText(mContext.getString(R.string.vote));
            srl_vote_bg = (ShapeRelativeLayout) itemView.findViewById(R.id.srl_vote_bg);
        }
        // The share stays 0 when there is no vote data, which shows as "0%" and a zero-width bar.
        double vote_value = 0;
        if (bean.getVoteData().size() > 0) {
            // Share in percent of all votes: 6 votes out of 10 gives 6 / 10 * 100 = 60, shown as
            // "60.0%".
            vote_value = bean.getVoteData().get(position) / bean.getAllVoteNum() * 100;
        }
        // Positive means the vote end time is still ahead, so the row may still accept a vote.
        long timeLeft = bean.getVoteTime() - System.currentTimeMillis();
        //timeLeft大于0代表可以投票
        if (timeLeft > 0) {
            //如果投票过了
            if (bean.getVotePosition() != -1) {

                // After voting, a zero share shows the literal "0%" rather than a formatted
                // "0.0%".
                if (vote_value > 0) {
                    stv.setText(String.format("%.1f", vote_value) + "%");
                } else {
                    stv.setText("0%");
                }
                // Voted picture options lose the filled button look and get a transparent card
                // with a 1dp grey outline.
                if (bean.getType() == 3 && srl_vote_bg != null) {
                    srl_vote_bg.getShapeDrawableBuilder().setRadius(ScreenUtil.dip2px(5)).setSolidColor(Color.TRANSPARENT).setStrokeSize(ScreenUtil.dip2px(1)).setStrokeColor(0xFFEAEAF2).intoBackground();

                }
                stv.setBackground(null);

                // The bar width is the share of the usable width: a text option spans the screen
                // minus 30dp, so with 990px free and a 60 share it is 594px.
                if (bean.getType() == 2) {
                    sv_vote.getLayoutParams().width = (int) ((ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(30)) * vote_value / 100);
                } else if (bean.getType() == 3) {
                    // Picture options sit two per row, so the base is half the screen minus
                    // 47.5dp; the closed branch below uses 50dp for the same case.
                    sv_vote.getLayoutParams().width = (int) ((ScreenUtil.getScreenWidth(mContext) / 2 - ScreenUtil.dip2px((float) 47.5)) * vote_value / 100);

                }
                //如果是这个位置投了票
                if (bean.getVotePosition() == position) {
                    // The option the user chose gets a light purple bar and purple label and
                    // letter; every other option is drawn grey. Type 2 uses a 10dp corner radius
                    // and type 3 uses 5dp.
                    sv_vote.getShapeDrawableBuilder().setRadius(bean.getType() == 2 ? ScreenUtil.dip2px(10) : ScreenUtil.dip2px(5)).setSolidColor(0xFFE9D7FF).intoBackground();
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.color_8F3AFF));
                    stv.setTextColor(mContext.getResources().getColor(R.color.color_8F3AFF));
                } else {
                    sv_vote.getShapeDrawableBuilder().setRadius(bean.getType() == 2 ? ScreenUtil.dip2px(10) : ScreenUtil.dip2px(5)).setSolidColor(0xFFEAEAF2).intoBackground();
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.color_8C8995));
                    stv.setTextColor(mContext.getResources().getColor(R.color.color_8C8995));

                }
            } else {//没投票的状态

                // Before voting no bar is drawn; the button look goes on stv for text votes and on
                // the whole card for picture votes.
                sv_vote.setBackground(null);
                if (bean.getType() == 2) {
                    // Text options show a solid purple rounded stv button labelled with the vote
                    // string.
                    stv.getShapeDrawableBuilder().setRadius(ScreenUtil.dip2px(5)).setSolidColor(0xFF8F3AFF).intoBackground();
                } else if (bean.getType() == 3) {
                    if (srl_vote_bg != null) {
                        srl_vote_bg.getShapeDrawableBuilder().setRadius(ScreenUtil.dip2px(5)).setStrokeSize(0).setStrokeColor(Color.TRANSPARENT).setSolidColor(0xFF8F3AFF).intoBackground();

                    }
                    stv.setBackground(null);
                }
                stv.setTextColor(mContext.getResources().getColor(R.color.white));
                stv.setText(mContext.getString(R.string.vote));
            }
            //已经过期了不能投票
        } else {
            // Once voting has closed every option shows its result, whether or not the user took
            // part.
            if (vote_value > 0) {
                stv.setText(String.format("%.1f", vote_value) + "%");
            } else {
                stv.setText("0%");
            }

            if (bean.getType() == 3 && srl_vote_bg != null) {
                srl_vote_bg.getShapeDrawableBuilder().setRadius(ScreenUtil.dip2px(5)).setSolidColor(Color.TRANSPARENT).setStrokeSize(ScreenUtil.dip2px(1)).setStrokeColor(0xFFEAEAF2).intoBackground();

            }
            stv.setBackground(null);
            // Same width rule as the open-and-voted branch; type 3 subtracts 50dp here instead of
            // 47.5dp.
            if (bean.getType() == 2) {
                sv_vote.getLayoutParams().width = (int) ((ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(30)) * vote_value / 100);
            } else if (bean.getType() == 3) {
                // Example: a 1080px screen with 50dp = 150px gives (540 - 150) * share / 100, so a
                // 40 share is 156px wide.
                sv_vote.getLayoutParams().width = (int) ((ScreenUtil.getScreenWidth(mContext) / 2 - ScreenUtil.dip2px(50)) * vote_value / 100);
            }

            // Once voting has closed, only a recorded choice is highlighted; with no choice every
            // option is grey.
            if (bean.getVotePosition() != -1) {
                if (bean.getVotePosition() == position) {
                    sv_vote.getShapeDrawableBuilder().setRadius(bean.getType() == 2 ? ScreenUtil.dip2px(10) : ScreenUtil.dip2px(5)).setSolidColor(0xFFE9D7FF).intoBackground();
                    stv.setTextColor(mContext.getResources().getColor(R.color.color_8F3AFF));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.color_8F3AFF));
                } else {
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.color_8C8995));
                    stv.setTextColor(mContext.getResources().getColor(R.color.color_8C8995));
                    sv_vote.getShapeDrawableBuilder().setRadius(bean.getType() == 2 ? ScreenUtil.dip2px(10) : ScreenUtil.dip2px(5)).setSolidColor(0xFFEAEAF2).intoBackground();

                }
            } else {
                tv_content.setTextColor(mContext.getResources().getColor(R.color.color_8C8995));
                stv.setTextColor(mContext.getResources().getColor(R.color.color_8C8995));
                sv_vote.getShapeDrawableBuilder().setRadius(bean.getType() == 2 ? ScreenUtil.dip2px(10) : ScreenUtil.dip2px(5)).setSolidColor(0xFFEAEAF2).intoBackground();


            }
        }
    }

    /**
     * 动态条目默认的 封装成方法
     */
    private void handleItemClick(DynamicDetailsBean bean, View v) {
        // Row taps are passed to the host only; without a listener the tap does nothing.
        if (listener != null) {
            listener.onItemClick(bean);
        }
    }

    /**
     * Opens the profile of the post's author through NewUserInfoActivity.
     */
    private void openUserInfo(DynamicDetailsBean trendsBean, View v) {
        NewUserInfoActivity.Companion.start(mContext, trendsBean.getUid());
    }

    /**
     * The topic object is sent to DynamicTopicDataActivity as a Gson JSON string under the
     * "topicData" extra, so the receiver must parse it with the same field names.
     */
    private void openTopicDetail(DynamicDetailsBean trendsBean, View v) {
        Intent intent = new Intent(mContext, DynamicTopicDataActivity.class);
        Gson gson = new Gson();
        intent.putExtra("topicData", gson.toJson(trendsBean.getSubjectVO()));
        mContext.startActivity(intent);
        // Reports an exposure for this post with 0 as the second argument after the topic screen
        // is started.
        CoreManager.getCore(IPraiseCore.class).exposure(trendsBean.getId(), 0);
    }

    /**
     * Opens the voice room of the uid from getExistRoomUid.
     */
    private void openVoiceRoom( DynamicDetailsBean bean, View v) {
        AVRoomActivity.start(mContext, bean.getExistRoomUid());
    }

    /**
     * The shield request for the author and the host callback run together, and only when a
     * listener is set.
     */
    private void handleShieldClick(DynamicDetailsBean bean, View v) {
        if (listener != null) {
            CoreManager.getCore(IPraiseCore.class).getShield(bean.getUid());
            listener.onShield(bean);
        }
    }

    /**
     * The like type comes from the current state: a liked post sends 0 (unlike) and an unliked
     * post sends 1 (like); the bean changes only when the server confirms.
     */
    private void handleLikeClick( DynamicDetailsBean bean, View v) {
        sendLikeRequest(bean, 1, 0, bean.isLike() ? 0 : 1);
    }

    /**
     * Runs for each row as it scrolls into view or is rebound; every listener and visibility is
     * set again here because views are reused across posts.
     */
    @Override
    protected void convert(BindingViewHolder holder, DynamicDetailsBean bean) {
        super.convert(holder, bean);
        // Must come before clear(), which reads the binding field.
        binding = DataBindingUtil.bind(holder.itemView);
        clear();
        // The whole row forwards to onItemClick; the child click targets set below take their own
        // taps.
        holder.itemView.setOnClickListener((v) -> {
            handleItemClick(bean, v);
        });

        // The author block opens the profile, panelOne opens the topic, and panelFour opens the
        // author's voice room.
        binding.rowOne.setOnClickListener(v -> {
            openUserInfo(bean, v);
        });
        binding.panelOne.setOnClickListener(v -> {
            openTopicDetail(bean, v);
        });
        binding.panelFour.setOnClickListener(v -> {
            openVoiceRoom(bean,v);
        });
        // Text is gold when getVipGrade is above zero and dark grey otherwise.
        binding.highlightText.setTextColor(mContext.getResources().getColor(bean.getVipGrade() > 0 ? R.color.color_F4B146 : R.color.color_2C2B36));
        // Layout by style: 0 hides the topic panel, 1 shows a rank badge in timeText, 2 hides the
        // author, comment count and layoutTwo and shrinks the root, and any other value hides
        // timeText.
        if (style == 0) {
            binding.panelOne.setVisibility(View.GONE);
        } else if (style == 1) { //显示排名 不显示话题
            binding.timeText.setVisibility(View.VISIBLE);
            binding.timeText.setText("");
            // The adapter position is the rank: positions 0, 1 and 2 get their own badge images
            // with no text, and later positions show a number on a shared badge.
            if (holder.getBindingAdapterPosition() == 0) {
                binding.timeText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_topic_one));
            } else if (holder.getBindingAdapterPosition() == 1) {
                binding.timeText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_topic_two));
            } else if (holder.getBindingAdapterPosition() == 2) {
                binding.timeText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_topic_three));
            } else {
                // The shown rank is position + 1, capped in text: position 98 shows "99" and
                // position 99 shows "99+".
                binding.timeText.setText((holder.getBindingAdapterPosition() + 1) > 99 ? "99+" : ((holder.getBindingAdapterPosition() + 1) + ""));
                binding.timeText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_topic_other));
            }
            binding.panelOne.setVisibility(View.GONE);
        } else if (style == 2) {
            // The root height is set to 36dp on the existing layout params, leaving only the
            // compact line showing.
            binding.lineThree.setVisibility(View.VISIBLE);
            binding.rowOne.setVisibility(View.GONE);
            binding.commentCount.setVisibility(View.GONE);
            binding.layoutTwo.setVisibility(View.GONE);
            binding.timeText.setText("");
            binding.timeText.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = binding.rootLayout.getLayoutParams();
            layoutParams.height = ScreenUtil.dip2px(36);
        } else {
            binding.timeText.setText("");
            binding.timeText.setVisibility(View.GONE);
        }

        // Pinned posts get a top icon drawn by an ImageSpan over a "[icon]" placeholder; the icon
        // goes after the text in Chinese locale and before it otherwise.
        if (bean.isIstop()) {
            String content;
            // 置顶图标占位文字 "[icon]" 的起始位置
            int iconStart;
            // The placeholder carries a trailing space, which keeps a gap beside the icon.
            if (ConfigUtil.localeHelper.isChineseLocale()) {
                content = bean.getContent() + "[icon] ";
                // "[icon] " is 7 characters long, so the placeholder starts 7 from the end:
                // content "hi" gives "hi[icon] ", length 9, start 2.
                iconStart = content.length() - 7;
            } else {
                // Here the placeholder leads, so it always starts at 0 and the text follows the
                // space.
                content = "[icon] " + bean.getContent();
                iconStart = 0;
            }
            // The drawable needs bounds before it goes into the span, or it has no size to draw.
            SpannableString spannableString = new SpannableString(content);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_dynamic_top);
            //设置图片的位置和显示的尺寸（宽高）
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_CENTER);
            // The span covers the 6 characters of "[icon]" and not the space: for "hi[icon] " that
            // is indices 2 to 8.
            spannableString.setSpan(span, iconStart, iconStart + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.likeCount.setText(spannableString);
        } else {
            binding.likeCount.setText(bean.getContent());
        }
        // While the post is still sending, taps on layoutOne show a "sending" toast; otherwise
        // they do nothing.
        binding.layoutOne.setOnClickListener(v -> {
            if (bean.isSending()) {
                ToastUtils.showAppResource(R.string.sending);
            }
        });
        // panelThree is shown only once the post has finished sending.
        if (!bean.isSending()) {
            binding.panelThree.setVisibility(View.VISIBLE);
        } else {
            binding.panelThree.setVisibility(View.GONE);
        }
        // rowTwo starts hidden and is shown again only by a media branch that has content; lineTwo
        // stays hidden for every post.
        binding.rowTwo.setVisibility(View.GONE);
        binding.lineTwo.setVisibility(View.GONE);
        // Media by post type: type 1 shows photos, type 3 shows the picture vote and type 2 shows
        // the text vote; other types show no media.
        if (bean.getType() == 1) {
            // No photos hides both the grid and the cover, and rowTwo stays hidden.
            if (bean.getPhotos().size() != 0) {
                // A single photo uses the cover view, whose tap opens the preview; two or more use
                // the grid.
                if (bean.getPhotos().size() != 1) {
                    createPhotoAdapter(bean);
                    // Two and four photos use two columns (a 2x1 or 2x2 block); three or five and
                    // more use three columns.
                    if (bean.getPhotos().size() == 2 || bean.getPhotos().size() == 4) {
                        GridLayoutManager snapLayoutManager = new GridLayoutManager(mContext, 2);
                        binding.listOne.setLayoutManager(snapLayoutManager);
                    } else {
                        GridLayoutManager snapLayoutManager = new GridLayoutManager(mContext, 3);
                        binding.listOne.setLayoutManager(snapLayoutManager);
                    }
                    // The adapter is recreated for this bean and then gets the list, so the grid
                    // never shows another post's photos.
                    photoAdapter.setDataList(bean.getPhotos());
                    binding.listOne.setAdapter(photoAdapter);
                    binding.listOne.setVisibility(View.VISIBLE);
                    binding.rowTwo.setVisibility(View.VISIBLE);
                    binding.coverTwo.setVisibility(View.GONE);
                } else {
                    binding.coverTwo.setVisibility(View.VISIBLE);
                    binding.rowTwo.setVisibility(View.VISIBLE);
                    binding.listOne.setVisibility(View.GONE);
                }
            } else {
                binding.listOne.setVisibility(View.GONE);
                binding.coverTwo.setVisibility(View.GONE);
            }
            binding.listTwo.setVisibility(View.GONE);
            binding.listThree.setVisibility(View.GONE);
        } else if (bean.getType() == 3) {
            // Without vote pictures only listTwo is hidden, and rowTwo stays hidden as set above.
            if (bean.getVotePictures().size() > 0) {
                createVoteImageAdapter(bean);
                voteImageAdapter.setDataList(bean.getVotePictures());
                binding.listTwo.setAdapter(voteImageAdapter);
                binding.listTwo.setVisibility(View.VISIBLE);
                binding.rowTwo.setVisibility(View.VISIBLE);
                binding.listOne.setVisibility(View.GONE);
                binding.coverTwo.setVisibility(View.GONE);
                binding.listThree.setVisibility(View.GONE);
            } else {
                binding.listTwo.setVisibility(View.GONE);
            }

        } else if (bean.getType() == 2) {
            // Without vote texts only listThree is hidden, and rowTwo stays hidden.
            if (bean.getVoteTexts().size() > 0) {
                createVoteTextAdapter(bean);
                voteTextAdapter.setDataList(bean.getVoteTexts());
                binding.listThree.setAdapter(voteTextAdapter);
                binding.listThree.setVisibility(View.VISIBLE);
                binding.rowTwo.setVisibility(View.VISIBLE);
                binding.listOne.setVisibility(View.GONE);
                binding.coverTwo.setVisibility(View.GONE);
                binding.listTwo.setVisibility(View.GONE);
            } else {
                binding.listThree.setVisibility(View.GONE);
            }
        }
        // An SVIP grade above zero plays the matching local SVGA; otherwise the animation is
        // stopped and hidden.
        if (bean.getSvipGrade() > 0) {
            int svipLevel = 6;
            // Grades above 6 are capped at 6: grade 9 plays "svip/svip_mp_6.svga" and grade 2
            // plays "svip/svip_mp_2.svga".
            if (bean.getSvipGrade() <= 6) {
                svipLevel = bean.getSvipGrade();
            } else {
                svipLevel = 6;
            }

            binding.effectView.setVisibility(View.VISIBLE);
            SVGUtil.playLocalSvg("svip/svip_mp_" + svipLevel + ".svga", mContext, binding.effectView);

        } else {
            binding.effectView.stopAnimation();
            binding.effectView.clear();
            binding.effectView.setVisibility(View.GONE);
        }
        // Icons are rebuilt from scratch each bind: old ImageViews are removed and one 15dp-high
        // view is added per URL, with a 5dp start margin.
        if (bean.getUserIconList() != null && bean.getUserIconList().size() > 0) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    UIUtil.dip2px(mContext, 15));
            // The same params object is set on every icon view, so they all share the same size
            // and margin.
            param.setMarginStart(ScreenUtil.dip2px(5));
            binding.layoutThree.removeAllViews();
            for (int j = 0; j < bean.getUserIconList().size(); j++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(param);
                ImageLoadUtils.loadImageFit(mContext, AppConfig.toImageUrl(bean.getUserIconList().get(j)), imageView);
                binding.layoutThree.addView(imageView);
            }
            binding.layoutThree.setVisibility(View.VISIBLE);
        } else {
            binding.layoutThree.removeAllViews();
            binding.layoutThree.setVisibility(View.GONE);
        }

        // The badge image takes the shield tap, rowFour the like tap, rowThree the forward/comment
        // dialog and coverTwo the single-photo preview.
        binding.badgeImage.setOnClickListener(v -> {
            handleShieldClick(bean, v);
        });
        binding.rowFour.setOnClickListener(v -> {
            handleLikeClick(bean, v);
        });
        // The like icon goes on the end side in Chinese locale and the start side otherwise; the
        // hot comment's icon follows the same rule only when there is a hot comment.
        if (ConfigUtil.localeHelper.isChineseLocale()) {
            binding.nameText.setDrawableEnd(bean.isLike() ? R.drawable.ic_dynamic_like : R.drawable.ic_dynamic_no_like);
            if (bean.getCommentHot() != null) {
                binding.tagOne.setDrawableEnd(bean.getCommentHot().isLike() ? R.drawable.ic_dynamic_like : R.drawable.ic_dynamic_no_like);

            }
        } else {
            binding.nameText.setDrawableStart(bean.isLike() ? R.drawable.ic_dynamic_like : R.drawable.ic_dynamic_no_like);
            if (bean.getCommentHot() != null) {
                binding.tagOne.setDrawableStart(bean.getCommentHot().isLike() ? R.drawable.ic_dynamic_like : R.drawable.ic_dynamic_no_like);

            }
        }
        binding.rowThree.setOnClickListener(v -> {
            showCommentDialog(bean, v);
        });
        binding.coverTwo.setOnClickListener(v -> {
            // 图片预览
            openPhotoPreview(bean, v);
        });
        // Shows the avatars of the first three forwarders; each check runs in turn and the largest
        // match decides which avatar views stay visible.
        if (bean.getForwardUser().size() > 0) {
            binding.lineOne.setVisibility(View.VISIBLE);
            // With two forwarders this branch shows the second avatar view, and the next branch
            // then shows the third and hides the fourth.
            if (bean.getForwardUser().size() >= 1) {
                ImageLoadUtils.loadAvatarWithSuffix(mContext, bean.getForwardUser().get(0).avatar, binding.avatarSecond, AppConfig.AVATAR_SUFFIX);
                binding.avatarSecond.setVisibility(View.VISIBLE);
                binding.avatarThird.setVisibility(View.GONE);
                binding.avatarFourth.setVisibility(View.GONE);
            }
            // At two or more forwarders the third avatar view is loaded and shown.
            if (bean.getForwardUser().size() >= 2) {
                ImageLoadUtils.loadAvatarWithSuffix(mContext, bean.getForwardUser().get(1).avatar, binding.avatarThird, AppConfig.AVATAR_SUFFIX);
                binding.avatarSecond.setVisibility(View.VISIBLE);
                binding.avatarThird.setVisibility(View.VISIBLE);
                binding.avatarFourth.setVisibility(View.GONE);
            }
            // At three or more all three views are shown; further forwarders are not drawn.
            if (bean.getForwardUser().size() >= 3) {
                ImageLoadUtils.loadAvatarWithSuffix(mContext, bean.getForwardUser().get(2).avatar, binding.avatarFourth, AppConfig.AVATAR_SUFFIX);
                binding.avatarSecond.setVisibility(View.VISIBLE);
                binding.avatarThird.setVisibility(View.VISIBLE);
                binding.avatarFourth.setVisibility(View.VISIBLE);
            }
        } else {
            binding.lineOne.setVisibility(View.GONE);
        }

        // The country line uses the name from the resolved region; when none is found it falls
        // back to the raw country value, with the formatted creation time after both.
        CountryRegionInfo countryRegionInfo = CountryUtils.getCountryOrDefault(mContext, bean.getCountry(), bean.getUid());
        if (countryRegionInfo != null) {
            ((TextView) holder.itemView.findViewById(R.id.tv_country_time)).setText(countryRegionInfo.getNameNew() + " " + TimeUtils.formatMessageTime(bean.getCreTime()));
        } else {
            ((TextView) holder.itemView.findViewById(R.id.tv_country_time)).setText(bean.getCountry() + " " + TimeUtils.formatMessageTime(bean.getCreTime()));
        }
        // A vote time of 0 leaves tv_vote_countdown as it was; a past time shows the ended text.
        if (bean.getVoteTime() != 0) {
            // A negative remaining time means voting has closed, the same test updateVoteView
            // uses.
            if (bean.getVoteTime() - System.currentTimeMillis() < 0) {
                ((TextView) holder.itemView.findViewById(R.id.tv_vote_countdown)).setText(mContext.getString(R.string.vote_count_time));
            } else {

                // The remaining milliseconds are formatted as hours and minutes and put into the
                // many_time_vote string, which is read as HTML.
                String hourMinute = TimeUtils.formatHourMinute(bean.getVoteTime() - System.currentTimeMillis());
                ((TextView) holder.itemView.findViewById(R.id.tv_vote_countdown)).setText(Html.fromHtml(mContext.getString(R.string.many_time_vote, hourMinute)));

            }
        }

    }

    /**
     * For the host to call when the screen goes away; it closes the last forward/comment dialog
     * and drops it, so a second call does nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off row taps and shield requests.
     */
    public void setOnDynamicActionListener(OnDynamicActionListener listener) {
        this.listener = listener;
    }
}
