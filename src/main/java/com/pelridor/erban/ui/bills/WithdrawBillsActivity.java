/*
 * Shows withdrawal bills in a two-tab ViewPager with a date picker and a reset-to-today button.
 * initData sets the pager adapter, builds the tabs from a string array and seeds each tab's
 * selected time with the current time before building the picker. Tab clicks move the pager, and
 * the page change listener records the visible tab in currentPage. Choosing a date or tapping
 * today stores the time for that tab and posts a BillKey with the time and tab index on EventBus
 * for any subscriber. onDestroy removes the picker's callback to this activity.
 */
package com.pelridor.erban.ui.bills;

import android.os.Bundle;
import android.util.SparseLongArray;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.jzxiang.pickerview.data.Type;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.home.adapter.TabNavigatorAdapter;
import com.pelridor.erban.ui.bills.adapter.BillsPagerAdapter;
import com.pelridor.erban.ui.bills.model.BillKey;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;
import com.pelridor.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelridor.xchat_core.home.TabInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WithdrawBillsActivity extends BaseActivity implements View.OnClickListener, com.jzxiang.pickerview.listener.OnDateSetListener,
        TabNavigatorAdapter.OnTabClickListener {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private ImageView todaySelect;
    private ImageView dateSelector;
    private com.jzxiang.pickerview.TimePickerDialog.Builder datePicker;

    /**
     * Last date chosen on any tab; timeByTab keeps the per-tab value.
     */
    private long selectedTime = System.currentTimeMillis();
    /**
     * Index of the visible pager page, updated only by onPageSelected; it starts at 0, which
     * matches the first tab shown on open.
     */
    private int currentPage;
    /**
     * Maps tab index to that tab's chosen time; sized for the two tabs seeded in initData.
     */
    private SparseLongArray timeByTab = new SparseLongArray(2);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_bills);
        bindViews();
        initData();
        setClickListeners();
    }

    private void setClickListeners() {
        dateSelector.setOnClickListener(this);
        todaySelect.setOnClickListener(this);
    }

    private void initData() {
        setupTitleBar(getString(R.string.bill_withdraw));
        BillsPagerAdapter billsPagerAdapter = new BillsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(billsPagerAdapter);
        setupTabs();
        // Both tabs start at the time the activity was created, before any date is picked.
        timeByTab.put(0, selectedTime);
        timeByTab.put(1, selectedTime);
        refreshData();

        // The builder is kept and built anew on each click; since this activity is its callback,
        // onDateSet gets the chosen date.
        datePicker = new com.jzxiang.pickerview.TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId(getString(R.string.date_choice))
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(this);
    }

    private void setupTabs() {
        String[] tabTitles = getResources().getStringArray(R.array.bill_withdraw_titles);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        // Each title's array index becomes its TabInfo id, so tab positions line up with pager
        // pages.
        List<TabInfo> tabs = new ArrayList<>(2);
        for (int i = 0; i < tabTitles.length; i++) {
            TabInfo tabInfo = new TabInfo(i, tabTitles[i]);
            tabs.add(tabInfo);
        }
        TabNavigatorAdapter commonNavigatorAdapter = new TabNavigatorAdapter(this, tabs, 0);
        commonNavigatorAdapter.setOnTabClickListener(this);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // A tab click only moves the pager; the visible page index is recorded here, so swipes and
        // clicks update currentPage the same way.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                refreshData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void bindViews() {
        magicIndicator = findViewById(R.id.magic_indicator2);
        viewPager = findViewById(R.id.vPager);
        todaySelect = findViewById(R.id.iv_today_select);
        dateSelector = findViewById(R.id.tv_selector_date);
    }

    /**
     * {@link com.pelridor.erban.home.adapter.TabNavigatorAdapter.OnTabClickListener}
     */
    @Override
    public void onTabClick(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * {@link com.jzxiang.pickerview.listener.OnDateSetListener#onDateSet(com.jzxiang.pickerview.TimePickerDialog, long)}
     */
    @Override
    public void onDateSet(com.jzxiang.pickerview.TimePickerDialog timePickerDialog, long millSeconds) {
        selectedTime = millSeconds;
        // The date applies only to the visible tab, e.g. picking a date while on tab 1 changes
        // entry 1 and leaves tab 0's time alone.
        timeByTab.put(currentPage, millSeconds);
        refreshData();
        // The event carries both the time and the tab index, so a receiver can tell which tab's
        // date changed.
        EventBus.getDefault().post(new BillKey(millSeconds, currentPage));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selector_date:
                // A new dialog is built from the saved builder on every tap; this relies on
                // initData having created the builder before click listeners are set.
                datePicker.build().show(getSupportFragmentManager(), "year_month_day");
                break;
            case R.id.iv_today_select:
                // Resets only the visible tab to the current time and announces it the same way as
                // a picked date.
                selectedTime = System.currentTimeMillis();
                timeByTab.put(currentPage, selectedTime);
                refreshData();
                EventBus.getDefault().post(new BillKey(selectedTime, currentPage));
                break;
            default:
                break;
        }
    }

    private void refreshData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (datePicker != null) {
            // Dropping the callback and the builder removes the picker's reference to this
            // activity once it is destroyed.
            datePicker.setCallBack(null);
            datePicker = null;
        }
    }
}
