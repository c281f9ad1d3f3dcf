/*
 * Shows the country tab home screen: a row of tabs, a ViewPager with one RoomListFragment per tab,
 * a banner, and a menu popup that lists every tab plus the most used ones. The flow starts in
 * onResume, which loads the saved selection history and asks the presenter for tabs. The tab list
 * then arrives in loadHomeCountryTabSuccess, which builds the tab adapter, the pager and the
 * banner. Tab row clicks, popup clicks and page swipes all end in recordTabSelection. That method
 * marks the chosen tab and adds one to its count in tabHistory, which is saved as JSON under the
 * "tab_history" preference key. The popup reads that saved JSON back to rank its "recently used"
 * section.
 */
package com.pelridor.erban.home.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.home.adapter.BannerPagerAdapter;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.widget.Banner;
import com.pelridor.erban.ui.widget.MScroller;
import com.pelridor.erban.ui.widget.SuperViewPager;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.room.bean.RoomCountryTabBean;
import com.pelridor.xchat_core.room.bean.RoomCountryTabListBean;
import com.pelridor.xchat_core.room.presenter.HomeCountryPresenter;
import com.pelridor.xchat_core.room.view.IHomeCountryView;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil.LocaleHelper;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.widget.RtlTagFlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.FlowLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindPresenter(HomeCountryPresenter.class)
public class CountryTabFragment extends BaseMvpFragment<IHomeCountryView, HomeCountryPresenter> implements IHomeCountryView, SwipeRefreshLayout.OnRefreshListener {

    private ImageView menuView;
    private RecyclerView tabRecyclerView;
    private RVBindingAdapter<RoomCountryTabBean> tabAdapter;
    private SuperViewPager viewPager;
    private TabPagerAdapter tabPagerAdapter;

    private Banner banner;
    private TagAdapter<RoomCountryTabBean> popupHistoryAdapter;
    private TagAdapter<RoomCountryTabBean> popupTabAdapter;
    /**
     * Shared backing list for the tab row adapter, the pager pages and the popup's full tab grid,
     * so the same index means the same tab in all three.
     */
    private List<RoomCountryTabBean> tabList = new ArrayList<>();
    /**
     * Set after the first banner adapter is installed, so later calls to showBanners do not
     * replace it.
     */
    private boolean bannerLoaded;
    /**
     * Selection history kept as maps with a "tab" entry (a bean, or a parsed JSON object after
     * loading from preferences) and an integer "num" use count.
     */
    private List<Map<String, Object>> tabHistory = new ArrayList<>();
    /**
     * Set by click handlers just before setCurrentItem, so onPageSelected skips recording and
     * recordTabSelection does not run twice for one click; recordTabSelection clears it again.
     */
    private boolean tabClicked = false;
    /**
     * Set once tabs have arrived, even if the list is empty, so onResume stops refetching after
     * that.
     */
    private boolean countryLoaded = false;
    /**
     * Scratch flag inside recordTabSelection: true when an existing history entry was bumped,
     * reset before the method returns so the next call starts clean.
     */
    private boolean historyMatched = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_country;
    }

    @Override
    public void findViews() {
        tabRecyclerView = rootView.findViewById(R.id.rv_tab);
        viewPager = rootView.findViewById(R.id.room_viewpager);
        banner = rootView.findViewById(R.id.roll_view);
        menuView = rootView.findViewById(R.id.iv_menu);
    }

    /**
     * 初始化tabAdapter
     */
    private void initAdapter() {
        (tabAdapter = new RVBindingAdapter<RoomCountryTabBean>(context, 27) {
            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                // Binds one tab chip; the same position is the pager page index, because both come
                // from tabList.
                TextView tabNameText = holder.itemView.findViewById(com.lions.mobile.R.id.tv_title);

                // The Arabic name field is shown when the app locale is Arabic, and the default
                // name otherwise.
                if (LocaleHelper.Companion.isArabic()) {
                    tabNameText.setText(tabAdapter.getPosition(position).getNameA());
                } else {
                    tabNameText.setText(tabAdapter.getPosition(position).getName());
                }

                // The choose flag drives the highlighted style; recordTabSelection keeps exactly
                // one tab flagged and refreshes the adapter.
                if (tabAdapter.getPosition(position).isChoose()) {
                    tabNameText.setBackgroundResource(R.drawable.shape_8f3aff_round_10);
                    tabNameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tabNameText.setTextColor(ContextCompat.getColor(context, R.color.color_8F3AFF));
                } else {
                    tabNameText.setBackgroundResource(R.drawable.shape_f5f5f9_round_10);
                    tabNameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabNameText.setTextColor(ContextCompat.getColor(context, R.color.color_5C5B67));
                }

                // Sets tabClicked before changing the page so the page listener leaves the
                // recording to the direct recordTabSelection call below.
                tabNameText.setOnClickListener(v -> {
                    tabClicked = true;
                    viewPager.setCurrentItem(position);
                    recordTabSelection(position);
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.tab_item_country_view;
            }
        }).setDataList(tabList);
        tabRecyclerView.setAdapter(tabAdapter);
    }

    private void initMagicIndicator() {
        // Resets the pager to the first page, matching the tab that loadHomeCountryTabSuccess
        // flagged as chosen.
        viewPager.setCurrentItem(0);
    }

    /**
     * Builds one RoomListFragment per tab, in tabList order, and wires page changes back to the
     * tab row.
     */
    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        Fragment fragment;

        //根据长度添加view
        for (int i = 0; i < tabList.size(); i++) {
            fragment = new RoomListFragment();
            Bundle bundle = new Bundle();
            // RoomListFragment reads this "tabId" argument to request that tab's rooms.
            bundle.putInt("tabId", tabList.get(i).getId());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(tabPagerAdapter);
        initMagicIndicator();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach here with tabClicked false and are recorded; clicks have already
                // set the flag and record the selection themselves.
                if (!tabClicked) {
                    recordTabSelection(position);
                }
                // Keeps the selected chip visible in the horizontal tab row.
                tabRecyclerView.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Marks the tab at position as the only chosen one, adds one to its count in tabHistory (or
     * adds a new entry with count 1), and writes the whole history to preferences as JSON.
     */
    private void recordTabSelection(int position) {
        for (int i = 0; i < tabAdapter.getmDataList().size(); i++) {
            if (i != position) {
                tabAdapter.getPosition(i).setChoose(false);
            } else {
                tabAdapter.getPosition(i).setChoose(true);
            }
            tabAdapter.notifyDataSetChanged();
        }

        //统计各tab的选择次数并保存
        if (tabHistory != null) {
            for (int i = 0; i < tabHistory.size(); i++) {
                if (tabHistory.get(i).get("tab") != null) {
                    // Turning the entry to JSON with Gson and back gives a RoomCountryTabBean
                    // whether "tab" holds a bean or a parsed JSON object; entries are matched by
                    // id.
                    RoomCountryTabBean tab = new Gson().fromJson(new Gson().toJson(tabHistory.get(i).get("tab")).toString(), RoomCountryTabBean.class);
                    if (tabAdapter.getPosition(position).getId() == tab.getId()) {
                        historyMatched = true;
                        // Example: an entry with num 3 for the same tab id becomes 4, and the loop
                        // stops at the first match.
                        tabHistory.get(i).put("num", (int) tabHistory.get(i).get("num") + 1);
                        break;
                    }
                }
            }
        }

        // No entry had this id, so a new one starts at count 1, holding the live bean from the
        // adapter.
        if (!historyMatched) {
            Map<String, Object> tabMap = new HashMap<>();
            tabMap.put("tab", tabAdapter.getPosition(position));
            tabMap.put("num", 1);
            tabHistory.add(tabMap);
        }

        String jsonArray = JSON.toJSONString(tabHistory);
        // Cleared here so the flag from this call cannot stop the next call from adding a new
        // entry.
        historyMatched = false;
        SharedPreferencesUtils.put(context, "tab_history", jsonArray);

        // Ends the click cycle started by a click handler; swipes leave the flag false anyway.
        tabClicked = false;
    }

    private void setupBanner() {
        //设置banner的高度
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // The cast applies to the width minus 0.91 of 24dp, then integer division by three; e.g.
        // width 1080px and 24dp = 72px give (int)(1080 - 65.52) = 1014, then 1014 / 3 = 338px.
        int height = (int) (ScreenUtil.getDisplayWidth() -
                ScreenUtil.dip2px(24) * .91) / 3;
        layoutParams.height = height;
        banner.setLayoutParams(layoutParams);

        // Each banner page stays for 3000 ms, and the change animation takes 500 ms.
        banner.setPlayDelay(3000);
        banner.setAnimationDurtion(500);
    }

    private void showBanners(List<BannerInfo> banners) {
        // An empty banner list, or a true AppConfig.isAllowedUser(), hides the banner and also
        // skips the bannerLoaded guard.
        if (ListUtil.isEmpty(banners) || AppConfig.isAllowedUser()) {
            banner.setVisibility(View.GONE);
            return;
        }
        if (bannerLoaded) {
            return;
        }
        bannerLoaded = true;
        banner.setVisibility(View.VISIBLE);
        BannerPagerAdapter adapter = new BannerPagerAdapter(banners, getActivity());
        banner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void showTabPopup(View view) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.item_popup, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final RtlTagFlowLayout tabFlowLayout = contentView.findViewById(R.id.flow_tab);
        final RtlTagFlowLayout oldFlowLayout = contentView.findViewById(R.id.flow_tab_old);
        TextView oldUse = contentView.findViewById(R.id.tv_old_use);

        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        //历史数据
        List<Map<String, Object>> popupHistoryList = new ArrayList<>();
        // Reads the saved history fresh each time the popup opens, so counts recorded since
        // onResume are included.
        String jsonTabHistory = (String) SharedPreferencesUtils.get(context, "tab_history", "");

        if (!TextUtils.isEmpty(jsonTabHistory)) {
            popupHistoryList = (List<Map<String, Object>>) JSON.parse(jsonTabHistory);
        }

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Shown 50px to the right of the menu icon, directly below it.
        popupWindow.showAsDropDown(view, 50, 0);

        List<RoomCountryTabBean> historyTabs = new ArrayList<>();
        if (popupHistoryList != null && popupHistoryList.size() > 0) {
            oldUse.setVisibility(View.VISIBLE);
            oldFlowLayout.setVisibility(View.VISIBLE);

            //根据使用频率排序
            Collections.sort(popupHistoryList, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                    // Sorts by descending use count; e.g. counts 5, 2, 9 give the order 9, 5, 2.
                    return Integer.parseInt(o2.get("num").toString()) - Integer.parseInt(o1.get("num").toString());
                }
            });

            for (int i = 0; i < popupHistoryList.size(); i++) {
                // Only the four most used tabs go into the recently used section.
                if (i < 4) {
                    historyTabs.add(new Gson().fromJson(new Gson().toJson(popupHistoryList.get(i).get("tab")).toString(), RoomCountryTabBean.class));
                }
            }

            popupHistoryAdapter = new TagAdapter<RoomCountryTabBean>(historyTabs) {
                @Override
                public View getView(FlowLayout holder, int position, RoomCountryTabBean data) {
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_popup_layout, oldFlowLayout, false);
                    if (LocaleHelper.Companion.isArabic()) {
                        tv.setText(data.getNameA());
                    } else {
                        tv.setText(data.getName());
                    }
                    return tv;
                }
            };

            if (LocaleHelper.Companion.isArabic()) {
                oldFlowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            oldFlowLayout.setAdapter(popupHistoryAdapter);
            oldFlowLayout.setOnTagClickListener((tagView, position, parent) -> {
                return onPopupTabClicked(historyTabs, popupWindow, tagView, position, parent);
            });
        } else {
            oldUse.setVisibility(View.GONE);
            oldFlowLayout.setVisibility(View.GONE);
        }

        // Popup positions match tabList, so onTabClicked can pass the position straight to the
        // pager.
        popupTabAdapter = new TagAdapter<RoomCountryTabBean>(tabList) {
            @Override
            public View getView(FlowLayout holder, int position, RoomCountryTabBean data) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_popup_layout, tabFlowLayout, false);
                if (LocaleHelper.Companion.isArabic()) {
                    tv.setText(data.getNameA());
                } else {
                    tv.setText(data.getName());
                }
                return tv;
            }
        };

        if (LocaleHelper.Companion.isArabic()) {
            tabFlowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        tabFlowLayout.setAdapter(popupTabAdapter);
        tabFlowLayout.setOnTagClickListener((tagView, position, parent) -> {
            return onTabClicked(popupWindow, tagView, position, parent);
        });
    }

    /**
     * Removes history entries whose tab name is no longer among the current tabs, then saves the
     * trimmed history; matching is by name, not id.
     */
    private void pruneTabHistory(List<RoomCountryTabBean> tabList) {
        List<String> tabNames = new ArrayList<String>();
        for (int i = 0; i <  tabList.size(); i ++) {
            tabNames.add(tabList.get(i).getName());
        }

        if (tabHistory.size() > 0) {
            for (int i = 0; i < tabHistory.size(); i ++) {
                RoomCountryTabBean tab = new Gson().fromJson(new Gson().toJson(tabHistory.get(i).get("tab")).toString(), RoomCountryTabBean.class);
                // Example: names [A, B] and history [C, A]: C is removed at index 0, the index
                // steps back, and A, now at index 0, is checked next.
                if (!tabNames.contains(tab.getName())) {
                    tabHistory.remove(i);
                    i--;
                }
            }
        }
        String jsonArray = JSON.toJSONString(tabHistory);
        SharedPreferencesUtils.put(context, "tab_history", jsonArray);
    }

    /**
     * History tabs are ordered by count, not by pager index, so the tab's id is looked up in
     * tabList to find its page before recording the selection.
     */
    private boolean onPopupTabClicked(List<RoomCountryTabBean> historyTabs, PopupWindow popupWindow, View view, int position, FlowLayout parent) {
        //调整对应的viewpager
        for (int i = 0; i < tabList.size(); i ++) {
            if (tabList.get(i).getId() == historyTabs.get(position).getId()) {
                tabClicked = true;
                viewPager.setCurrentItem(i);
                recordTabSelection(i);
                popupWindow.dismiss();
                break;
            }
        }
        popupWindow.dismiss();
        return false;
    }

    private boolean onTabClicked(PopupWindow popupWindow, View view, int position, FlowLayout parent) {
        tabClicked = true;
        viewPager.setCurrentItem(position);
        recordTabSelection(position);
        popupWindow.dismiss();
        return false;
    }

    private void onMenuClicked(View view) {
        // The popup is built from tabList, so it only opens once tabs have loaded.
        if (tabList.size() > 0) {
            showTabPopup(view);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void loadHomeCountryTabFail() {
        // On failure, the tab list is requested again from the presenter.
        getPresenter().getCountryTab();
    }

    @Override
    public void loadHomeCountryTabSuccess(RoomCountryTabListBean tabListData) {
        countryLoaded = true;

        // With an empty list nothing is built, so the menu click listener is never set.
        if (tabListData.getCountryTabList().size() > 0) {

            tabList.clear();
            tabList.addAll(tabListData.getCountryTabList());
            // History is pruned against the new tabs before any selection can be recorded.
            pruneTabHistory(tabList);
            // The first tab starts as chosen, matching pager item 0 set in initMagicIndicator.
            tabList.get(0).setChoose(true);

            initAdapter();
            initViewPager();
            setupBanner();
            showBanners(tabListData.getBanners());

            menuView.setOnClickListener(v -> {
                onMenuClicked(v);
            });
        }
    }

    @Override
    public void setupAdapter() {
    }

    @Override
    public void onRefresh() {
        // A swipe refresh asks the presenter again for the tab list.
        getPresenter().getCountryTab();
    }

    /**
     * Serves the prebuilt page fragments by index; the page count is the fragment list size.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * Leaving the body empty skips the base class's detaching of the page fragment, so each
         * page's fragment stays attached once created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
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

    @Override
    public void onResume() {
        super.onResume();
        // Until tabs have loaded, each resume reloads the saved history into tabHistory and asks
        // the presenter for tabs again.
        if (!countryLoaded) {
            String jsonTabHistory = (String) SharedPreferencesUtils.get(context, "tab_history", "");
            if (!TextUtils.isEmpty(jsonTabHistory)) {
                tabHistory = (List<Map<String, Object>>) JSON.parse(jsonTabHistory);
            }
            getPresenter().getCountryTab();
        }
    }

    /**
     * Puts an MScroller into a ViewPager's private mScroller field through reflection, so page
     * scrolling uses that scroller; getScroller exposes it for tuning.
     */
    public static class ScrollerHelper {
        MScroller scroller;
        ViewPager viewPager;

        public ScrollerHelper(ViewPager viewPager) {
            this.viewPager = viewPager;
            initScroller();
        }

        private void initScroller() {
            scroller = new MScroller(viewPager.getContext());
            Field mField;
            //通过反射替换ViewPager的mScroller
            try {
                // If the field is not found or cannot be set, the stack trace is printed and the
                // pager keeps its own scroller.
                mField = ViewPager.class.getDeclaredField("mScroller");
                mField.setAccessible(true);
                mField.set(viewPager, scroller);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        public MScroller getScroller() {
            return scroller;
        }

    }

}
