/*
 * Shows two notice pages in a ViewPager with a tab indicator above them, each page a
 * DynamicNoticeFragment set to type 1 or type 2. onCreate binds the views with ButterKnife, sets
 * the status-bar margin and title bar, and then builds the pager and indicator. Tab labels come
 * from tabInfos and pages from a separate fragment list, so the two lists must be filled in the
 * same order for tab position and page position to match.
 */
package com.pelridor.erban.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.FragmentListPagerAdapter;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.dynamic.fragment.DynamicNoticeFragment;
import com.pelridor.erban.home.adapter.TabNavigatorAdapter;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;
import com.pelridor.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class DynamicNoticeActivity extends BaseActivity {

    @BindView(com.lions.mobile.R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.square_indicator)
    MagicIndicator indicator;
    @BindView(R.id.square_viewpager)
    ViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Filled only in initViewPager, which onCreate calls once; a second call would append
     * duplicate tabs.
     */
    private List<TabInfo> tabInfos = new ArrayList<>();

    private void initViewPager() {
        List<Fragment> list = new ArrayList<>();
        DynamicNoticeFragment repliesFragment = new DynamicNoticeFragment();
        DynamicNoticeFragment likesFragment = new DynamicNoticeFragment();
        // The type is set before the fragments are handed to the pager adapter, so each page knows
        // which kind of notices it shows when it is created.
        repliesFragment.setType(1);
        likesFragment.setType(2);
        list.add(repliesFragment);
        list.add(likesFragment);
        tabInfos.add(new TabInfo(1, getString(R.string.replt_to_mine), false, 0));
        tabInfos.add(new TabInfo(2, getString(R.string.zan_me), false, 0));
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);
        // Links pager scrolling and page changes to the indicator so the selected tab follows
        // swipes.
        ViewPagerHelper.bind(indicator, viewPager);
        // Must come after tabInfos is filled, because the navigator adapter is built from that
        // list.
        initIndicator();
    }

    private void initIndicator() {
        TabNavigatorAdapter navigatorAdapter = new TabNavigatorAdapter(this, tabInfos, 0);
        navigatorAdapter.setShowIndicator(true);
        navigatorAdapter.setNormalColor(R.color.color_999999);
        navigatorAdapter.setSelectedColor(R.color.color_272727);
        navigatorAdapter.setIndicatorColor(R.color.home_page_title_bar_background);

        // Tab taps go the other way, moving the pager to the tapped position.
        navigatorAdapter.setOnTabClickListener((position) -> viewPager.setCurrentItem(position));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setFull(true);
        commonNavigator.setAdjustTitle(false);
        commonNavigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE draws dividers only between the tab titles, not before the first or
        // after the last.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    private void initTitleLayout() {
        View parent = findViewById(R.id.layout_title);
        parent.findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));
        ((TextView) parent.findViewById(com.lions.mobile.R.id.tv_title)).setText(getResources().getText(R.string.notify));
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_notice);
        ButterKnife.bind(this);
        applyStatusBarMarginFrame(rl_title);
        initTitleLayout();
        initViewPager();
    }
}
