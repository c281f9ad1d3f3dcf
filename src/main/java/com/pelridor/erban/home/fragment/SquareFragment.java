/*
 * Builds a square page with a title indicator over a ViewPager, currently with one tab and one
 * child fragment. initiate must run after findViews. It builds the indicator's tab, fills the
 * pager with FindFragment through SquarePagerAdapter, and binds the indicator to the pager so that
 * swipes move the indicator, while tab clicks move the pager through onTabClick.
 */
package com.pelridor.erban.home.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.home.adapter.TabNavigatorAdapter;
import com.pelridor.erban.libcommon.util.StatusBarUtil;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;
import com.pelridor.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class SquareFragment extends BaseFragment implements TabNavigatorAdapter.OnTabClickListener {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private SquarePagerAdapter pagerAdapter;
    private TabNavigatorAdapter navigatorAdapter;

    private void initMagicIndicator() {
        List<TabInfo> list = new ArrayList<>();
        list.add(new TabInfo(1, getString(R.string.main_find)));
        // A single tab, selected at index 0. Its position must match the FindFragment added in
        // initiate, because onTabClick passes the index straight to the pager.
        navigatorAdapter = new TabNavigatorAdapter(context, list, 0);
        navigatorAdapter.setNormalColor(R.color.color_999999);
        navigatorAdapter.setSelectedColor(R.color.color_272727);
        navigatorAdapter.setIndicatorColor(R.color.home_page_title_bar_background);
        navigatorAdapter.setOnTabClickListener(this);
        navigatorAdapter.setShowIndicator(true);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the tabs evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    private void initViewPager() {
        initMagicIndicator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initiate() {
        List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(new FindFragment());

        initViewPager();
        pagerAdapter = new SquarePagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of letting the
        // pager recreate them.
        viewPager.setOffscreenPageLimit(3);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void findViews() {
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.square_indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.square_viewpager);

        // Moves the top view below the status bar; the cast requires ll_first_view to be laid out
        // directly inside a FrameLayout.
        View view = rootView.findViewById(R.id.ll_first_view);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(context);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onTabClick(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 广场数据Adapter
     */
    private static class SquarePagerAdapter extends FragmentPagerAdapter {
        /**
         * The same fragment instances built in initiate; getItem returns them by position instead
         * of creating new ones.
         */
        private List<Fragment> fragments;

        SquarePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
