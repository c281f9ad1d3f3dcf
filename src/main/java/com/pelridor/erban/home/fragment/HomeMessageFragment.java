/*
 * Shows two pages, recent conversations and the friend list, under a two-tab MagicIndicator strip.
 * findViews fetches the views and pushes the header below the status bar. initFragments then
 * builds the tabs, the pager and its adapter, and binds the strip to the pager, so findViews must
 * have run first. A tab click moves the pager through onTabClick, and each resume copies the
 * cached login user's VIP grades into AppConfig's static fields.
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
import com.pelridor.erban.ui.im.friend.FriendListFragment;
import com.pelridor.erban.ui.im.recent.RecentListFragment;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;
import com.pelridor.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HomeMessageFragment extends BaseFragment implements TabNavigatorAdapter.OnTabClickListener {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private MessagePagerAdapter pagerAdapter;
    private TabNavigatorAdapter tabAdapter;

    /**
     * Tab 1 is messages and tab 2 is friends. This fragment registers itself as the click listener
     * so that taps reach onTabClick. SHOW_DIVIDER_MIDDLE draws dividers only between titles, not
     * at the ends.
     */
    private void initMagicIndicator() {
        List<TabInfo> titleList = new ArrayList<>();
        titleList.add(new TabInfo(1, getString(R.string.main_msg)));
        titleList.add(new TabInfo(2, getString(R.string.friend)));

        tabAdapter = new TabNavigatorAdapter(mContext, titleList, 0);
        tabAdapter.setNormalColor(com.pelridor.erban.R.color.color_999999);
        tabAdapter.setSelectedColor(com.pelridor.erban.R.color.color_272727);
        tabAdapter.setIndicatorColor(R.color.home_page_title_bar_background);
        tabAdapter.setTextSize(17);
        tabAdapter.setOnTabClickListener(this);
        tabAdapter.setShowIndicator(true);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());

        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    private void initViewPager() {
        initMagicIndicator();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onTabClick(int position) {
        viewPager.setCurrentItem(position);
        // The friend page's onResume is called directly on every tap, so its resume work runs
        // again even if it is already resumed; the recent page gets no such call.
        if (pagerAdapter.getItem(position) instanceof FriendListFragment) {
            pagerAdapter.getItem(position).onResume();
        }
    }

    @Override
    public void initFragments() {
        // Page order must match the tab order built in initMagicIndicator: index 0 for recent and
        // index 1 for friends.
        List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(new RecentListFragment());
        fragments.add(new FriendListFragment());
        initViewPager();

        pagerAdapter = new MessagePagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 covers more than the one other page, so both pages stay alive once created.
        viewPager.setOffscreenPageLimit(3);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * getCount and getItem read straight from the stored list, so that list must not change after
     * the adapter is set.
     */
    private static class MessagePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        MessagePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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

    @Override
    public void onResume() {
        super.onResume();
        // With no cached login user, the AppConfig grades keep their previous values.
        UserInfo cacheLoginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (cacheLoginUserInfo != null) {
            AppConfig.vipGrade = cacheLoginUserInfo.getVipGrade();
            AppConfig.svipGrade = cacheLoginUserInfo.getSvipGrade();
        }
    }

    @Override
    public void findViews() {
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        View firstView = rootView.findViewById(R.id.ll_first_view);
        // The cast requires ll_first_view's parent to be a FrameLayout; the top margin equals the
        // status bar height.
        FrameLayout.LayoutParams laytParams = (FrameLayout.LayoutParams) firstView.getLayoutParams();
        laytParams.topMargin = StatusBarUtil.getStatusBarHeight(mContext);
        firstView.setLayoutParams(laytParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg;
    }
}
