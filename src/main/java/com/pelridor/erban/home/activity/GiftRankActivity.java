/*
 * Shows the gift ranking screen: a three-tab pager (this week, last week, gift reward) under a top
 * area that shows the current king's avatar, with a list of gifts below. onCreate binds views with
 * ButterKnife, requests the gift list from GiftRankPresenter, then builds the pager and the gift
 * adapter. The two GiftRankFragment tabs report their top user through onOldOneChanged; the
 * activity keeps one king per tab and shows the one for the selected tab. The static selectedTab
 * records the current page and is passed to SingleGiftRankActivity when a gift is tapped.
 */
package com.pelridor.erban.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.home.adapter.TabNavigatorAdapter;
import com.pelridor.erban.home.adapter.TabPagerAdapter;
import com.pelridor.erban.home.fragment.GiftRankFragment;
import com.pelridor.erban.home.fragment.GiftRewardFragment;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;
import com.pelridor.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftUserInfo;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.result.GiftRankResult;
import com.pelridor.xchat_core.room.presenter.GiftRankPresenter;
import com.pelridor.xchat_core.room.view.IGiftRankView;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.widget.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets presenter callbacks as IGiftRankView and king updates from the rank fragments as
 * RankListener.
 */
@BindPresenter(GiftRankPresenter.class)
public class GiftRankActivity extends BaseMvpActivity<IGiftRankView, GiftRankPresenter> implements IGiftRankView, GiftRankFragment.RankListener {
    @BindView(com.lions.mobile.R.id.main_indicator)
    public MagicIndicator main_indicator;
    @BindView(com.lions.mobile.R.id.main_viewpager)
    public RtlViewPager main_viewpager;
    @BindView(R.id.rv_gift_content)
    public RecyclerView rv_gift_content;
    @BindView(R.id.ll_content)
    public LinearLayout ll_content;
    @BindView(R.id.iv_rank_top_bg)
    public ImageView iv_rank_top_bg;

    private TabPagerAdapter pagerAdapter;
    private RVBindingAdapter<GiftInfo> giftAdapter;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.civ_avatar)
    public CircleImageView civ_avatar;
    @BindView(R.id.tv_gift_name)
    public TextView tv_gift_name;
    @BindView(com.lions.mobile.R.id.rl_title)
    public RelativeLayout rl_title;
    /**
     * Last king reported for tab 0 and for tab 1; null until that fragment reports, or when it
     * reports null.
     */
    private GiftUserInfo firstUser;
    private GiftUserInfo secondUser;
    /**
     * Static, so it is shared by all instances; onCreate sets it to 0 and onPageSelected keeps it
     * equal to the current page.
     */
    public static int selectedTab = 0;

    @Override
    public void getGiftRankListSuccess(List<GiftInfo> result) {
        // A null list is ignored and the old data stays; otherwise the adapter is cleared,
        // refilled and redrawn.
        if (result != null) {
            giftAdapter.clear();
            giftAdapter.setDataList(result);
            giftAdapter.notifyDataSetChanged();
        }
    }

    private void initGiftAdapter() {
        // Each item click opens SingleGiftRankActivity for that gift, carrying its id, url and
        // name plus the current tab as "type".
        giftAdapter = new RVBindingAdapter<GiftInfo>(this, 11) {

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                holder.itemView.setOnClickListener(v -> {

                    Intent intent = new Intent(GiftRankActivity.this, SingleGiftRankActivity.class);
                    // selectedTab is read at tap time, not at bind time, so "type" follows the tab
                    // showing when the item is clicked.
                    intent.putExtra("giftId", giftAdapter.getPosition(position).getGiftId());
                    intent.putExtra("type", selectedTab);
                    intent.putExtra("giftUrl", giftAdapter.getPosition(position).getGiftUrl());
                    intent.putExtra("giftName", giftAdapter.getPosition(position).getGiftName());
                    GiftRankActivity.this.startActivity(intent);
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_gift_info;
            }
        };
        rv_gift_content.setAdapter(giftAdapter);
    }

    private void showKingInfo(GiftUserInfo kingInfo) {
        // Posted to the view's message queue, so the change runs on the main thread after the
        // current work finishes.
        tv_gift_name.post(new Runnable() {
            @Override
            public void run() {
                if (kingInfo != null) {
                    tv_gift_name.setText(getString(R.string.king_gift));
                    tv_gift_name.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadAvatarWithSuffix(GiftRankActivity.this, kingInfo.getAvatar(), civ_avatar, AppConfig.rowSuffix160);
                } else {
                    tv_gift_name.setVisibility(View.GONE);
                    tv_gift_name.setText(null);
                    ImageLoadUtils.loadAvatarWithSuffix(GiftRankActivity.this, null, civ_avatar, AppConfig.rowSuffix160);
                }
            }
        });

        // The click listener is replaced on every call, so tapping the top image opens the king
        // last passed here.
        iv_rank_top_bg.setOnClickListener(v -> openKingUserInfo(kingInfo, v));
    }

    private void openKingUserInfo(GiftUserInfo kingInfo, View v) {
        // No king on this tab yet: nothing to open
        if (kingInfo == null) {
            return;
        }
        NewUserInfoActivity.Companion.start(this, kingInfo.getUid());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDefaultStatusBar = false;
        setContentView(R.layout.activity_gift_rank);
        ButterKnife.bind(this);
        // ButterKnife.bind must run before rl_title or any other bound field is used.
        applyStatusBarMarginFrame(rl_title);

        // Reset because the field is static and may still hold the value set by an earlier screen.
        selectedTab = 0;
        getMvpPresenter().getGiftRankList();
        initViewPager();
        initGiftAdapter();
        iv_back.setOnClickListener(v -> onBackClick(v));

    }

    private void onBackClick(View v) {
        finish();
    }

    private void initViewPager() {
        // The navigator starts at tab 0; tab clicks only move the pager, and the page listener
        // does the rest.
        TabNavigatorAdapter adapter = new TabNavigatorAdapter(this, getTabs(), 0);
        adapter.setShowIndicator(true);
        //设置viewPager显示的普通状态下的文字颜色
        adapter.setNormalColor(R.color.color_999999);
        //设置viewPager显示的选中状态下的文字颜色
        adapter.setSelectedColor(R.color.color_272727);
        //这个是viewPager显示的选中状态下的下劃線顏色
        adapter.setIndicatorColor(R.color.home_page_title_bar_background);
        adapter.setOnTabClickListener(new TabNavigatorAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                main_viewpager.setCurrentItem(index);
            }
        });

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(adapter);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setFull(true);

        main_indicator.setNavigator(commonNavigator);
        List<Fragment> fragmentList = new ArrayList<>();
        // Three tabs give three pages: index 2 is a GiftRewardFragment, and indexes 0 and 1 are
        // GiftRankFragments with "type" equal to the index and this activity as listener.
        for (int i = 0; i < getTabs().size(); i++) {
            if (i == 2) {
                GiftRewardFragment fragment = new GiftRewardFragment();
                fragmentList.add(fragment);
                continue;
            }
            GiftRankFragment fragment = new GiftRankFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            fragment.setRankListener(this);
            fragmentList.add(fragment);
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList);
        main_viewpager.setAdapter(pagerAdapter);

        // Forwards pager events to the indicator and switches the top area for each page.
        main_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                main_indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                main_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                main_indicator.onPageSelected(position);
                // Page 0 shows its king and the gift list; page 1 shows its king and hides the
                // list; page 2 hides the list and leaves the last king on screen.
                if (position == 0) {
                    showKingInfo(firstUser);
                    ll_content.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    showKingInfo(secondUser);
                    ll_content.setVisibility(View.GONE);
                } else {
                    ll_content.setVisibility(View.GONE);
                }
                // Set after the switch, so a king that arrives later is matched against the new
                // page.
                selectedTab = position;
            }
        });

        ViewPagerHelper.bind(main_indicator, main_viewpager);
        main_viewpager.setCurrentItem(0);
    }

    /**
     * Builds a new list on each call; tab ids 0, 1 and 2 match the pager positions.
     */
    public List<TabInfo> getTabs() {
        List<TabInfo> tabInfos = new ArrayList<>();
        tabInfos.add(new TabInfo(0, getString(R.string.this_week)));
        tabInfos.add(new TabInfo(1, getString(R.string.last_week)));
        tabInfos.add(new TabInfo(2, getString(R.string.gift_reward)));
        return tabInfos;
    }

    @Override
    public void getGiftRankSuccess(GiftRankResult result) {

    }

    @Override
    public void getGiftRankFail(String s) {
    }

    @Override
    public void getGiftRankRankSuccess(GiftRankResult result) {
    }

    @Override
    public void getGiftRankListFail(String s) {
    }

    @Override
    public void getGiftRankRankFail(String s) {
    }

    @Override
    public void onOldOneChanged(int code, GiftUserInfo giftUserInfo) {
        // Stores the king for tab 0 or 1 and redraws only if that tab is showing; other codes are
        // ignored. Example: while on tab 1, code 0 stores firstUser but the screen keeps tab 1's
        // king until the user returns to tab 0.
        if (code == 0) {
            firstUser = giftUserInfo;
            if (selectedTab == code) {
                showKingInfo(giftUserInfo);
            }
        } else if (code == 1) {
            secondUser = giftUserInfo;
            if (selectedTab == code) {
                showKingInfo(giftUserInfo);
            }
        }
    }


}
