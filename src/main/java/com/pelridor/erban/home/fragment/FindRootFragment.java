/*
 * Hosts a three-page ranking pager whose page class and per-page "type" argument follow this
 * fragment's integer type: 1 gives RankingListFragment pages tagged "3", 2 gives
 * RankingListFragment2 pages tagged "2", and any other value gives HeartRankingFragment pages
 * tagged "1". findViews builds the pages and the adapter, so it must run before the listener and
 * filter methods, which all index into the page list. Tab clicks move the pager, and each page
 * change asks the new page to restyle the three tab labels. A country filter is pushed to every
 * page and stored in shared preferences under a key chosen by page class, so refreshTabTitles can
 * reapply it later.
 */
package com.pelridor.erban.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.home.adapter.TabFragmentStatePagerAdapter;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.widget.RtlViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FindRootFragment extends BaseFragment {
    private RtlViewPager viewPager;
    /**
     * Holds three pages in tab order: index 0 for the daily tab, 1 for weekly and 2 for monthly.
     * It stays null until findViews runs.
     */
    private List<RoomRankingListFragment> fragments;
    private TextView dailyTab;
    private TextView weeklyTab;
    private TextView monthlyTab;
    /**
     * Stays 1 when no arguments arrive; readArguments may replace it.
     */
    private int type = 1;


    /**
     * Each branch appends three pages of one class whose "index" argument runs from "1" to "3",
     * matching pager positions 0 to 2; the list must already exist.
     */
    private void createPages() {
        if (type == 1) {
            RankingListFragment dayFragment = new RankingListFragment();
            Bundle bun = new Bundle();
            bun.putString("type", "3");
            bun.putString("index", "1");
            dayFragment.setArguments(bun);
            fragments.add(dayFragment);

            RankingListFragment weekFragment = new RankingListFragment();
            Bundle bun1 = new Bundle();
            bun1.putString("type", "3");
            bun1.putString("index", "2");
            weekFragment.setArguments(bun1);
            fragments.add(weekFragment);

            RankingListFragment monthFragment = new RankingListFragment();
            Bundle bun2 = new Bundle();
            bun2.putString("type", "3");
            bun2.putString("index", "3");
            monthFragment.setArguments(bun2);
            fragments.add(monthFragment);
        } else if (type == 2) {
            RankingListFragment2 dayFragment = new RankingListFragment2();
            Bundle bun = new Bundle();
            bun.putString("type", "2");
            bun.putString("index", "1");
            dayFragment.setArguments(bun);
            fragments.add(dayFragment);

            RankingListFragment2 weekFragment = new RankingListFragment2();
            Bundle bun1 = new Bundle();
            bun1.putString("type", "2");
            bun1.putString("index", "2");
            weekFragment.setArguments(bun1);
            fragments.add(weekFragment);

            RankingListFragment2 monthFragment = new RankingListFragment2();
            Bundle bun2 = new Bundle();
            bun2.putString("type", "2");
            bun2.putString("index", "3");
            monthFragment.setArguments(bun2);
            fragments.add(monthFragment);
        } else {
            HeartRankingFragment dayFragment = new HeartRankingFragment();
            Bundle bun = new Bundle();
            bun.putString("type", "1");
            bun.putString("index", "1");
            dayFragment.setArguments(bun);
            fragments.add(dayFragment);

            HeartRankingFragment weekFragment = new HeartRankingFragment();
            Bundle bun1 = new Bundle();
            bun1.putString("type", "1");
            bun1.putString("index", "2");
            weekFragment.setArguments(bun1);
            fragments.add(weekFragment);

            HeartRankingFragment monthFragment = new HeartRankingFragment();
            Bundle bun2 = new Bundle();
            bun2.putString("type", "1");
            bun2.putString("index", "3");
            monthFragment.setArguments(bun2);
            fragments.add(monthFragment);

        }
    }

    @Override
    public void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Position i maps to index i + 1, so selecting page 2 sends index "3". The value
                // sent as type is this fragment's type, not the page's own "type" argument.
                RoomRankingListFragment fragment = fragments.get(i);
                fragment.updateTabStyles("" + type, "" + (i + 1), dailyTab, weeklyTab, monthlyTab);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        if (args != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without "type" sets type to 0
            // and createPages takes the HeartRankingFragment branch.
            type = args.getInt("type");

        }
    }

    @Override
    public void initFragments() {


    }

    /**
     * All pages share one class, so the class of page 0 alone picks the preference key. A stored
     * value is applied only when it is non-empty and differs from page 0's current country
     * display, so an empty stored value never causes a reapply here. Before findViews the null
     * check makes this do nothing.
     */
    public void refreshTabTitles() {
        if (fragments != null) {
            if (fragments.get(0) instanceof RankingListFragment2 && !TextUtils.isEmpty((String) SharedPreferencesUtils.get(mContext, "Wealthfragment", "")) && !Objects.equals(getCurrentFilter(), (String) SharedPreferencesUtils.get(mContext, "Wealthfragment", ""))) {
                applyFilter((String) SharedPreferencesUtils.get(mContext, "Wealthfragment", ""));
            }
            if (fragments.get(0) instanceof RankingListFragment && !TextUtils.isEmpty((String) SharedPreferencesUtils.get(mContext, "NewRoomFragment", "")) && !Objects.equals(getCurrentFilter(), (String) SharedPreferencesUtils.get(mContext, "NewRoomFragment", ""))) {
                applyFilter((String) SharedPreferencesUtils.get(mContext, "NewRoomFragment", ""));
            }
            if (fragments.get(0) instanceof HeartRankingFragment && !TextUtils.isEmpty((String) SharedPreferencesUtils.get(mContext, "ListCharmFragment", "")) && !Objects.equals(getCurrentFilter(), (String) SharedPreferencesUtils.get(mContext, "ListCharmFragment", ""))) {
                applyFilter((String) SharedPreferencesUtils.get(mContext, "ListCharmFragment", ""));
            }
        }
    }

    /**
     * Page 0's country display stands for all three pages; calling this before findViews creates
     * the list throws a NullPointerException.
     */
    public String getCurrentFilter() {
        RoomRankingListFragment fragment = fragments.get(0);
        return fragment.getCountryDisplay();
    }

    /**
     * For every page, hands over the country id, sets the label to the global string when the id
     * is empty and to the local string otherwise, and stores the id under the key for the page's
     * class. With three pages of one class, the same key is written three times with the same
     * value.
     */
    public void applyFilter(String countryId) {

        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).onCountryChanged(countryId);
            if (TextUtils.isEmpty(countryId)) {
                fragments.get(i).setCountryText(getString(R.string.global));
            } else {
                fragments.get(i).setCountryText(getString(R.string.local));
            }
            if (fragments.get(i) instanceof RankingListFragment2) {
                SharedPreferencesUtils.put(mContext, "Wealthfragment", countryId);
            }
            if (fragments.get(i) instanceof RankingListFragment) {
                SharedPreferencesUtils.put(mContext, "NewRoomFragment", countryId);

            }
            if (fragments.get(i) instanceof HeartRankingFragment) {
                SharedPreferencesUtils.put(mContext, "ListCharmFragment", countryId);

            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The tab views map to pager positions 0, 1 and 2; when the page actually changes, the
        // page-change listener restyles the labels.
        if (id == R.id.tv_daily) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tv_weekly) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.tv_monthly) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void findViews() {
        viewPager = rootView.findViewById(R.id.view_pager_item);
        dailyTab = rootView.findViewById(R.id.tv_daily);
        weeklyTab = rootView.findViewById(R.id.tv_weekly);
        monthlyTab = rootView.findViewById(R.id.tv_monthly);

        dailyTab.setOnClickListener(this);
        weeklyTab.setOnClickListener(this);
        monthlyTab.setOnClickListener(this);


        // The list is created and filled before the adapter is built, because the adapter is given
        // this list.
        fragments = new ArrayList<>();
        createPages();
        TabFragmentStatePagerAdapter viewPageFragmentAdapter = new TabFragmentStatePagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(viewPageFragmentAdapter);
        viewPager.setOffscreenPageLimit(0);
        // The page-change listener fires only on a change, so the styles for the daily tab shown
        // first are applied here by hand, with index "1".
        fragments.get(0).updateTabStyles("" + type, "1", dailyTab, weeklyTab, monthlyTab);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_root;
    }

}
