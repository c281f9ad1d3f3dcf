/*
 * Shows the ranking of users for one gift. The top three fill fixed podium views, the rest go in a
 * RecyclerView numbered from 4, and the current user's own row goes in layout_item. onCreate reads
 * giftId, type, giftUrl and giftName from the intent, binds views through ButterKnife, requests
 * the ranking from GiftRankPresenter and styles the podium. getGiftRankRankSuccess stores the
 * result, binds all three areas and starts a handler tick that rewrites the time left until the
 * result's end time every second. onDestroy removes the pending ticks.
 */
package com.pelridor.erban.home.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.databinding.GiftUserInfoBinding;
import com.pelridor.erban.databinding.UserInfoBinding;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.widget.UserIdView;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftUserInfo;
import com.pelridor.xchat_core.result.GiftRankResult;
import com.pelridor.xchat_core.room.presenter.GiftRankPresenter;
import com.pelridor.xchat_core.room.view.IGiftRankView;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(GiftRankPresenter.class)
public class SingleGiftRankActivity extends BaseMvpActivity<IGiftRankView, GiftRankPresenter> implements IGiftRankView {
    @BindView(com.lions.mobile.R.id.rl_title)
    public RelativeLayout rl_title;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.layout_gift_rank_1)
    public View gift_Rank_1;
    @BindView(R.id.layout_gift_rank_2)
    public View gift_Rank_2;
    @BindView(R.id.layout_gift_rank_3)
    public View gift_Rank_3;

    @BindView(R.id.layout_item)
    public View layout_item;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.rv_content)
    public RecyclerView rv_content;
    @BindView(R.id.tv_gift_name)
    public TextView tv_gift_name;

    /**
     * Podium views in rank order: index 0 is first place, 1 is second and 2 is third.
     */
    private List<View> rankViews = new ArrayList<>();
    private RVBindingAdapter<GiftUserInfo> adapter;
    /**
     * Set by getGiftRankRankSuccess and read by the handler for its end time; ticks start only
     * after it is assigned.
     */
    private GiftRankResult rankResult;
    private int giftId;
    private int type;
    private String giftUrl;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Remaining whole seconds: an end time 90,500 ms away gives 90, because integer
                // division drops the fraction.
                long remainingMillis = rankResult.getEndTime() - System.currentTimeMillis();
                String countdown = TimeUtils.formatCountdown(SingleGiftRankActivity.this, remainingMillis / 1000);
                tv_time.setText(getString(R.string.rank_count_down, countdown));
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base default status bar is switched off; instead the title row gets a status-bar
        // margin from applyStatusBarMarginFrame once the views are bound.
        mDefaultStatusBar = false;
        setContentView(R.layout.activity_single_gift_rank);
        ButterKnife.bind(this);
        applyStatusBarMarginFrame(rl_title);
        // Missing extras fall back to -1 and are passed to the presenter unchanged.
        giftId = getIntent().getIntExtra("giftId", -1);
        type = getIntent().getIntExtra("type", -1);
        giftUrl = getIntent().getStringExtra("giftUrl");
        tv_gift_name.setText(getIntent().getStringExtra("giftName"));
        getMvpPresenter().getGiftRankRank(giftId, type);
        // Type 1 hides the countdown, although the handler still updates the hidden text once
        // ticks start.
        if (type == 1) {
            tv_time.setVisibility(View.GONE);
        }

        initAdapter();
        rankViews.add(gift_Rank_1);
        rankViews.add(gift_Rank_2);
        rankViews.add(gift_Rank_3);

        iv_back.setOnClickListener(v -> onBackClick(v));

        // Only first place gets enlarged views, 111 dp for the background and 72 dp for the
        // avatar, converted to pixels. Second and third keep their layout sizes and only get their
        // own background image.
        for (int i = 0; i < rankViews.size(); i++) {
            ImageView iv_avatar_bg = rankViews.get(i).findViewById(R.id.iv_avatar_bg);
            CircleImageView iv_avatar = rankViews.get(i).findViewById(R.id.civ_avatar);
            if (i == 0) {
                iv_avatar_bg.getLayoutParams().width = UIUtil.dip2px(this, 111);
                iv_avatar_bg.getLayoutParams().height = UIUtil.dip2px(this, 111);
                iv_avatar.getLayoutParams().width = UIUtil.dip2px(this, 72);
                iv_avatar.getLayoutParams().height = UIUtil.dip2px(this, 72);
                iv_avatar_bg.setImageResource(R.drawable.ic_gift_rank_first);
            } else if (i == 1) {
                iv_avatar_bg.setImageResource(R.drawable.ic_gift_rank_second);
            } else if (i == 2) {
                iv_avatar_bg.setImageResource(R.drawable.ic_gift_rank_third);
            }
        }
    }

    private void bindTopRankItem(View itemView, GiftUserInfo userInfo) {
        // Each result binds the podium view again through data binding and fills it with this
        // entry.
        UserInfoBinding userInfoBinding = (UserInfoBinding) DataBindingUtil.bind(itemView);
        userInfoBinding.setUserInfo(userInfo);
        userInfoBinding.userIdView.setTextColor(getResources().getColor(R.color.color_BCBBC7));
        userInfoBinding.userIdView.setUserId(userInfo.getErbanNo(), userInfo.hasPrettyErbanNo, userInfo.prettyErbanLev, userInfo.customizedIdVO, 0);
        SVGUtil.playVipSvga(userInfo.getVipGrade(), this, userInfoBinding.effectView);
        userInfoBinding.cardLayout.setOnClickListener((v) -> {
            openTopUserInfo(userInfo, v);
        });
    }

    /**
     * 打开自己的个人资料
     */
    private void openMyUserInfo(GiftUserInfo userInfo, View v) {
        NewUserInfoActivity.Companion.start(this, userInfo.getUid());
    }

    /**
     * 打开个人资料
     */
    private void openTopUserInfo(GiftUserInfo userInfo, View v) {
        NewUserInfoActivity.Companion.start(this, userInfo.getUid());
    }

    private void bindMyRankItem(GiftUserInfo userInfo) {
        GiftUserInfoBinding userInfoBinding = (GiftUserInfoBinding) DataBindingUtil.bind(this.layout_item);
        userInfoBinding.setUserInfo(userInfo);
        // The stored rank is shown plus one, so a rank value of 0 displays as "1".
        userInfoBinding.textView.setText("" + (userInfo.getRank() + 1));
        userInfoBinding.tagText.setVisibility(View.GONE);
        userInfoBinding.userIdView.setTextColor(getResources().getColor(R.color.color_BCBBC7));
        userInfoBinding.userIdView.setUserId(userInfo.getErbanNo(), userInfo.hasPrettyErbanNo, userInfo.prettyErbanLev, userInfo.customizedIdVO, 0);
        SVGUtil.playVipSvga(userInfo.getVipGrade(), this, userInfoBinding.effectView);
        userInfoBinding.imageOne.setVisibility(View.INVISIBLE);
        userInfoBinding.layout.setOnClickListener((v) -> {
            openMyUserInfo(userInfo, v);
        });
    }

    /**
     * 返回键
     */
    private void onBackClick(View v) {
        finish();
    }

    private void initAdapter() {
        // The anonymous subclass supplies the row layout and binds each row's extra views by its
        // position within the list.
        adapter = new RVBindingAdapter<GiftUserInfo>(SingleGiftRankActivity.this, 28) {
            @Override
            public int getLayoutId() {
                return R.layout.item_gift_rank;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                View itemView = holder.itemView;
                itemView.findViewById(R.id.tv_gift_name).setVisibility(View.GONE);
                itemView.findViewById(R.id.iv_arrow).setVisibility(View.INVISIBLE);
                TextView num = itemView.findViewById(R.id.tv_position);
                // Row 0 of this list is overall place 4 because the top three are left out. Row 0
                // shows "04", row 5 shows "09" and row 6 shows "10"; a zero is added only below
                // 10.
                num.setText(position + 4 < 10 ? "0" + (position + 4) : String.valueOf(position + 4));
                SVGAImageView iv_vip_level = itemView.findViewById(R.id.iv_vip_level);
                // adapter.getPosition(position) returns the GiftUserInfo for this row, and each
                // lookup below reads it again.
                SVGUtil.playVipSvga(adapter.getPosition(position).getVipGrade(), SingleGiftRankActivity.this, iv_vip_level);
                UserIdView userIdView = itemView.findViewById(R.id.uiv_view);
                userIdView.setTextColor(getResources().getColor(R.color.color_BCBBC7));
                userIdView.setUserId(adapter.getPosition(position).getErbanNo(), adapter.getPosition(position).hasPrettyErbanNo, adapter.getPosition(position).prettyErbanLev, adapter.getPosition(position).customizedIdVO, 0);
                itemView.findViewById(R.id.rl_item).setOnClickListener((v) -> {
                    NewUserInfoActivity.Companion.start(SingleGiftRankActivity.this, adapter.getPosition(position).getUid());
                });
            }
        };
        rv_content.setAdapter(adapter);
    }

    List<GiftUserInfo> dataList = new ArrayList<>();

    @Override
    public void getGiftRankRankSuccess(GiftRankResult result) {
        this.rankResult = result;
        if (result.getList().size() > 0) {
            // Every entry is given the giftUrl from the intent before it is bound.
            for (int i = 0; i < result.getList().size(); i++) {
                result.getList().get(i).setGiftUrl(giftUrl);
            }
            for (int i = 0; i < result.getList().size(); i++) {
                // At most three entries reach the podium. With fewer than three, the remaining
                // podium views are not touched.
                if (i < 3) {
                    bindTopRankItem(rankViews.get(i), result.getList().get(i));
                }
            }
            // The list is replaced only when there are more than three entries. The full list is
            // copied, then remove(0) three times drops ranks 1 to 3 as each removal shifts the
            // rest down. Five entries, for example, leave two rows.
            if (result.getList().size() > 3) {
                adapter.clear();
                dataList.clear();
                dataList.addAll(result.getList());
                dataList.remove(0);
                dataList.remove(0);
                dataList.remove(0);
                adapter.setDataList(dataList);
                adapter.notifyDataSetChanged();
            }
        }

        // The user's own row is bound whatever the list size, including when the list is empty.
        result.getMy().setGiftUrl(giftUrl);
        bindMyRankItem(result.getMy());
        // Sends the first tick, which starts the once-a-second countdown.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void getGiftRankRankFail(String msg) {

    }


    @Override
    public void getGiftRankSuccess(GiftRankResult giftRankResult) {

    }

    @Override
    public void getGiftRankFail(String msg) {

    }

    @Override
    public void getGiftRankListSuccess(List<GiftInfo> giftRankResult) {

    }

    @Override
    public void getGiftRankListFail(String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message, which ends the tick chain.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
