/*
 * Hosts a day and a week contribution page, both RoomConsumeFragment, in a ViewPager under two tab
 * labels. The int "type" argument decides which ranking type both pages request. Each page
 * receives that type as a string, plus index "1" or "2". Clicking a tab moves the pager, and each
 * page selection restyles the tabs through the selected page's updateTabStyle. All setup happens
 * in findViews, and initView is empty.
 */
package com.pelridor.erban.homeparty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.TabFragmentAdapter;
import com.pelridor.erban.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RoomContributeFragment extends BaseFragment {

    private ViewPager viewPager;
    private TextView dayTab;
    private TextView weekTab;
    private List<RoomConsumeFragment> pages;
    /**
     * Only the values 1 and 2 build pages in initPages.
     */
    private int type = 1;

    @Override
    public void initView() {
    }

    /**
     * Adds the day page (index "1") and then the week page (index "2"), so pager position p
     * corresponds to index p + 1.
     */
    private void initPages() {
        if (type == 1) {
            RoomConsumeFragment fragment = new RoomConsumeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            bundle.putString("index", "1");
            fragment.setArguments(bundle);
            pages.add(fragment);
            fragment = new RoomConsumeFragment();
            bundle = new Bundle();
            bundle.putString("type", "1");
            bundle.putString("index", "2");
            fragment.setArguments(bundle);
            pages.add(fragment);
        } else if (type == 2) {
            RoomConsumeFragment fragment = new RoomConsumeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "2");
            bundle.putString("index", "1");
            fragment.setArguments(bundle);
            pages.add(fragment);
            fragment = new RoomConsumeFragment();
            bundle = new Bundle();
            bundle.putString("type", "2");
            bundle.putString("index", "2");
            fragment.setArguments(bundle);
            pages.add(fragment);
        }
    }

    @Override
    public void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position + 1 becomes the tab string: position 0 gives "1" and highlights the day
                // tab, position 1 gives "2" and highlights the week tab.
                pages.get(position).updateTabStyle((position + 1) + "", dayTab, weekTab);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        if (null != bundle) {
            type = bundle.getInt("type");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_contribute_first;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tab clicks only move the pager. The tab styling follows through onPageSelected.
            case R.id.bu_tab_day:
                viewPager.setCurrentItem(0);
                break;
            case R.id.bu_tab_week:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void findViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager_item);
        dayTab = (TextView) rootView.findViewById(R.id.bu_tab_day);
        weekTab = (TextView) rootView.findViewById(R.id.bu_tab_week);
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        dayTab.setText(getString(R.string.rank_daily_list));
        weekTab.setText(getString(R.string.rank_week_list));
        // Pages must exist before the adapter is created, because the adapter is built from this
        // list.
        pages = new ArrayList<>();
        initPages();
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), pages));
        // The pager opens on page 0 without firing onPageSelected, so the day tab is styled
        // directly here.
        pages.get(0).updateTabStyle("1", dayTab, weekTab);
    }
}
