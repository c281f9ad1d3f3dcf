/*
 * Serves a caller-supplied list of fragments to a ViewPager by position. It keeps a reference to
 * that list rather than a copy, and a null list yields zero pages.
 */
package com.pelridor.erban.avroom.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list returns null instead of indexing.
        return fragments != null && fragments.size() != 0 ? fragments.get(position) : null;
    }
}
