/*
 * Shows a bottom-anchored room info sheet with two tabs, room info and room members, each backed
 * by a fragment in a ViewPager. The view is built in onCreateView, the pager and tabs are wired in
 * onViewCreated, and addCustomerView then gives each tab a custom label sized to the widest one.
 * Tab selection turns the label white and moves the pager, and deselection fades the label back.
 * The presenter set through setHomePartyPresenter is handed to the room info fragment when the
 * view is created.
 */
package com.pelridor.erban.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelridor.erban.R;
import com.pelridor.erban.home.fragment.HomeRoomInfoFragment;
import com.pelridor.erban.home.fragment.RoomMemberFragment;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;

import java.util.ArrayList;
import java.util.List;

public class NewRoomInfoDialog extends BaseDialogFragment {
    private static final String TAG = "NewRoomInfoDialog";

    private TabLayout indicator;
    private ViewPager viewPager;
    private RoomFragmentPagerAdapter adapter;
    /**
     * Must be set before the view is created; initView reads it only once, when building the first
     * tab's fragment.
     */
    private HomePartyPresenter homePartyPresenter;

    Context mContext;

    public NewRoomInfoDialog() {
    }

    /**
     * mContext is used to inflate the tab labels and look up their colours. When it is not given,
     * onCreate falls back to the fragment's own context.
     */
    public NewRoomInfoDialog(Context context)
    {mContext = context;
    }

    public HomePartyPresenter getHomePartyPresenter() {
        return homePartyPresenter;
    }

    public void setHomePartyPresenter(HomePartyPresenter homePartyPresenter) {
        this.homePartyPresenter = homePartyPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            mContext = getContext();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        View view;
        if (getActivity() != null) {
            // Inflates with the activity when there is one, using the window's content view only
            // for layout params, without attaching.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_room_info_new, (ViewGroup) window.findViewById(android.R.id.content), false);
        } else {
            view = inflater.inflate(R.layout.dialog_room_info_new, (ViewGroup) window.findViewById(android.R.id.content), false);
        }

        // Transparent, full width, content height and anchored to the bottom of the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        View rlInfoRoot = view.findViewById(R.id.rlInfoRoot);
        // Tapping the root area outside the tabs closes the sheet.
        rlInfoRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                dismissAllowingStateLoss();
            }
        });

        dialog.setOnDismissListener(null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view){
        indicator = view.findViewById(R.id.room_indicator);
        viewPager = view.findViewById(R.id.room_viewpager);
        List<Fragment> mTabs = new ArrayList<>();

        // Tab order is fixed here: room info at position 0, members at position 1; addCustomerView
        // names the tabs in the same order.
        HomeRoomInfoFragment firstFragment = new HomeRoomInfoFragment();
        firstFragment.setHomePartyPresenter(getHomePartyPresenter());
        mTabs.add(firstFragment);
        mTabs.add(new RoomMemberFragment());

        adapter = new RoomFragmentPagerAdapter(getChildFragmentManager(), mTabs);
        viewPager.setAdapter(adapter);
        // With two pages a limit of 1 keeps both fragments alive while switching.
        viewPager.setOffscreenPageLimit(1);
        // Creates one tab per adapter page, so the tab count matches the two fragments before
        // custom views are added.
        indicator.setupWithViewPager(viewPager);

        initViewPager();
    }

    private void initViewPager() {
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        // Recolours labels on selection changes and keeps the pager in step with the tapped tab.
        indicator.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                itemSelect(tab);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                itemNoSelect(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        addCustomerView();
        // Starts on the room info page, whose tab addCustomerView has already highlighted.
        viewPager.setCurrentItem(0);
    }

    // Gives every tab a custom label view and makes all tabs as wide as the widest label
    private void addCustomerView() {
        // Names are read by tab index, so this list needs at least as many entries as there are
        // tabs.
        List<TabInfo> tabInfoList = new ArrayList<>();
        tabInfoList.add(new TabInfo(1, getString(R.string.room_info)));
        tabInfoList.add(new TabInfo(2, getString(R.string.room_member)));
        int maxWidth = 0;

        for (int i = 0; i < indicator.getTabCount(); i++) {
            View tabView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_room_info_view, null);
            TextView textView = tabView.findViewById(R.id.tvTagLabel);
            textView.setText(tabInfoList.get(i).getName());
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white_alpha_50));
            // 0x3FFFFFFF is the largest size a MeasureSpec can hold, so AT_MOST with it lets each
            // label measure at its natural width.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0x3FFFFFFF, View.MeasureSpec.AT_MOST);
            tabView.measure(measureSpec, measureSpec);
            int itemWidth = tabView.getMeasuredWidth();

            TabLayout.Tab tabAt = indicator.getTabAt(i);
            tabAt.setCustomView(tabView);
            Log.d(TAG,"TabLayout width " + itemWidth);
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
            if (i == 0) {
                // Highlights the first tab directly instead of waiting for a selection event.
                itemSelect(tabAt);
            }
        }

        // Runs as a second pass because the widest label is only known once every tab is measured;
        // for example widths 120 and 160 make both tabs 160 wide.
        for (int i = 0; i < indicator.getTabCount(); i++) {
            View tabView = indicator.getTabAt(i).getCustomView();
            ViewGroup.LayoutParams layoutParams = tabView.getLayoutParams();
            layoutParams.width = maxWidth;
        }
    }

    private void itemSelect(TabLayout.Tab tab) {
        // Builds the custom tab views on demand if a tab is selected before they exist.
        if (tab.getCustomView() == null) {
            addCustomerView();
        }
        View tabView = tab.getCustomView();
        TextView textView = tabView.findViewById(R.id.tvTagLabel);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    private void itemNoSelect(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView textView = tabView.findViewById(R.id.tvTagLabel);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white_alpha_50));
        }

    }

    /**
     * Holds fragments created up front; getItem hands back those same instances instead of making
     * new ones.
     */
    private static class RoomFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mTabs;

        RoomFragmentPagerAdapter(FragmentManager fm, List<Fragment> tabs) {
            super(fm);
            this.mTabs = tabs;
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mTabs.get(position);
        }
    }
}
