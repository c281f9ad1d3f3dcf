/*
 * Supplies a ViewPager with fragments from a caller-supplied list by position, and its empty
 * destroyItem leaves fragments that move out of the page range in place instead of removing them.
 */
package com.pelridor.erban.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 基本fragment的PageAdapter
 */

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments){
        super(fragmentManager);
        this.fragments = fragments;
    }

    // 不调用super，保留已创建的fragment
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes directly into the list, so it must be below getCount, which is the
        // list's size.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
