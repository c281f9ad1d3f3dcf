/*
 * Builds a tabbed feed screen: a row of tabs over a ViewPager of DynamicItemFragment pages, plus a
 * horizontal row of hot topics. setShowParams must run before initViews. showType decides whether
 * a leading tab is added (-1), which tabId each page receives and which tab starts selected. Tab
 * clicks and page swipes both go through selectTab, and selectingTab keeps a click's selection
 * from being repeated by the pager callback. Topic rows come from the presenter's getDynamicList
 * result or from an Op.DynamicTopic event. Tapping a topic row opens its detail screen with the
 * topic passed as JSON.
 */
package com.pelridor.erban.dynamic.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.hjq.shape.view.ShapeTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.databinding.FragmentTopicBaseBinding;
import com.pelridor.erban.dynamic.activity.DynamicTopicActivity;
import com.pelridor.erban.dynamic.activity.DynamicTopicDataActivity;
import com.pelridor.erban.home.adapter.TabPagerAdapter;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.room.bean.RoomCountryTabBean;
import com.pelridor.xchat_core.room.presenter.DynamicPresenter;
import com.pelridor.xchat_core.room.view.IDynamicView;
import com.pelridor.xchat_core.user.bean.DynamicBean;
import com.pelridor.xchat_core.user.bean.DynamicTopicBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil.LocaleHelper;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter returned by getPresenter() is declared here as DynamicPresenter, and the fragment
 * itself implements IDynamicView to receive getDynamicListSuccess and getDynamicListFail.
 */
@BindPresenter(DynamicPresenter.class)
public class DynamicFragment extends BaseMvpFragment<IDynamicView, DynamicPresenter> implements IDynamicView {

    private TabPagerAdapter pagerAdapter;
    private RVBindingAdapter<RoomCountryTabBean> countryAdapter;
    private RVBindingAdapter<DynamicTopicBean> topicAdapter;
    /**
     * Tab models, one per pager page and in the same order, so index i in this list, in fragments
     * and in the pager all refer to the same tab.
     */
    private List<RoomCountryTabBean> tabs = new ArrayList<>();
    /**
     * Page fragments built by initViewPager; refreshAllFragments and updateLastFragment cast every
     * entry to DynamicItemFragment.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Layout mode from setShowParams: -1 adds a leading tab at index 0 with a daily dot, any
     * negative value starts on index 1, and a positive value shifts each page's tabId up by one.
     */
    private int showType;
    private int showWay;
    private FragmentTopicBaseBinding binding;
    /**
     * Millis of the last day tab 0 was chosen in the negative layout, read from and written to
     * "dynamic_first_time"; -1 when nothing was saved, so the dot shows on first run.
     */
    private long firstTime;

    /**
     * Set by a tab click before it moves the pager, so onPageSelected skips its own selectTab
     * call; selectTab clears it again.
     */
    private boolean selectingTab = false;

    /**
     * Binds the tabs list to the tab row; must run before initViewPager, which calls
     * countryAdapter.notifyDataSetChanged and, through the pager, selectTab.
     */
    private void initAdapter() {
        (countryAdapter = new RVBindingAdapter<RoomCountryTabBean>(mContext, 27) {

            @Override
            public int getLayoutId() {
                return R.layout.tab_item_country_view;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                TextView tvTitle = holder.itemView.findViewById(com.lions.mobile.R.id.tv_title);
                // The dot on tab 0 shows whenever firstTime falls on a different date than now by
                // TimeUtils.isSameDateUtc3; for example firstTime -1 on a fresh install always
                // shows it.
                if (showType < 0 && position == 0) {
                    if (!TimeUtils.isSameDateUtc3(firstTime, System.currentTimeMillis())) {
                        holder.itemView.findViewById(R.id.sv_oval).setVisibility(View.VISIBLE);
                    }
                }
                // RTL locales show the tab's alternate name field.
                if (LocaleHelper.Companion.isRtl()) {
                    tvTitle.setText(getPosition(position).getNameA());
                } else {
                    tvTitle.setText(getPosition(position).getName());
                }
                // The chosen tab gets the purple rounded background, bold text and purple colour,
                // and choosing tab 0 on the same date as firstTime hides the dot.
                if (getPosition(position).isChoose()) {
                    tvTitle.setBackgroundResource(R.drawable.shape_8f3aff_round_10);
                    tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_8F3AFF));
                    if (position == 0) {
                        if (TimeUtils.isSameDateUtc3(firstTime, System.currentTimeMillis())) {
                            holder.itemView.findViewById(R.id.sv_oval).setVisibility(View.GONE);
                        }
                    }
                } else {
                    tvTitle.setBackgroundResource(R.drawable.shape_f5f5f9_round_10);
                    tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_5C5B67));
                }
                // The click moves the pager first with selectingTab set, then selects the tab
                // itself; in the negative layout a click on tab 0 hides the dot and, on a new
                // date, records the time so it stays hidden until the date changes.
                tvTitle.setOnClickListener(view -> {
                    selectingTab = true;
                    binding.roomViewPager.setCurrentItem(position);
                    selectTab(position);
                    if (showType < 0) {
                        if (position == 0) {
                            if (TimeUtils.isSameDateUtc3(firstTime, System.currentTimeMillis())) {
                                holder.itemView.findViewById(R.id.sv_oval).setVisibility(View.GONE);
                            } else {
                                firstTime = System.currentTimeMillis();
                                SharedPreferencesUtils.put(mContext, "dynamic_first_time", firstTime);
                                holder.itemView.findViewById(R.id.sv_oval).setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }).setDataList(tabs);
        binding.rvTab.setAdapter(countryAdapter);
        ((SimpleItemAnimator) binding.rvTab.getItemAnimator()).setSupportsChangeAnimations(false);
        // 去掉动画
        binding.rvTab.setItemAnimator(null);
    }

    /**
     * One DynamicItemFragment per tab with tabId, showWay and type arguments; for example showType
     * -1 gives tabIds 0, 1 and 2, showType 0 gives 0 and 1, and showType 1 gives 1 and 2.
     */
    private void initViewPager() {
        fragments.clear();
        for (int i = 0; i < tabs.size(); i++) {
            Fragment fragment = new DynamicItemFragment();
            Bundle bundle = new Bundle();
            if (showType > 0) {
                bundle.putInt("tabId", i + 1);
            } else {
                bundle.putInt("tabId", i);
            }
            bundle.putInt("showWay", showWay);
            bundle.putInt("type", showType);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        binding.roomViewPager.setAdapter(pagerAdapter);
        binding.roomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe selects the tab here, while a click has already done so itself; in both
                // cases the tab row scrolls to keep the tab in view.
                if (!selectingTab) {
                    selectTab(i);
                }
                binding.rvTab.smoothScrollToPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Negative showType starts on index 1, which with -1 is the hot tab after the leading
        // choose tab; otherwise the first tab. Index 1 exists because initViews always adds at
        // least two tabs.
        if (showType < 0) {
            tabs.get(1).setChoose(true);
            binding.roomViewPager.setCurrentItem(1);
            countryAdapter.notifyDataSetChanged();
        } else {
            tabs.get(0).setChoose(true);
            binding.roomViewPager.setCurrentItem(0);
            countryAdapter.notifyDataSetChanged();
        }
    }

    private void selectTab(int position) {
        // Leaves exactly one tab chosen. In the -1 layout, choosing index 0 on a new day stores the
        // current time under "dynamic_first_time", which stops the dot until the next day.
        for (int i = 0; i < countryAdapter.getmDataList().size(); i++) {
            if (i != position) {
                countryAdapter.getPosition(i).setChoose(false);
            } else {
                countryAdapter.getPosition(i).setChoose(true);
                if (showType < 0 && position == 0) {
                    if (!TimeUtils.isSameDateUtc3(firstTime, System.currentTimeMillis())) {
                        firstTime = System.currentTimeMillis();
                        SharedPreferencesUtils.put(mContext, "dynamic_first_time", firstTime);
                    }
                }
            }
            countryAdapter.notifyDataSetChanged();
        }
        selectingTab = false;
    }

    private void initTopicAdapter() {
        // Hot-topic row: labels 1, 2 and 3 each draw a different two-colour vertical gradient
        // badge, and any other label hides the badge.
        topicAdapter = new RVBindingAdapter<DynamicTopicBean>(mContext, 19) {

            @Override
            public int getLayoutId() {
                return R.layout.item_dynamic_small_notice;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                ShapeTextView shapeTextView = holder.itemView.findViewById(R.id.stv_activity);
                if (topicAdapter.getPosition(position).label == 1) {
                    // The first and fourth corner radii get 5dp in LTR and the second and third in
                    // RTL, so the rounded corners mirror with layout direction.
                    shapeTextView.getShapeDrawableBuilder().setSolidGradientColors(0xffff5155, 0xffb82125)
                            .setRadius(LocaleHelper.Companion.isRtl() ? 0 : ScreenUtil.dip2px(5f), LocaleHelper.Companion.isRtl() ? ScreenUtil.dip2px(5f) : 0, LocaleHelper.Companion.isRtl() ? ScreenUtil.dip2px(5f) : 0, !LocaleHelper.Companion.isRtl() ? ScreenUtil.dip2px(5f) : 0).setSolidGradientOrientation(270).intoBackground();
                    shapeTextView.setVisibility(View.VISIBLE);
                } else if (topicAdapter.getPosition(position).label == 2) {
                    shapeTextView.getShapeDrawableBuilder().setSolidGradientColors(0xff46a3ff, 0xff0f74d8)
                            .setRadius(LocaleHelper.Companion.isRtl() ? 0 : ScreenUtil.dip2px(5f), LocaleHelper.Companion.isRtl() ? ScreenUtil.dip2px(5f) : 0, LocaleHelper.Companion.isRtl() ? ScreenUtil.dip2px(5f) : 0, !LocaleHelper.Companion.isRtl() ? ScreenUtil.dip2px(5f) : 0).setSolidGradientOrientation(270).intoBackground();
                    shapeTextView.setVisibility(View.VISIBLE);
                } else if (topicAdapter.getPosition(position).label == 3) {
                    shapeTextView.getShapeDrawableBuilder().setSolidGradientColors(0xffff9900, 0xffee5100)
                            .setRadius(LocaleHelper.Companion.isRtl() ? 0 : ScreenUtil.dip2px(5f), LocaleHelper.Companion.isRtl() ? ScreenUtil.dip2px(5f) : 0, LocaleHelper.Companion.isRtl() ? ScreenUtil.dip2px(5f) : 0, !LocaleHelper.Companion.isRtl() ? ScreenUtil.dip2px(5f) : 0).setSolidGradientOrientation(270).intoBackground();
                    shapeTextView.setVisibility(View.VISIBLE);
                } else {
                    shapeTextView.setVisibility(View.GONE);
                }
                // Opens the topic data screen with the whole bean serialized by Gson under
                // "topicData", then calls IPraiseCore.exposure with the topic id and 0.
                holder.itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(context, DynamicTopicDataActivity.class);
                    intent.putExtra("topicData", new Gson().toJson(topicAdapter.getPosition(position)));
                    startActivity(intent);
                    CoreManager.getCore(IPraiseCore.class)
                            .exposure(topicAdapter.getPosition(position).getId(), 0);
                });
            }
        };
        binding.rvNotice.setAdapter(topicAdapter);
        // The topic header opens the full topic list screen.
        binding.srlTopic.setOnClickListener(this::openTopicList);
    }

    private void openTopicList(View view) {
        startActivity(new Intent(mContext, DynamicTopicActivity.class));
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.DynamicTopic dynamicTopic) {
        topicAdapter.getmDataList().clear();
        topicAdapter.setDataList(dynamicTopic.getData());
    }

    @Override
    public void getDynamicListSuccess(DynamicBean dynamicBean) {
        if (dynamicBean != null) {
            topicAdapter.setDataList(dynamicBean.getHotSubject());
        }
    }

    @Override
    public void getDynamicListFail() {

    }

    /**
     * Asks every page to reload through refreshList, in tab order.
     */
    public void refreshAllFragments() {
        for (int i = 0; i < fragments.size(); i++) {
            DynamicItemFragment dynamicItemFragment = (DynamicItemFragment) fragments.get(i);
            if (dynamicItemFragment != null) {
                dynamicItemFragment.refreshList();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The last page is the one built for the last tab added, dynamic_new; fragments must already
     * be filled by initViews, otherwise the index is -1.
     */
    public void updateLastFragment(boolean zan) {
        DynamicItemFragment dynamicItemFragment = (DynamicItemFragment) fragments.get(fragments.size() - 1);
        dynamicItemFragment.refreshAfterChange(zan);
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void onInvisible() {

    }

    /**
     * Must be called before initViews, which reads both values to build the tabs and the page
     * arguments.
     */
    public void setShowParams(int showParams, int showWay) {
        showType = showParams;
        this.showWay = showWay;
    }

    @Override
    public void initViews() {
        // Rebuilds tabs from scratch. The -1 layout puts the choose tab first, shows ctlLayout
        // only when AppConfig.isAllowedUser returns false, and loads firstTime. The hot and new
        // tabs are then appended.
        binding = DataBindingUtil.bind(rootView);
        tabs.clear();
        if (showType == -1) {
            tabs.add(new RoomCountryTabBean(getResources().getString(R.string.dynamic_choose)));
            if (!AppConfig.isAllowedUser()) {
                binding.ctlLayout.setVisibility(View.VISIBLE);
            } else {
                binding.ctlLayout.setVisibility(View.GONE);
            }
            firstTime = (long) SharedPreferencesUtils.get(mContext, "dynamic_first_time", -1L);
        } else {
            binding.ctlLayout.setVisibility(View.GONE);
        }
        tabs.add(new RoomCountryTabBean(getResources().getString(R.string.hot_room)));
        tabs.add(new RoomCountryTabBean(getResources().getString(R.string.dynamic_new)));
        initAdapter();
        initViewPager();
        // Requests the dynamic list with arguments -1, 2 and 1; the result reaches
        // getDynamicListSuccess, which fills the topic row.
        getPresenter().getDynamicList(-1, 2, 1);
        initTopicAdapter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recommend_dynamic;
    }

}
