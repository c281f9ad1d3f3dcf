package com.pelridor.erban.dynamic.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.dynamic.activity.DynamicNoticeActivity;
import com.pelridor.erban.dynamic.activity.PublishDynamicActivity;
import com.pelridor.erban.home.adapter.TabNavigatorAdapter;
import com.pelridor.erban.home.adapter.TabPagerAdapter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;
import com.pelridor.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.im.custom.bean.KeepAliveVO;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The feed tab of the main screen: one DynamicFragment page per tab the server lists (the
 * recommended feed, id -1, and the feed of followed users, id 1), the notices button with the count
 * of new notices from the heartbeat, and the publish button.
 */
public class DynamicSquareFragment extends BaseFragment {

    /** The tab id of the recommended feed and of the followed users' feed. */
    public static final int TAB_RECOMMENDED = -1;
    public static final int TAB_FOLLOWED = 1;

    /** Told when the user acts on the heartbeat's news here, so the main screen hides its float. */
    public interface OnDynamicActionListener {
        void onClick();
    }

    private MagicIndicator indicator;
    private ViewPager viewPager;
    private TextView noticeNum;
    private View publishButton;
    private final List<TabInfo> tabs = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private OnDynamicActionListener actionListener;
    /** A heartbeat notice type chosen before the tabs arrived; applied once they have. */
    private int pendingNoticeType = -1;

    public void setActionListener(OnDynamicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dynamic_square;
    }

    @Override
    public void initViews() {
        indicator = rootView.findViewById(R.id.square_indicator);
        viewPager = rootView.findViewById(R.id.square_viewpager);
        noticeNum = rootView.findViewById(R.id.tv_notice_num);
        publishButton = rootView.findViewById(R.id.tv_publish);
        rootView.findViewById(R.id.tv_notice).setOnClickListener(v -> openNotices());
        publishButton.setOnClickListener(v -> openPublish());
        loadTabs();
    }

    @Override
    public void onFirstVisible() {
    }

    @Override
    public void onInvisible() {
    }

    private void loadTabs() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().get(ApiUrls.getTrendsTabUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<TabInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<TabInfo>> result) {
                if (result.isSuccess() && result.getData() != null && viewPager != null) {
                    showTabs(result.getData());
                } else {
                    showToast(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    /** One DynamicFragment per tab, shown the way the tab asks (showWay 1 a grid, 2 a list). */
    private void showTabs(List<TabInfo> list) {
        tabs.clear();
        tabs.addAll(list);
        fragments.clear();
        for (TabInfo tab : tabs) {
            DynamicFragment fragment = new DynamicFragment();
            fragment.setShowParams(tab.getId(), tab.getShowWay());
            fragments.add(fragment);
        }
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
        TabNavigatorAdapter navigatorAdapter = new TabNavigatorAdapter(context, tabs, 0);
        navigatorAdapter.setShowIndicator(true);
        navigatorAdapter.setNormalColor(R.color.color_999999);
        navigatorAdapter.setSelectedColor(R.color.color_272727);
        navigatorAdapter.setIndicatorColor(R.color.home_page_title_bar_background);
        navigatorAdapter.setOnTabClickListener(position -> viewPager.setCurrentItem(position));
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
        if (pendingNoticeType != -1) {
            selectTab(pendingNoticeType);
        }
    }

    /**
     * Goes where the heartbeat's notice points: 1 (followed users posted) to the followed feed, 2
     * (a new topic on top) to the recommended feed, 3 (new comments and likes) to the notices.
     */
    public void selectTab(int noticeType) {
        if (noticeType == 3) {
            openNotices();
            return;
        }
        int tabId = noticeType == 1 ? TAB_FOLLOWED : TAB_RECOMMENDED;
        if (tabs.isEmpty()) {
            pendingNoticeType = noticeType;
            return;
        }
        pendingNoticeType = -1;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() == tabId) {
                viewPager.setCurrentItem(i);
            }
        }
        if (actionListener != null) {
            actionListener.onClick();
        }
    }

    /** Shows how many new comments and likes wait in the notices (notice type 3 of the heartbeat). */
    public void onKeepAlive(KeepAliveVO keepAlive) {
        if (noticeNum == null || keepAlive == null || keepAlive.getNoticeType() != 3) {
            return;
        }
        int count = keepAlive.getNoticeMsg3();
        noticeNum.setText(count > 99 ? "99+" : String.valueOf(count));
        noticeNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void openNotices() {
        if (noticeNum != null) {
            noticeNum.setVisibility(View.GONE);
        }
        if (actionListener != null) {
            actionListener.onClick();
        }
        startActivity(new Intent(context, DynamicNoticeActivity.class));
    }

    /** Users below the configured "trendsExpLimitLev" level may not publish. */
    private void openPublish() {
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        if (CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid).getNewExpLevel()
                < CoreManager.getCore(VersionsCore.class).getConfigData().getInt("trendsExpLimitLev")) {
            showToast(getString(R.string.publish_level_can));
            return;
        }
        startActivity(new Intent(context, PublishDynamicActivity.class));
    }

    /** A published post refreshes every page, so it shows in the lists. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.PublishSuccess event) {
        if (event.getSuccess()) {
            for (Fragment fragment : fragments) {
                ((DynamicFragment) fragment).refreshAllFragments();
            }
        }
    }

    /** The publish button steps aside while a list scrolls. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.NewState event) {
        if (publishButton != null) {
            publishButton.setVisibility(event.getIndex() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
