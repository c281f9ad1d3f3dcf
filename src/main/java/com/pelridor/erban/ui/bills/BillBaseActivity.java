/*
 * Shared base for the dated, paged bill-list screens: it finds the list, pull-to-refresh and date
 * views, shows the chosen day as text, opens a year-month-day picker and groups rows under sticky
 * date headers. Subclasses supply the layout and implement loadData to request page number page
 * for the day in currentTime, then fill billItems from the results. Each reload started here
 * (pull-to-refresh, the back listener, a picked date, the go-today icon) first resets page to 1,
 * so subclasses can treat page 1 as a fresh list. onCreate fixes the order: layout, views,
 * initData, then listeners.
 */
package com.pelridor.erban.ui.bills;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jzxiang.pickerview.data.Type;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.ui.widget.itemdecotion.PowerGroupListener;
import com.pelridor.erban.ui.widget.itemdecotion.PowerfulStickyDecoration;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BillBaseActivity extends BaseActivity implements com.jzxiang.pickerview.listener.OnDateSetListener, View.OnClickListener {
    /**
     * True while the go-today icon is slid off screen; it keeps the animation from restarting on
     * every scroll event in the same direction.
     */
    private boolean buttonHidden;
    protected SwipeRefreshLayout swipeRefresh;
    protected RecyclerView recyclerView;
    /**
     * 1-based index of the page to request; subclasses increment it for load-more and step it back
     * when that request fails.
     */
    protected int page = 1;
    /**
     * Set to this in onCreate before initData, which passes it to the date picker as its callback.
     */
    protected BillBaseActivity hostActivity;
    private ImageView goTodayIcon;
    /**
     * Day whose bills are requested, in epoch milliseconds; it starts at creation time and changes
     * through the picker or the go-today icon.
     */
    protected long currentTime = System.currentTimeMillis();
    public TextView timeText;
    /**
     * Backing list for the subclass adapters and for the sticky header lookup, so its indexes must
     * match adapter positions.
     */
    protected List<BillItemEntity> billItems = new ArrayList<>();
    protected com.jzxiang.pickerview.TimePickerDialog.Builder datePicker;

    /**
     * Subclasses may return another layout, but it must still contain every id looked up in
     * findViews.
     */
    protected int getLayoutId() {
        return R.layout.activity_bills;
    }

    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) findViewById(com.lions.mobile.R.id.swipe_refresh);
        goTodayIcon = (ImageView) findView(R.id.iv_go_today);
        timeText = (TextView) findViewById(R.id.tv_time);
    }

    protected abstract void loadData();

    protected void updateDateText(long time) {
        // Formats in the device's default time zone, so the queried instant is shown as a local
        // calendar date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = dateFormat.format(new Date(time));
        timeText.setText(date);
    }

    protected void setListeners() {
        findView(R.id.iv_date).setOnClickListener(this);
        findView(R.id.iv_go_today).setOnClickListener(this);
        goTodayIcon.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (dy > 0) slides the icon 300 px down out of the way; scrolling up
                // brings it back, and each move runs only once per direction change.
                if (dy > 0 && !buttonHidden) {
                    buttonHidden = true;
                    ObjectAnimator.ofFloat(goTodayIcon, "translationY", 0, 300).setDuration(200)
                            .start();
                } else if (dy < 0 && buttonHidden) {
                    buttonHidden = false;
                    ObjectAnimator.ofFloat(goTodayIcon, "translationY", 300, 0).setDuration(200)
                            .start();
                }
            }
        });

    }

    @Override
    public View.OnClickListener getBackClickListener() {
        // The returned listener restarts the list from page 1 with the default status shown and
        // reloads.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                showDefaultStatus();
                loadData();
            }
        };
    }

    @Override
    public void onDateSet(com.jzxiang.pickerview.TimePickerDialog pickerDialog, long millseconds) {
        // The picked day replaces the queried day, and the list restarts at page 1.
        currentTime = millseconds;
        updateDateText(currentTime);
        page = 1;
        showDefaultStatus();
        loadData();
    }

    protected void initData() {
        // Shows today at first; currentTime also starts at the current time, so the text and the
        // first query agree.
        updateDateText(System.currentTimeMillis());

        // Only the builder is kept; a new dialog is built from it on each tap of iv_date, and it
        // reports back through onDateSet on hostActivity.
        datePicker = new com.jzxiang.pickerview.TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId(getString(R.string.date_choice))
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(hostActivity);
        PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // The decoration groups rows by this time string; positions outside
                        // billItems get null.
                        if (billItems.size() > position && position >= 0) {
                            return billItems.get(position).time;
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (billItems.size() > position && position >= 0) {
                            View view = getLayoutInflater().inflate(R.layout.item_group, null, false);
                            ((TextView) view.findViewById(R.id.tv))
                                    .setText(TimeUtils.formatDate(NumberUtils.parseLong(billItems.get(position).time), "yyyy-MM-dd"));
                            return view;
                        }
                        return null;
                    }
                })
                .setGroupHeight(UIUtil.dip2px(this, 50))
                .isAlignLeft(true)//头部是否左对齐
                .setGroupBackground(getResources().getColor(R.color.colorPrimaryDark))
                .build();
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling getLayoutId here lets a subclass layout take effect before any view lookup.
        setContentView(getLayoutId());
        hostActivity = this;
        // This order matters: initData uses recyclerView and the views from findViews, and
        // setListeners uses swipeRefresh and goTodayIcon.
        findViews();
        initData();
        setListeners();
    }

    @Override
    public void showStatusWithAction() {
        // Stops the refresh spinner before the error status with its action appears.
        swipeRefresh.setRefreshing(false);
        super.showStatusWithAction();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_date:
                datePicker.build().show(getSupportFragmentManager(), "year_month_day");
                break;
            case R.id.iv_go_today:
                // Jumps back to today, updates the shown date and restarts from page 1.
                page = 1;
                currentTime = System.currentTimeMillis();
                updateDateText(currentTime);
                showDefaultStatus();
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (datePicker != null) {
            // Clearing the callback drops the builder's reference to this activity once it is
            // destroyed.
            datePicker.setCallBack(null);
            datePicker = null;
        }
    }
}
