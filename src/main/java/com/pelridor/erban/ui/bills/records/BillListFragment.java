/*
 * Shared base for the bill record tabs: it holds the paging state (page, timestamp) and the shared
 * items list, wires the refresh, scroll, date and go-today controls, and leaves the request itself
 * to each subclass's loadData. Every reload path resets page to 1 before calling loadData, while
 * subclasses advance page for load-more and read both fields when they send the request. initViews
 * writes the date into timeText and attaches the sticky date header and layout manager, so
 * findViews must already have run; subclasses call super.initViews() before setting their adapter
 * on recyclerView.
 */
package com.pelridor.erban.ui.bills.records;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.pelridor.erban.R;
import com.pelridor.erban.base.LazyFragment;
import com.pelridor.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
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
import java.util.Locale;

public abstract class BillListFragment extends LazyFragment implements OnDateSetListener, View.OnClickListener {

    private ImageView dateButton;
    /**
     * 1-based page number sent with each request; reset to 1 on every fresh load, raised by
     * subclasses on load-more and lowered again when a later page fails.
     */
    protected int page = 1;
    /**
     * Reference time in milliseconds passed with every request; starts at creation time, then is
     * replaced by the date picker or the go-today button.
     */
    protected long timestamp = System.currentTimeMillis();

    /**
     * 日历选择器
     */
    protected com.jzxiang.pickerview.TimePickerDialog.Builder datePicker;

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    public TextView timeText;

    private ImageView goTodayButton;
    /**
     * Tracks whether the go-today button is slid out, so each scroll direction starts its
     * animation once instead of on every scroll event.
     */
    private boolean goTodayHidden;

    /**
     * Backing list shared with each subclass's adapter and read by the sticky header callbacks, so
     * rows and headers match by position.
     */
    protected List<BillItemEntity> items = new ArrayList<>();

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.lions.mobile.R.id.swipe_refresh);
        goTodayButton = (ImageView) rootView.findViewById(R.id.iv_go_today);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        dateButton = (ImageView) rootView.findViewById(R.id.iv_date);
    }

    /**
     * Fresh load with the loading state shown, used by lazyLoad and the reload listener; keeps the
     * current timestamp.
     */
    private void reloadFirstPage() {
        page = 1;
        showLoading();
        loadData();
    }

    /**
     * Returns a new listener on each call that reloads page 1 for the currently selected date.
     */
    public View.OnClickListener getReloadClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadFirstPage();
            }
        };
    }

    @Override
    public void bindListeners() {
        timeText.setOnClickListener(this);
        goTodayButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        rootView.findViewById(R.id.iv_go_today).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh skips showLoading because the swipe spinner is already visible;
                // hideLoading stops it later.
                page = 1;
                loadData();
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the list moved toward later rows, so the button slides 300 px
                // down out of view; scrolling back brings it to 0.
                if (dy > 0 && !goTodayHidden) {
                    goTodayHidden = true;
                    ObjectAnimator.ofFloat(goTodayButton, "translationY", 0, 300).setDuration(200).start();
                } else if (dy < 0 && goTodayHidden) {
                    goTodayHidden = false;
                    ObjectAnimator.ofFloat(goTodayButton, "translationY", 300, 0).setDuration(200).start();
                }

            }
        });
    }

    @Override
    public void hideLoading() {
        // Also stops the swipe spinner, so one call ends either kind of loading indicator.
        refreshLayout.setRefreshing(false);
        super.hideLoading();
    }

    @Override
    public void initViews() {
        // Shows today's date until one is picked; needs timeText from findViews.
        showDate(System.currentTimeMillis());

        // The builder is kept rather than a dialog, so each iv_date click builds a new
        // day-precision dialog; this fragment is its callback, so onDateSet receives the picked
        // time.
        datePicker = new com.jzxiang.pickerview.TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId(getString(R.string.date_choice))
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.ensure))
                .setYearText("")
                .setMonthText("")
                .setDayText("")
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(this);
        // Headers group rows by each item's time key: the group name is the raw key, and the
        // header view shows it parsed to a long and formatted as yyyy-MM-dd.
        PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                // Positions outside items yield null, so no group is reported for them.
                if (items.size() > position && position >= 0) {
                    return items.get(position).time;
                }
                return null;

            }

            @Override
            public View getGroupView(int position) {
                //获取自定定义的组View
                if (items.size() > position && position >= 0) {
                    View view = getLayoutInflater().inflate(R.layout.item_group, null, false);
                    TextView tv = (TextView) view.findViewById(R.id.tv);
                    tv.setText(TimeUtils.formatDate(NumberUtils.parseLong(items
                                    .get(position).time),
                            "yyyy-MM-dd"));
                    return view;
                } else {
                    return null;
                }
            }
        }).setGroupHeight(UIUtil.dip2px(context, 44.0)).isAlignLeft(true).setGroupBackground
                (getResources().getColor(R.color.colorPrimaryDark)).build();
        recyclerView.addItemDecoration(decoration);

        // The adapter is not set here; each subclass sets it after calling this method.
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill;
    }

    @Override
    protected void lazyLoad() {
        // The first visible time runs a page-1 load with the loading state.
        reloadFirstPage();
    }

    @Override
    public void onDateSet(com.jzxiang.pickerview.TimePickerDialog aWheelPicker, long miliseconds) {
        // A picked date replaces timestamp and restarts paging, e.g. picking a day while on page 3
        // requests page 1 for that day.
        timestamp = miliseconds;
        showDate(timestamp);
        page = 1;
        showLoading();
        loadData();
    }


    protected abstract void loadData();

    protected void showDate(long miliseconds) {
        // Uses the device time zone and Locale.US, so the digits do not follow the device locale.
        timeText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new
                Date(miliseconds)));
    }


    @Override
    public void onClick(View v) {
        // Only iv_date and iv_go_today act; any other view, timeText included, reaches the empty
        // default.
        switch (v.getId()) {
            case R.id.iv_date:
                datePicker.build().show(getFragmentManager(), "year_month_day");
                break;
            case R.id.iv_go_today:
                page = 1;
                // Go-today resets both the date and the page, then reloads with the loading state.
                timestamp = System.currentTimeMillis();
                showDate(timestamp);
                showLoading();
                loadData();
                break;
            default:

                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The builder holds this fragment as its callback; clearing it and the field drops that
        // reference once the fragment is destroyed.
        if (datePicker != null) {
            datePicker.setCallBack(null);
            this.datePicker = null;
        }
    }
}
