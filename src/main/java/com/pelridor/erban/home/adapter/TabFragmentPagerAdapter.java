/*
 * Serves pages to a `ViewPager` from a caller-owned `SparseArray` keyed by position, while the
 * page count comes from the tab list. The empty `destroyItem` skips `FragmentPagerAdapter`'s
 * detach step, so pages that scroll away stay attached in the fragment manager.
 */
package com.pelridor.erban.home.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<TabInfo> tabs;
    private SparseArray<Fragment> fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, List<TabInfo> tabs, SparseArray<Fragment> fragments) {
        super(fm);
        this.tabs = tabs;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null tab list counts as zero pages, even when the sparse array holds fragments.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // `SparseArray.get` returns null for a missing key, so every position below `getCount()`
        // needs an entry.
        return fragments.get(position);
    }

    /**
     * Leaving this empty keeps off-screen fragments attached instead of detaching them.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
