/*
 * Serves a fixed list of `CpRankFragment` pages to a `ViewPager` through `FragmentPagerAdapter`.
 * The constructor copies the caller's elements into its own list, so adding to or removing from
 * the caller's list later does not change the pages. A list that the helper reports as empty
 * yields zero pages.
 */
package com.pelridor.erban.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelridor.erban.home.fragment.CpRankFragment;
import com.pelridor.erban.libcommon.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<CpRankFragment> fragments = new ArrayList<>();

    public HomeFragmentPagerAdapter(FragmentManager fm, List<CpRankFragment> fragments) {
        super(fm);
        this.fragments.clear();
        if (!ListUtil.isEmpty(fragments)) {
            this.fragments.addAll(fragments);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // `position` must be below `getCount()`; the same fragment instance is returned for a
        // position each time.
        return fragments.get(position);
    }

}
