/*
 * Shows a three-tab screen (all, followed and created) with a tab indicator above a ViewPager.
 * Each page is an AllActFragment whose "type" argument is one more than its tab index. Tab clicks
 * move the pager, and pager movement is forwarded back to the indicator, so the two stay in step.
 * The title bar's back button closes the screen, and its create button opens
 * RoomCreateLiveActivity.
 */
package com.pelridor.erban.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.RoomCreateLiveActivity;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.home.adapter.TabNavigatorAdapter;
import com.pelridor.erban.home.adapter.TabPagerAdapter;
import com.pelridor.erban.home.fragment.AllActFragment;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;
import com.pelridor.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class AllActActivity extends BaseActivity {

  private MagicIndicator indicator;
  private ViewPager viewPager;
  private TabPagerAdapter homeAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_all_act);
    // Some view ids here come from com.lions.mobile.R and others from com.pelridor.erban.R, so
    // both must resolve in activity_all_act.
    applyStatusBarMarginFrame(findViewById(com.lions.mobile.R.id.rl_title));
    // initViews needs the layout to be set, because it finds views by id.
    initViews();
  }

  private void initViews() {
    indicator = findViewById(com.lions.mobile.R.id.main_indicator);
    viewPager = findViewById(com.lions.mobile.R.id.main_viewpager);
    findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
    TextView tvTitle = findViewById(com.lions.mobile.R.id.tv_title);
    tvTitle.setText(getString(R.string.all_act));
    // The create button is made visible and opens RoomCreateLiveActivity.
    findViewById(R.id.tv_create).setVisibility(View.VISIBLE);
    findViewById(R.id.tv_create).setOnClickListener(this::onCreateClick);
    initViewPager();
  }

  private void onBackClick(View view) {
    finish();
  }

  private void onCreateClick(View view) {
    startActivity(new Intent(this, RoomCreateLiveActivity.class));
  }

  private void initViewPager() {
    // The navigator gets its own tab list from getTabs, and the last argument starts it on index
    // 0, matching setCurrentItem(0) below.
    TabNavigatorAdapter tabNavigatorAdapter = new TabNavigatorAdapter(this, getTabs(), 0);
    tabNavigatorAdapter.setShowIndicator(true);
    tabNavigatorAdapter.setNormalColor(R.color.color_999999);
    tabNavigatorAdapter.setSelectedColor(R.color.color_272727);
    tabNavigatorAdapter.setIndicatorColor(R.color.home_page_title_bar_background);
    // A tab click only moves the pager. The indicator then updates through the page-change
    // listener.
    tabNavigatorAdapter.setOnTabClickListener(new TabNavigatorAdapter.OnTabClickListener() {
      @Override
      public void onTabClick(int index) {
        viewPager.setCurrentItem(index);
      }
    });
    CommonNavigator commonNavigator = new CommonNavigator(this);
    commonNavigator.setAdapter(tabNavigatorAdapter);
    // Adjust mode spreads the three tabs across the available width instead of scrolling them.
    commonNavigator.setAdjustMode(true);
    indicator.setNavigator(commonNavigator);
    List<Fragment> list = new ArrayList<>();
    // getTabs builds a new three-entry list on each call, so this makes three fragments. Tabs 0, 1
    // and 2 get type 1, 2 and 3.
    for (int i = 0; i < getTabs().size(); i++) {
      Fragment fragment = new AllActFragment();
      Bundle args = new Bundle();
      args.putInt("type", i + 1);
      fragment.setArguments(args);
      list.add(fragment);
    }
    homeAdapter = new TabPagerAdapter(getSupportFragmentManager(), list);
    viewPager.setAdapter(homeAdapter);
    // Scroll, selection and state events are forwarded so that the indicator tracks swipes as well
    // as clicks.
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      @Override
      public void onPageSelected(int position) {
        indicator.onPageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);
      }
    });
    ViewPagerHelper.bind(indicator, viewPager);
    viewPager.setCurrentItem(0);
  }

  /**
   * The tab ids 0, 1 and 2 match the list positions. The labels come from string resources, so a
   * new list is built on every call.
   */
  public List<TabInfo> getTabs() {
    List<TabInfo> mTabList = new ArrayList<>();
    mTabList.add(new TabInfo(0, getString(R.string.all_live)));
    mTabList.add(new TabInfo(1, getString(R.string.me_follow_live)));
    mTabList.add(new TabInfo(2, getString(R.string.me_created_live)));
    return mTabList;
  }
}
