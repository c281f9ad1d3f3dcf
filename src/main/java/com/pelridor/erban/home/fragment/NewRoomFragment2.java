/*
 * Loads the room tag list through HomeNewRoomPresenter and turns it into one NewRoomFragment page
 * per tag, with a TabLayout of custom pill tabs above the pager. initFragments sends the request
 * and installs the tab listener. reqFindInfoSuccess later rebuilds the page and tab lists, the
 * adapter and the custom tab views. Selected tabs show white text, the tag icon and a
 * left-to-right gradient from the tag's colours, while unselected tabs show grey text on a plain
 * rounded background.
 */
package com.pelridor.erban.home.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.home.FindInfo;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.room.bean.RoomTag;
import com.pelridor.xchat_core.room.presenter.HomeNewRoomPresenter;
import com.pelridor.xchat_core.room.view.INewRoomView;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.widget.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(HomeNewRoomPresenter.class)
public class NewRoomFragment2 extends BaseMvpFragment<INewRoomView, HomeNewRoomPresenter> implements INewRoomView {

    private RtlViewPager roomViewPager;

    private RoomPagerAdapter roomPagerAdapter;

    /**
     * Second argument of the find request; nothing in this class changes it from 1.
     */
    private int findType = 1;
    private TabLayout tabLayout;
    /**
     * Runs parallel to fragments: entry i describes tab i and page i, and both lists are cleared
     * and refilled together.
     */
    private List<TabInfo> tabInfos = new ArrayList<>();
    /**
     * Position of the last selected tab; initMagicIndicator uses it to decide which rebuilt tab
     * gets the selected style.
     */
    private int selectedTab = 0;
    int tabWidth = 0;

    @Override
    public void initListeners() {

    }

    private NewRoomFragment createTagFragment(int tagId) {
        NewRoomFragment fragment = new NewRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tagId", tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This same list is handed to RoomPagerAdapter, which keeps the reference, so clearing it in
     * reqFindInfoSuccess also empties what the old adapter reports until a new adapter replaces
     * it.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private void requestFindData() {
        getMvpPresenter().reqFindData(12, findType);

    }

    private class RoomPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        RoomPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private void initMagicIndicator() {


        // Replaces each tab's default view with an inflated custom view and styles it by comparing
        // its position with selectedTab. It must run after setupWithViewPager, which creates the
        // tabs, and it needs a tabInfos entry for each tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            //设置每个Tab的布局
            View tabView = LayoutInflater.from(hostContext).inflate(R.layout.tab_item_view, null);
            RelativeLayout itemView = tabView.findViewById(R.id.item_view);
            TextView textView = tabView.findViewById(R.id.tvTagLabel);
            ImageView imageView = tabView.findViewById(R.id.tvTagIcon);
            textView.setText(tabInfos.get(i).getName());
            TabInfo tabInfo = tabInfos.get(i);
            //设置当前选中Tab的状态
            if (i == selectedTab) {
                imageView.setVisibility(View.VISIBLE);
                textView.setTextColor(ContextCompat.getColor(hostContext, R.color.white));
                ImageLoadUtils.loadImageFit(hostContext, tabInfo.getPict(), imageView);
                itemView.setBackground(createGradientBackground(tabInfo.getStartColour(), tabInfo.getEndColour()));
            } else {
                imageView.setVisibility(View.GONE);
                textView.setTextColor(ContextCompat.getColor(hostContext, R.color.color_999999));
                itemView.setBackgroundResource(R.drawable.shape_ededed_round_15);

            }

            tabView.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
            int width = tabView.getMeasuredWidth();
            // setCustomView attaches the view to the tab, which gives it layout params. The view
            // was inflated with a null parent, so getLayoutParams below depends on this call
            // coming first.
            tabLayout.getTabAt(i).setCustomView(tabView);
            // With three tabs or fewer, each tab gets tabWidth. For example, a 1080-pixel screen
            // at density 3 gives (1080 - 162) / 3 = 306 pixels per tab.
            if (tabLayout.getTabCount() <= 3) {
                tabView.getLayoutParams().width = tabWidth;
            }


        }
    }

    private void itemNoSelect(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView textView = tabView.findViewById(R.id.tvTagLabel);
            ImageView imageView = tabView.findViewById(R.id.tvTagIcon);

            textView.setTextColor(ContextCompat.getColor(hostContext, R.color.color_999999));
            imageView.setVisibility(View.GONE);
            tabView.setBackgroundResource(R.drawable.shape_ededed_round_15);
        }
    }

    /**
     * Takes the selected look from the tabInfos entry at the tab's position and clears the label
     * padding; the gradient needs parseable colour strings.
     */
    private void itemSelect(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TabInfo tabInfo = tabInfos.get(tab.getPosition());
            TextView textView = tabView.findViewById(R.id.tvTagLabel);
            ImageView imageView = tabView.findViewById(R.id.tvTagIcon);
            textView.setTextColor(ContextCompat.getColor(hostContext, R.color.white));
            imageView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageFit(hostContext, tabInfo.getPict(), imageView);
            tabView.setBackground(createGradientBackground(tabInfo.getStartColour(), tabInfo.getEndColour()));

            textView.setPaddingRelative(0, 0, 0, 0);
        }
    }

    @Override
    public View.OnClickListener getEmptyClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    @Override
    public void initFragments() {
        requestFindData();
        roomViewPager.setOffscreenPageLimit(3);
        // Selecting a tab styles it, records selectedTab and moves the pager, while the unselected
        // callback restyles the tab being left.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                itemSelect(tab);
                selectedTab = tab.getPosition();
                roomViewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                itemNoSelect(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void reqFindInfoSuccess(FindInfo findInfo) {


        // A null result or a null or empty tag list leaves the current pages and tabs untouched.
        if (findInfo == null || findInfo.getRoomTagList() == null || findInfo.getRoomTagList().size() <= 0) {
            return;
        }
        fragments.clear();
        tabInfos.clear();
        for (int i = 0; i < findInfo.getRoomTagList().size(); i++) {
            TabInfo tagInfo = findInfo.getRoomTagList().get(i);
            // The lookup result must not be null, since its id, names, colours and picture are
            // read unconditionally. Each page is created with the lookup's id rather than the raw
            // tag's id.
            RoomTag roomTagColor = CoreManager.getCore(VersionsCore.class).getRoomTagColor(tagInfo.getId());
            fragments.add(createTagFragment(roomTagColor.getId()));
            // A tag with id 0 keeps the name it arrived with. Any other tag takes its name from
            // the lookup: getName_a when LocaleHelper is enabled, getName otherwise.
            if (tagInfo.getId() != 0) {
                if (ConfigUtil.LocaleHelper.isEnabled()) {
                    tagInfo.setName(roomTagColor.getName_a());
                } else {
                    tagInfo.setName(roomTagColor.getName());
                }
            }
            tagInfo.setStartColour(roomTagColor.getStartColour());
            tagInfo.setEndColour(roomTagColor.getEndColour());
            tagInfo.setPict(roomTagColor.getTagPic());
            tabInfos.add(tagInfo);
        }

        roomPagerAdapter = new RoomPagerAdapter(getChildFragmentManager(), fragments);
        roomViewPager.setAdapter(roomPagerAdapter);
        // Any exception thrown while linking, styling or switching tab mode, such as
        // Color.parseColor rejecting a colour string, is caught and dropped. The pager keeps its
        // new adapter, but the tabs may be left unstyled.
        try {
            tabLayout.setupWithViewPager(roomViewPager);
            initMagicIndicator();
            // Up to three tabs use fixed mode, matching the fixed widths; four or more tabs
            // scroll.
            if (tabInfos.size() < 4) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            roomViewPager.setCurrentItem(0);
        } catch (Exception e) {

        }


    }

    @Override
    public void reqFindInfoFail() {

    }

    @Override
    public void reqRoomDataSuccess(List<HomeRoom> roomInfoList) {

    }

    @Override
    public void reqRoomDataFail() {

    }

    @Override
    public void reqRoomByTagDataSuccess(List<HomeRoom> roomInfoList) {

    }

    @Override
    public void reqRoomByTagDataFail() {

    }

    /**
     * Builds a left-to-right linear gradient between the two colours with a 20dp corner radius.
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so both values
     * must be colour strings such as "#RRGGBB".
     */
    public Drawable createGradientBackground(String startColor, String endColor) {
        //创建一个渐变的对象
        GradientDrawable gradientDrawable = new GradientDrawable();

        //设置渐变的样式
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        //设置渐变的方向
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setColors(new int[]{
                Color.parseColor(startColor), Color.parseColor(endColor),
        });
        //设置圆角半径
        gradientDrawable.setCornerRadius(com.jude.rollviewpager.Util.dip2px(getContext(), 20));

        return gradientDrawable;
    }

    @Override
    public void findViews() {
        roomViewPager = contentView.findViewById(R.id.room_viewpager);
        tabLayout = contentView.findViewById(R.id.tl_room_indicator);
        tabLayout.setTabRippleColorResource(R.color.transparent);
        // Screen width minus 54dp, split three ways, gives the per-tab width used when there are
        // three or fewer tabs.
        tabWidth = (UIUtil.getScreenWidth(hostContext) - UIUtil.dip2px(hostContext, 54)) / 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, it logs the visit and, while no tabs exist,
        // retries the request, which covers an earlier failed or empty load.
        if (isVisibleToUser) {
            AnalyticsUtils.logEvent(hostContext, "in_home_new");
            if (tabInfos.size() == 0) {
                requestFindData();
            }
        }
    }
}
