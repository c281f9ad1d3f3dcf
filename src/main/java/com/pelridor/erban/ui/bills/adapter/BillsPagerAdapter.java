/*
 * Supplies the two pages of the bills pager: position 0 is an income-bills fragment and any other
 * position an expend-bills fragment. getItem first looks in items for a fragment at that position
 * and builds a new one only when none is found there. getCount fixes the number of pages at two.
 */
package com.pelridor.erban.ui.bills.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.ui.bills.records.ExpendBillsFragment;
import com.pelridor.erban.ui.bills.records.IncomeBillsFragment;

import java.util.ArrayList;
import java.util.List;

public class BillsPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> items;

    public BillsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (items == null) {
            items = new ArrayList<>();
        }

        BaseFragment baseFragment = null;

        // The size check keeps get(position) within range.
        if (items.size() > 0 && items.size() > position) {
            baseFragment = items.get(position);
        }

        // Because getCount returns 2, the pager asks only for positions 0 and 1, so the else
        // branch handles position 1.
        if (position == 0) {
            if (baseFragment == null) {
                baseFragment = new IncomeBillsFragment();
            }
        } else {
            if (baseFragment == null) {
                baseFragment = new ExpendBillsFragment();
            }
        }

        return baseFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
