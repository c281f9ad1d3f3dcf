/*
 * Serves the two medal tabs as pager pages, returning the fragment and the title at each index
 * from the arrays given to the constructor.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MedalPagerAdapter extends FragmentPagerAdapter {
    /**
     * Fixed at two whatever the array lengths, so both arrays need at least two entries.
     */
    final int pageCount = 2;

    private Fragment[] fragments;
    private String[] titles;

    public MedalPagerAdapter(FragmentManager fm, Context context, String[] titles, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
