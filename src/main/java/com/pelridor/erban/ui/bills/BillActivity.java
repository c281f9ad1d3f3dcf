/*
 * Sets up a bill screen with six record pages in a ViewPager and a tab strip above it whose titles
 * come from string resources. initViews builds the fragments, the tab list, the navigator and the
 * pager adapter. It then binds the indicator to the pager, so swiping moves the tab highlight,
 * while onTabClick goes the other way and switches the page for a tapped tab. onCreate must run
 * initViews before initTabAdapter, because tabAdapter only exists once initViews has created it.
 */
package com.pelridor.erban.ui.bills;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.FragmentListPagerAdapter;
import com.pelridor.erban.home.adapter.TabNavigatorAdapter;
import com.pelridor.erban.ui.bills.records.ChargeBillsFragment;
import com.pelridor.erban.ui.bills.records.GiftExpendBillsFragment;
import com.pelridor.erban.ui.bills.records.GiftIncomeBillsFragment;
import com.pelridor.erban.ui.bills.records.GiftLuckyBillsFragment;
import com.pelridor.erban.ui.bills.records.RechargeBillsFragment;
import com.pelridor.erban.ui.bills.records.RedPacketBillsFragment;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;
import com.pelridor.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单记录界面
 */
public class BillActivity extends BaseActivity implements TabNavigatorAdapter.OnTabClickListener {


    private TabNavigatorAdapter tabAdapter;
    private MagicIndicator magicIndicator;

    private ViewPager viewPager;

    /**
     * Registers this activity for tab taps; tabAdapter is still null until initViews runs.
     */
    private void initTabAdapter() {

        tabAdapter.setOnTabClickListener(this);

    }

    private void initViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.mi_bill_indicator);
        viewPager = (ViewPager) findViewById(R.id.vp_bill);
        // The fragment order must match the tab order below, because onTabClick uses a tab's
        // position directly as the pager index.
        List<Fragment> fragments = new ArrayList<>(4);
        fragments.add(new GiftIncomeBillsFragment());
        fragments.add(new GiftExpendBillsFragment());
        fragments.add(new GiftLuckyBillsFragment());
        fragments.add(new ChargeBillsFragment());
        fragments.add(new RedPacketBillsFragment());
        fragments.add(new RechargeBillsFragment());
        List<TabInfo> mTabData = new ArrayList<>();
        mTabData.add(new TabInfo(1, getString(R.string.bill_income_gift)));
        mTabData.add(new TabInfo(2, getString(R.string.bill_expenses_gift)));
        mTabData.add(new TabInfo(1, getString(R.string.bill_lucky_gift)));
        mTabData.add(new TabInfo(3, getString(R.string.bill_charge_record)));
        mTabData.add(new TabInfo(4, getString(R.string.bill_red_package_record)));
        mTabData.add(new TabInfo(5, getString(R.string.bill_invite_record)));
        // The final 0 is passed to the adapter alongside the tab list; the six TabInfo entries
        // give six titles, one per fragment.
        tabAdapter = new TabNavigatorAdapter(this, mTabData, 0);
        tabAdapter.setTextSize(15);
        tabAdapter.setIndicatorColor(R.color.home_page_title_bar_background);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, the titles are not stretched to share the width equally.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(commonNavigator);
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With six pages, a limit of 5 keeps every page alive once created, so switching tabs does
        // not destroy and recreate a page's view.
        viewPager.setOffscreenPageLimit(5);
        // Binding makes pager swipes update the indicator; tab taps reach the pager through
        // onTabClick.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    @Override
    public void onTabClick(int position) {
        // position is the tab index, which equals the fragment index because both lists are built
        // in the same order.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        setSwipeBackEnable(false);
        setupTitleBar(getString(R.string.bill_title));
        initViews();
        initTabAdapter();
    }
}
