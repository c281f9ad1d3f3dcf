/*
 * Pages a fixed set of RoomConsumeFragment tabs in a ViewPager. The constructor copies the given
 * fragments into the adapter's own list, and when ListUtil reports the list empty the pager has
 * zero pages.
 */
package com.pelridor.erban.avroom.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelridor.erban.homeparty.RoomConsumeFragment;
import com.pelridor.erban.libcommon.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<RoomConsumeFragment> fragments = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm, List<RoomConsumeFragment> fragments) {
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
        // Indexes the copied list directly. The pager only asks for positions below getCount.
        return fragments.get(position);
    }

}
