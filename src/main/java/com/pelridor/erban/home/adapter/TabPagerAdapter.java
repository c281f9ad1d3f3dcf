/*
 * Serves a fixed list of fragments to a ViewPager by position; the page count is the list size.
 */
package com.pelridor.erban.home.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    /**
     * Leaving this empty skips FragmentPagerAdapter's detach, so fragments paged out of range stay
     * attached with their views.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
