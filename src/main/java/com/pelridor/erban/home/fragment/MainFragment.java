/*
 * Builds the home screen: a tab strip bound to a ViewPager whose three child fragments come from
 * createTabs, a banner carousel, a task badge and a new-user guide. findViews looks up the views
 * and creates the banner adapter, which initViews and every presenter callback rely on. On each
 * resume the presenter is asked for room history, badge data and banner data. Its callbacks fill
 * in historyInfo, the badge, the banner list and the guide flags. Closing a web dialog opened from
 * the banner or the badge asks for that data again, and the home button uses historyInfo to open
 * the user's own room.
 */
package com.pelridor.erban.home.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.common.util.log.APPLog;
import com.tmall.ultraviewpager.UltraViewPager;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.adapter.ActivityBannerAdapter;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.comment.DoubleClickListener;
import com.pelridor.erban.home.adapter.TabFragmentPagerAdapter;
import com.pelridor.erban.home.adapter.TabNavigatorAdapter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.util.StatusBarUtil;
import com.pelridor.erban.ui.search.SearchActivity;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.RoomWebViewDialog;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;
import com.pelridor.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.home.BuoyVo;
import com.pelridor.xchat_core.home.InitNewUserInfo;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;
import com.pelridor.xchat_core.room.presenter.HomeHistoryPresenter;
import com.pelridor.xchat_core.room.view.IHomeHistoryView;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindPresenter(HomeHistoryPresenter.class)
public class MainFragment extends BaseMvpFragment<IHomeHistoryView, HomeHistoryPresenter>
        implements IHomeHistoryView, TabNavigatorAdapter.OnTabClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Assigned in initViews. findHotTabIndex and the pager adapter read it by position.
     */
    private List<TabInfo> tabs;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private ImageView searchButton;
    private ImageView homeButton;
    /**
     * Stays null until history loads, and the home button does nothing while it is null.
     */
    private RoomHistoryInfo historyInfo;
    private RelativeLayout newUserGuide;
    private Button guideOkButton;
    private LinearLayout taskLayout;
    private TextView taskText;
    /**
     * Maps pager position to child fragment. It is filled in initViews, handed to the pager
     * adapter and read back in onPageSelected.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Holds the dialog currently shown from the banner or the badge, and is cleared when that
     * dialog is dismissed.
     */
    private RoomWebViewDialog webViewDialog;
    private UltraViewPager bannerPager;
    private ActivityBannerAdapter bannerAdapter;
    /**
     * The same list instance is given to the banner adapter, and click positions index into it.
     */
    private List<ActionDialogInfo> actionList = new ArrayList<>();

    /**
     * 查找热门Tab 位置
     */
    private int findHotTabIndex() {
        // With the createTabs order (-2, 1, 3) this returns 1. If no tab has id 1, the first tab
        // is used.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() == 1) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The ids are the keys initViews uses to choose each tab's fragment, and the names come from
     * string resources.
     */
    public static List<TabInfo> createTabs() {
        List<TabInfo> tabInfos = new ArrayList<>();
        tabInfos.add(new TabInfo(-2, BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.relevant)));
        tabInfos.add(new TabInfo(1, BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.hot_room)));
        tabInfos.add(
                new TabInfo(3, BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.global)));
        return tabInfos;
    }

    /**
     * init banner
     */
    private void initAdapter() {
        bannerAdapter = new ActivityBannerAdapter();
        bannerAdapter.setOnItemClickListener(new ActivityBannerAdapter.OnActivityClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //统计图片被点击次数
                Map<String, String> map = new HashMap<String, String>();
                // The zero-based position is sent wrapped in fixed label text.
                map.put("position", "\u7b2c " + position + " \u4e2a");
                AnalyticsUtils.logEventWithParams(context, "room_activity_click", map);

                // The click position indexes actionList directly, so the adapter must show exactly
                // this list.
                ActionDialogInfo dialogInfo = actionList.get(position);
                // Full-screen items open an activity. Other items open a dialog whose height
                // argument is 4 when the URL contains "translationBg" and the item's own height
                // otherwise.
                if (dialogInfo.isAllScreen()) {
                    CommonWebViewActivity.start(getContext(), dialogInfo.getSkipUrl());
                } else {
                    webViewDialog = new RoomWebViewDialog((Activity) getContext(), dialogInfo.getSkipUrl(),
                                    dialogInfo.getSkipUrl().contains("translationBg") ? 4 : dialogInfo.getHigh());
                    webViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Clearing the reference and reloading banner data lets the banner
                            // show any change made in the page.
                            webViewDialog = null;
                            getMvpPresenter().getGiftData();
                        }
                    });
                    webViewDialog.show();
                }
            }
        });
        bannerPager.setAdapter(bannerAdapter);
    }

    @Override
    public void bindListeners() {
        searchButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }

    @Override
    public void onTabClick(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void getBuoyFail(String error) {
        taskLayout.setVisibility(View.GONE);
    }

    @Override
    public void getBuoySucess(BuoyVo buoyVo) {
        // The badge shows only when isShow is true. isReceive picks the "get" text and background;
        // otherwise the "new task" text and background are used.
        if (buoyVo.isShow()) {
            taskLayout.setVisibility(View.VISIBLE);
            if (buoyVo.isReceive()) {
                taskText.setText(getString(R.string.get));
                taskText.setBackgroundResource(R.drawable.shape_ffbc21_round_12);
            } else {
                taskText.setText(getString(R.string.new_task));
                taskText.setBackgroundResource(R.drawable.shape_d546ff_round_12);
            }
            // A new listener replaces the old one on every success. A single click opens the task
            // page in a dialog with height argument 1, and a double click does nothing.
            taskLayout.setOnClickListener(new DoubleClickListener(new DoubleClickListener.DoubleClickCallback() {
                @Override
                public void onSingleClick() {
                    webViewDialog = new RoomWebViewDialog((Activity) getContext(), ApiUrls.getHostTaskPageUrl(), 1);
                    webViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Reloading badge data on dismiss lets the label show whatever changed
                            // in the task page.
                            getMvpPresenter().getBuoyData();
                            webViewDialog = null;
                        }
                    });
                    webViewDialog.show();
                }

                @Override
                public void onDoubleClick() {

                }
            }));
        } else {
            taskLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void getGiftDataFail(String error) {
        bannerPager.setVisibility(View.GONE);
    }

    @Override
    public void getGiftDataSucess(List<ActionDialogInfo> actionDialogInfos) {
        // A non-empty list replaces actionList and rebuilds the carousel. Looping and a 2000 ms
        // auto-scroll are on only with two or more items, so a single item stays still. An empty
        // list clears actionList and hides the banner.
        if (actionDialogInfos.size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            actionList.clear();
            actionList.addAll(actionDialogInfos);
            bannerAdapter.setItems(actionList);
            bannerPager.setInfiniteLoop(actionList.size() > 1);
            bannerPager.refresh();
            if (actionList.size() > 1) {
                bannerPager.setAutoScroll(2000);
            } else {
                bannerPager.stopAutoScroll();
            }
            bannerAdapter.notifyDataSetChanged();
        } else {
            actionList.clear();
            bannerPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        APPLog.e("MainFragment", "maintab: " + tabs);
        tabs = createTabs();
        int index = 0;
        RxFragment fragment;
        // Each tab id maps to one fragment type. createTabs yields only -2, 1 and 3, and an id
        // with no case stores null at its position.
        for (TabInfo tabInfo : tabs) {
            fragment = null;
            switch (tabInfo.getId()) {
                case -2:
                    fragment = new HomeHistoryFragment();
                    break;
                case 1:
                    fragment = HomeFragment.newInstance();
                    break;
                case 3:
                    fragment = new CountryTabFragment();
                    break;
                case 11:
                    fragment = new NewRoomFragment2();
                    break;
                case 12:
                    // For id 12, the "mate" preference, true by default, marks that tab as new.
                    tabInfo.setNew((boolean) SharedPreferencesUtils.get(context, "mate", true));
                    fragment = MateFragment.newInstance();
                    break;
            }
            // The key is the tab's position, which matches how the pager adapter and
            // onPageSelected look fragments up.
            fragments.put(index++, fragment);
        }

        String hot = getString(R.string.hot_room);
        if (tabs.size() > 0) {
            tabs.get(0).getName().equals(hot);
        }
        TabNavigatorAdapter tabNavigatorAdapter = new TabNavigatorAdapter(context, tabs, 0);
        tabNavigatorAdapter.setShowIndicator(true);
        tabNavigatorAdapter.setNormalColor(R.color.color_999999);
        tabNavigatorAdapter.setSelectedColor(R.color.color_272727);
        tabNavigatorAdapter.setIndicatorColor(R.color.home_page_title_bar_background);
        tabNavigatorAdapter.setOnTabClickListener(this);
        CommonNavigator mainNavigator = new CommonNavigator(context);
        mainNavigator.setAdapter(tabNavigatorAdapter);
        // Adjust mode makes the tab titles share the strip width.
        mainNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(mainNavigator);

        LinearLayout titleContainer = mainNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        TabFragmentPagerAdapter tabFragmentPagerAdapter =
                new TabFragmentPagerAdapter(getChildFragmentManager(), tabs, fragments);
        viewPager.setAdapter(tabFragmentPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Starts on the tab with id 1, which is index 1 in the createTabs order.
        viewPager.setCurrentItem(findHotTabIndex());
    }

    /**
     * The guide view stays hidden on both branches. The listeners are attached only when
     * showGuide1 is set and the user is not allowed; they report step (1, 1) and clear showGuide1
     * so the guide is not handled again.
     */
    public void showNewUserGuide() {
        if (!AppConfig.showGuide1 || AppConfig.isAllowedUser()) {
            newUserGuide.setVisibility(View.GONE);
        } else {
            newUserGuide.setVisibility(View.GONE);
            newUserGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMvpPresenter().newUserTips(1, 1);
                    newUserGuide.setVisibility(View.GONE);
                    AppConfig.showGuide1 = false;
                }
            });
            guideOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMvpPresenter().newUserTips(1, 1);
                    newUserGuide.setVisibility(View.GONE);
                    AppConfig.showGuide1 = false;
                }
            });
        }

    }

    @Override
    public void loadHomeHistoryDataFail() {

    }

    @Override
    public void loadHomeHistoryDataSuccess(RoomHistoryInfo createdRoom, List<RoomHistoryInfo> entryList,
                                           List<RoomHistoryInfo> managerRoom, boolean isSetHost) {
        // Only the created room is kept. The entered, managed and host lists are not used here.
        historyInfo = createdRoom;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logs the click, then opens search.
            case R.id.iv_main_search:
                AnalyticsUtils.logEvent(context, "click_search");
                SearchActivity.start(context);
                break;
            case R.id.iv_main_home:
                if (historyInfo != null) {
                    // roomId 0 requests room info for the current uid; otherwise the room opens by
                    // the current uid. Either way, a pending new-user task is reported as (1, 2)
                    // and showGuide1 is cleared.
                    if (historyInfo.getRoomId() == 0) {
                        AnalyticsUtils.logEvent(context, "click_my_create_room");
                        CoreManager.getCore(IRoomCore.class).requestRoomInfo(CoreManager.getCore(IAccountCore.class).getCurrentUid(), 0);
                    } else {
                        AVRoomActivity.start(context, CoreManager.getCore(IAccountCore.class).getCurrentUid());
                    }
                    //新手任务
                    if (AppConfig.showGuide1) {
                        getMvpPresenter().newUserTips(1, 2);
                        newUserGuide.setVisibility(View.GONE);
                        AppConfig.showGuide1 = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void findViews() {
        bannerPager = rootView.findViewById(R.id.uvp_content);
        magicIndicator = rootView.findViewById(com.lions.mobile.R.id.main_indicator);
        viewPager = rootView.findViewById(com.lions.mobile.R.id.main_viewpager);
        searchButton = rootView.findViewById(R.id.iv_main_search);
        taskText = rootView.findViewById(R.id.tv_get_task);
        taskLayout = rootView.findViewById(R.id.rl_task);
        homeButton = rootView.findViewById(R.id.iv_main_home);
        int fragmentCount = 1; //过度滑动最多可以缓存的Fragment
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(fragmentCount);
        View firstView = rootView.findViewById(R.id.ll_first_view);
        FrameLayout.LayoutParams viewParams = (FrameLayout.LayoutParams) firstView.getLayoutParams();
        // Pushes the top content down by the status bar height so it sits below the status bar.
        viewParams.topMargin = StatusBarUtil.getStatusBarHeight(context);
        firstView.setLayoutParams(viewParams);

        newUserGuide = rootView.findViewById(R.id.main_newuser_guide);
        guideOkButton = rootView.findViewById(R.id.btn_guide_ok);
        // Must run after bannerPager is looked up, because it attaches the adapter to it.
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three requests run on every resume, so the badge, the banner and historyInfo are
        // refreshed whenever the screen returns.
        getMvpPresenter().loadData();
        getMvpPresenter().getBuoyData();
        getMvpPresenter().getGiftData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // 跳转到热门房间
    @CoreEvent(coreClientClass = IUserClient.class)
    public void showMoreRoom() {
        // The fixed index 1 is the hot-room tab only while createTabs keeps its current order.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        magicIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        magicIndicator.onPageSelected(position);
        Fragment fragment = fragments.get(position);
        // Only a tab with id 12 builds a MateFragment, so with the createTabs list this branch is
        // not reached.
        if (fragment instanceof MateFragment) {
            ((MateFragment) fragment).onMatchingClick();
        }
    }

    @Override
    public void showNewUserInfo(InitNewUserInfo userInfo) {
        // These must be set before showNewUserGuide, which reads showGuide1.
        AppConfig.showGuide1 = userInfo.isGuide1();
        AppConfig.showGuide2 = userInfo.isGuide2();
        AppConfig.showGuide3 = userInfo.isGuide3();
        AppConfig.showGuide4 = userInfo.isGuide4();
        AppConfig.showGuide5 = userInfo.isGuide5();
        AppConfig.showGuide6 = userInfo.isGuide6();
        AppConfig.showGuide7 = userInfo.isGuide7();
        AppConfig.showGuide8 = userInfo.isGuide8();
        AppConfig.showGuide9 = userInfo.isGuide9();
        showNewUserGuide();
    }
}
