/*
 * Shows one gift-king ranking, chosen by the type argument, with pull-to-refresh, load-more and,
 * for type 0, a live countdown to the ranking's end time. initView builds the adapter and
 * listeners and requests the first page from GiftRankPresenter. getGiftRankSuccess replaces the
 * rows on page 1, appends them on later pages, and advances page after each non-null list. It also
 * passes the result's old-one entry to an optional RankListener. The countdown handler reposts
 * itself every second until onDestroy removes its messages.
 */
package com.pelridor.erban.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.home.activity.SingleGiftRankActivity;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.ui.widget.UserIdView;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftUserInfo;
import com.pelridor.xchat_core.result.GiftRankResult;
import com.pelridor.xchat_core.room.presenter.GiftRankPresenter;
import com.pelridor.xchat_core.room.view.IGiftRankView;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

@BindPresenter(GiftRankPresenter.class)
public class GiftRankFragment extends BaseMvpFragment<IGiftRankView, GiftRankPresenter> implements IGiftRankView {

    private RecyclerView recyclerView;
    private TextView countdownView;
    private SmartRefreshLayout refreshLayout;
    private RVBindingAdapter<GiftUserInfo> adapter;
    /**
     * Set from the arguments and sent with every request and to SingleGiftRankActivity; 0 shows
     * the countdown, while 1 hides it and zeroes the list padding.
     */
    private int type;
    /**
     * The next page to request; because it only rises after a non-null list arrives,
     * getGiftRankSuccess also uses it to decide between replacing and appending.
     */
    private int page = 1;
    /**
     * Holds the latest successful result; the countdown reads its end time, and the ticks are only
     * started after this is set.
     */
    public GiftRankResult rankResult;
    private RankListener rankListener;
    /**
     * Message 1 takes the end time minus now in milliseconds and divides by 1000 for whole
     * seconds, so 90500 ms left shows 90 seconds. It then posts itself again one second later, and
     * the tick keeps running until onDestroy removes the pending messages.
     */
    @SuppressLint("HandlerLeak") Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                long countDown = rankResult.getEndTime() - System.currentTimeMillis();
                String countDownStr = TimeUtils.formatCountdown(context, countDown / 1000);
                countdownView.setText(getString(R.string.rank_count_down, countDownStr));
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    private void initAdapter() {
        adapter = new RVBindingAdapter<GiftUserInfo>(context, 28) {
            @Override
            public int getLayoutId() {
                return R.layout.item_gift_rank;
            }

            // The row's customised-id SVGA plays only while the row is attached and stops when it
            // leaves the window.
            @Override
            public void onViewAttachedToWindow(BaseBindingViewHolder<?> holder) {
                super.onViewAttachedToWindow(holder);
                ((SVGAImageView) holder.itemView.findViewById(com.lions.mobile.R.id.siv_customize_id)).startAnimation();
            }

            @Override
            public void onViewDetachedFromWindow(BaseBindingViewHolder<?> holder) {
                super.onViewDetachedFromWindow(holder);
                ((SVGAImageView) holder.itemView.findViewById(com.lions.mobile.R.id.siv_customize_id)).stopAnimation();
            }

            // The rank label is zero-padded below ten, so position 0 shows 01 and position 9 shows
            // 10. The first three rows get first, second and third king backgrounds.
            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.tv_position)).setText(position < 9 ? "0" + (position + 1) : String.valueOf(position + 1));
                ImageView avatarBg = holder.itemView.findViewById(R.id.iv_avatar_bg);
                avatarBg.setVisibility(View.VISIBLE);
                if (position == 0) {
                    avatarBg.setImageResource(R.drawable.ic_gift_king_first);
                } else if (position == 1) {
                    avatarBg.setImageResource(R.drawable.ic_gift_king_second);
                } else if (position == 2) {
                    avatarBg.setImageResource(R.drawable.ic_gift_king_third);
                } else {
                    // The image is cleared for rows past the third so a recycled view does not
                    // keep a crown from an earlier top-three row.
                    avatarBg.setImageDrawable(null);
                }
                SVGAImageView vipLevelView = (SVGAImageView) holder.itemView.findViewById(R.id.iv_vip_level);
                SVGUtil.playVipSvga(adapter.getPosition(position).getVipGrade(), GiftRankFragment.this.context, vipLevelView);
                // The click opens the single-gift ranking for this row's gift id, url and name,
                // together with this fragment's type.
                holder.itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(GiftRankFragment.this.context, SingleGiftRankActivity.class);
                    intent.putExtra("giftId", adapter.getPosition(position).getGiftId());
                    intent.putExtra("type", type);
                    intent.putExtra("giftUrl", adapter.getPosition(position).getGiftUrl());
                    intent.putExtra("giftName", adapter.getPosition(position).getGiftName());
                    startActivity(intent);
                });
                ((UserIdView) holder.itemView.findViewById(R.id.uiv_view)).setTextColor(GiftRankFragment.this.getContext().getResources().getColor(R.color.color_BCBBC7));
                ((UserIdView) holder.itemView.findViewById(R.id.uiv_view)).setUserId(adapter.getPosition(position).getErbanNo(), adapter.getPosition(position).hasPrettyErbanNo, adapter.getPosition(position).prettyErbanLev, adapter.getPosition(position).customizedIdVO, 0);
                ((TextView) holder.itemView.findViewById(R.id.tv_gift_name)).setText(getString(R.string.king) + " " + adapter.getPosition(position).getGiftName());
            }
        };
        recyclerView.setAdapter(adapter);
    }


    private void initRefreshListeners() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more is refused while a refresh is running, and refresh is refused while
                // loading. This keeps two results from changing page at the same time.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishLoadmore();
                } else {
                    getMvpPresenter().getGiftRank(page, type);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishRefresh();
                } else {
                    // Resetting to 1 makes the next success replace the whole list.
                    page = 1;
                    getMvpPresenter().getGiftRank(page, type);
                }
            }
        });

        // Pull actions are disabled while the list is flinging and enabled again a second later
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        refreshLayout.setEnableLoadmore(true);
                        refreshLayout.setEnableRefresh(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        refreshLayout.setEnableLoadmore(false);
                        refreshLayout.setEnableRefresh(false);
                        // This re-enable fires one second later even if the list is still settling
                        // by then.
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
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Without arguments, type keeps its default of 0, which is the countdown variant.
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    /**
     * These interface callbacks have empty bodies; the list and indicators react only to
     * getGiftRankFail and getGiftRankSuccess.
     */
    @Override
    public void getGiftRankListFail(String error) {

    }

    @Override
    public void getGiftRankListSuccess(List<GiftInfo> giftUserInfos) {

    }

    @Override
    public void getGiftRankRankFail(String error) {

    }

    @Override
    public void getGiftRankRankSuccess(GiftRankResult result) {

    }


    @Override
    public void getGiftRankFail(String error) {
        // A delay of 0 closes whichever indicator is active. Page is left as it was, so a retry
        // requests the same page.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(0);
            refreshLayout.finishLoadmore(0);
        }
    }

    @Override
    public void getGiftRankSuccess(GiftRankResult result) {
        // A null result is handled as a failure; getGiftRankFail does not read the error text, so
        // passing null is harmless.
        if (result == null) {
            getGiftRankFail(null);
            return;
        }
        rankResult = result;
        if (rankListener != null) {
            // The listener is told on every success, including appended pages, not only on the
            // first page.
            rankListener.onOldOneChanged(type, result.getOldOne());
        }
        // Page still being 1 means this is the first page, from initView or from a refresh.
        if (1 == page) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(0);
            }
            if (result.getRankList() != null) {
                adapter.clear();
                adapter.setDataList(result.getRankList());
                adapter.notifyDataSetChanged();
                // Page only advances when a list arrived, so a null list on page 1 keeps the old
                // rows and the next request asks for page 1 again.
                page += 1;
            }

            // Only type 0 starts the countdown ticks, and they start only after rankResult has
            // been set above.
            if (type == 0) {
                countDownHandler.sendEmptyMessage(1);
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishLoadmore(0);
            }
            if (result.getRankList() != null) {
                // Later pages are appended straight to the adapter's backing list before the
                // redraw.
                adapter.getmDataList().addAll(result.getRankList());
                adapter.notifyDataSetChanged();
                page += 1;
            }
        }
    }

    /**
     * Lets a host receive the result's old-one user along with this fragment's type.
     */
    public interface RankListener {
        void onOldOneChanged(int type, GiftUserInfo oldOne);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_gift_rank;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content);
        countdownView = (TextView) rootView.findViewById(R.id.tv_time);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        initAdapter();
        initRefreshListeners();
        // The first request uses the type already read from the arguments, with page at 1.
        getMvpPresenter().getGiftRank(page, type);
        if (type == 1) {
            countdownView.setVisibility(View.GONE);
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }

    public void setRankListener(RankListener rankListener) {
        this.rankListener = rankListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every message stops the self-reposting countdown chain.
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }
    }
}
