/*
 * Shows the signed-in user's room-history screen: a card for the user's own room on top and a
 * three-tab pager below. initFragments builds the three child fragments and hands them to
 * HistoryPagerAdapter. It then links the TabLayout to the ViewPager, and only after that replaces
 * each tab with a custom, equal-width pill view, so the tabs must exist before the styling step
 * runs. Each onResume posts a presenter load one second later, and its success callback feeds
 * bindRoomInfo, which switches between the room card and a create-room entry. The shared Handler
 * is cleared in onDestroy so no queued load outlives the fragment.
 */
package com.pelridor.erban.home.fragment;

import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.ui.room.RoomModelView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.home.BuoyVo;
import com.pelridor.xchat_core.home.InitNewUserInfo;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;
import com.pelridor.xchat_core.room.presenter.HomeHistoryPresenter;
import com.pelridor.xchat_core.room.view.IHomeHistoryView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the IHomeHistoryView for HomeHistoryPresenter; of the view callbacks, only the
 * history-load success callback updates the UI, and the others do nothing here.
 */
@BindPresenter(HomeHistoryPresenter.class)
public class HomeHistoryFragment extends BaseMvpFragment<IHomeHistoryView, HomeHistoryPresenter> implements IHomeHistoryView {
    /**
     * Runs the delayed load posted in onResume; created without a Looper argument, so it posts to
     * the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyHistoryRoomFragment myRoomFragment;
    private JoinRoomFragment joinRoomFragment;
    private FollowRoomFragment followRoomFragment;
    private HistoryPagerAdapter pagerAdapter;

    /**
     * Replaces each tab's default view with an inflated pill and widens all of them to the widest
     * measured one. Tab i takes its label from tabInfoList.get(i), so the tab count set up by the
     * pager must not exceed these three entries. Tab 0 is given the selected style directly, since
     * it starts out selected.
     */
    private void addCustomerView() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        List<TabInfo> tabInfoList = new ArrayList<>();
        tabInfoList.add(new TabInfo(1, getString(R.string.recent_visit_room)));
        tabInfoList.add(new TabInfo(2, getString(R.string.room_my_join)));
        tabInfoList.add(new TabInfo(3, getString(R.string.room_my_follow)));

        // 找出最大的 Tab 项具体 View 的宽度
        int maxWidth = 0;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.tab_item_view, null);
            RelativeLayout itemContentView = view.findViewById(R.id.item_view);
            LinearLayout llTabItem = view.findViewById(R.id.ll_tab_item);
            // 设置 Tab 布局的间距
            ((RelativeLayout.LayoutParams) llTabItem.getLayoutParams()).setMargins(DensityUtil.dp2px(18.0F), 0, DensityUtil.dp2px(18.0F), 0);
            ImageView ivIcon = view.findViewById(R.id.tvTagIcon);
            ivIcon.setVisibility(View.GONE);
            TextView tvName = view.findViewById(R.id.tvTagLabel);
            tvName.setText(tabInfoList.get(i).getName());
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_5C5B67));
            itemContentView.setBackgroundResource(R.drawable.shape_f5f5f9_round_10);
            // 这里需要测量一下宽度
            view.measure(View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST));
            int width = view.getMeasuredWidth();

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(view);

            // The +10 pads the kept width: a first tab measuring 120 px sets maxWidth to 130, and
            // a later tab replaces it only when it is wider than 130, so a 140 px tab gives 150.
            if (width > maxWidth) {
                maxWidth = width + 10;
            }
            if (i == 0) {
                itemSelect(tab);
            }

        }
        // 保持每个 Tab 的宽度一致
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Writing the width into each custom view's existing layout params gives all three
            // pills the same size without creating new params.
            tabLayout.getTabAt(i).getCustomView().getLayoutParams().width = maxWidth;
        }

    }

    @Override
    public void getGiftDataSucess(List<ActionDialogInfo> actionDialogInfoList) {
    }

    @Override
    public void getGiftDataFail(String message) {
    }


    @Override
    public void initViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.room_indicator);
        tabLayout.setTabRippleColorResource(R.color.transparent);
        viewPager = (ViewPager) rootView.findViewById(R.id.room_viewpager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_history;
    }

    /**
     * Hides the loading indicator and fills the own-room card from infos; the two lists and
     * isLastPage are not read here.
     */
    @Override
    public void loadHomeHistoryDataSuccess(RoomHistoryInfo infos, List<RoomHistoryInfo> myRooms, List<RoomHistoryInfo> joinRooms, boolean isLastPage) {
        hideLoading();
        bindRoomInfo(infos);
    }

    public void onNoData() {
    }

    @Override
    public void loadHomeHistoryDataFail() {
    }

    @Override
    public void getBuoySucess(BuoyVo buoyVo) {
    }

    @Override
    public void getBuoyFail(String error) {
    }

    @Override
    public void showNewUserInfo(InitNewUserInfo initNewUserInfo) {
    }

    /**
     * Looks every view up from rootView on each call, so it can run again each time onResume
     * triggers a reload.
     */
    private void bindRoomInfo(RoomHistoryInfo roomHistoryInfo) {
        View roomData = rootView.findViewById(R.id.rl_data);
        View lineView = rootView.findViewById(R.id.v_classify_line);
        View createRoom = rootView.findViewById(R.id.fl_create_room);

        if (roomHistoryInfo.getShowTitleType() == 1) {
            lineView.setVisibility(View.GONE);
            roomData.setVisibility(View.GONE);
            createRoom.setVisibility(View.GONE);
        }
        if (roomHistoryInfo.getShowTitleType() == 2) {
            lineView.setVisibility(View.VISIBLE);
            roomData.setVisibility(View.GONE);
            createRoom.setVisibility(View.GONE);
        }

        lineView.setVisibility(View.GONE);
        roomData.setVisibility(View.VISIBLE);
        // A roomId of 0 means the user has no room: the card container is hidden, and both the
        // frame and its icon start room creation by requesting room info for the current uid. Any
        // other id shows the card and hides the create entry.
        if (roomHistoryInfo.getRoomId() == 0) {
            roomData.setVisibility(View.GONE);
            rootView.findViewById(R.id.cv_rl_data).setVisibility(View.GONE);
            createRoom.setVisibility(View.VISIBLE);
            createRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.logEvent(context, "click_my_create_room");
                    CoreManager.getCore(IRoomCore.class).requestRoomInfo(
                            CoreManager.getCore(IAccountCore.class).getCurrentUid()
                            , 0);
                }
            });
            rootView.findViewById(R.id.iv_create_room).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.logEvent(context, "click_my_create_room");
                    CoreManager.getCore(IRoomCore.class).requestRoomInfo(
                            CoreManager.getCore(IAccountCore.class).getCurrentUid()
                            , 0);
                }
            });
        } else {
            rootView.findViewById(R.id.cv_rl_data).setVisibility(View.VISIBLE);
            createRoom.setVisibility(View.GONE);
        }

        // The card always opens the current user's own room, using getCurrentUid rather than the
        // uid in the bound info.
        roomData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AVRoomActivity.start(context, CoreManager.getCore(IAccountCore.class).getCurrentUid());
            }
        });
        // 房间标题
        TextView roomTitle = rootView.findViewById(com.lions.mobile.R.id.tv_title);
        roomTitle.setText(roomHistoryInfo.getTitle());
        // Rooms at level 9 or above get a highlighted title colour: level 9 uses color_D6EC65,
        // while level 8 falls back to color_272727.
        if (roomHistoryInfo.getRoomLev() >= 9) {
            roomTitle.setTextColor(ContextCompat.getColor(roomTitle.getContext(), R.color.color_D6EC65));
        } else {
            roomTitle.setTextColor(ContextCompat.getColor(roomTitle.getContext(), R.color.color_272727));
        }
        //房间话题
        TextView roomTag = (TextView) rootView.findViewById(R.id.tv_desc);
        roomTag.setText(roomHistoryInfo.getTitle());
        // The notice replaces the title text set just above; an empty or null notice falls back to
        // the default topic string.
        if (TextUtils.isEmpty(roomHistoryInfo.getRoomNotice())) {
            roomTag.setText(context.getString(R.string.room_topic_def));
        } else {
            roomTag.setText(roomHistoryInfo.getRoomNotice());
        }

        //房间头像
        RoomModelView roomModelView = rootView.findViewById(R.id.room_model_view);
        ImageView ivCover = rootView.findViewById(R.id.iv_cover);
        // A gif value of 1 loads an animated cover; any other value loads a static rounded image.
        if (roomHistoryInfo.getGif() == 1) {
            ImageLoadUtils.loadGifImage(context, roomHistoryInfo.getAvatar(), ivCover);
        } else {
            ImageLoadUtils.loadRoundedImage(context, roomHistoryInfo.getAvatar(), ivCover);
        }

        ImageView roomCountry = rootView.findViewById(R.id.iv_tab_county);
        CountryUtils.getCountryOrDefault(context, roomHistoryInfo.getCountry(), roomHistoryInfo.getUid());

        ImageView lockImgView = rootView.findViewById(R.id.iv_lock_tab);
        // The lock icon marks a password-protected room: any non-empty roomPwd shows it.
        if (!TextUtils.isEmpty(roomHistoryInfo.getRoomPwd())) {
            lockImgView.setVisibility(View.VISIBLE);
        } else {
            lockImgView.setVisibility(View.GONE);
        }

        ImageView activityImg = rootView.findViewById(R.id.room_activity);
        // iconList is passed to the loader as a single image address; when it is empty the
        // activity badge is hidden.
        if (TextUtils.isEmpty(roomHistoryInfo.getIconList())) {
            activityImg.setVisibility(View.GONE);
        } else {
            activityImg.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageFit(context, roomHistoryInfo.getIconList(), activityImg);
        }
    }

    /**
     * Registers the selection listener before addCustomerView so that later taps restyle the pills
     * and move the pager, then sets page 0 to match the pre-styled first tab.
     */
    private void initMagicIndicator() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        viewPager.setCurrentItem(0);
    }

    private void initViewPager() {
        initMagicIndicator();
    }

    /**
     * Logs the home-my visit event each time the fragment becomes visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AnalyticsUtils.logEvent(context, "in_home_my");
        }
    }

    /**
     * Restores the unselected style; the null check skips tabs whose custom view has not been set
     * yet.
     */
    private void itemNoSelect(TabLayout.Tab tab) {
        View noSelectItem = tab.getCustomView();
        if (noSelectItem != null) {
            TextView textView = noSelectItem.findViewById(R.id.tvTagLabel);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_5C5B67));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            noSelectItem.setBackgroundResource(R.drawable.shape_f5f5f9_round_10);
        }
    }

    /**
     * A tab without a custom view triggers a full addCustomerView pass first. addCustomerView sets
     * the view on tab 0 before calling back here, so that call does not loop.
     */
    private void itemSelect(TabLayout.Tab tab) {
        if (tab.getCustomView() == null) {
            addCustomerView();
        }
        View selView = tab.getCustomView();
        TextView textView = selView.findViewById(R.id.tvTagLabel);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_8F3AFF));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        selView.setBackgroundResource(R.drawable.shape_8f3aff_round_10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping all callbacks stops a pending delayed load from calling the presenter after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules a fresh load one second later, so returning to the screen
        // refreshes the own-room card.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().loadData();
            }
        }, 1000);
    }

    /**
     * Order matters here. The adapter must be set before setupWithViewPager creates the tabs, and
     * initViewPager must run after it, because addCustomerView styles tabs that already exist.
     */
    @Override
    public void initFragments() {
        myRoomFragment = new MyHistoryRoomFragment();
        joinRoomFragment = new JoinRoomFragment();
        followRoomFragment = new FollowRoomFragment();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(myRoomFragment);
        fragments.add(joinRoomFragment);
        fragments.add(followRoomFragment);

        pagerAdapter = new HistoryPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every child fragment alive from any position, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        initViewPager();
    }

    /**
     * Serves the fixed list built in initFragments: position i is the fragment for tab i, and
     * getItem returns that same instance each time rather than creating a new one.
     */
    private static class HistoryPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        HistoryPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
}
