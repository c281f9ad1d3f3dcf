/*
 * Shows a paged list of bonus records with two summary counts, filtered by a month chosen in a
 * date picker. pageNum and selectedDate are the shared state: pull-to-refresh and a new month
 * reset pageNum to 1, load-more raises it, and every request passes both values to loadBonusPage.
 * Results come back through showBonusList or showError, which read pageNum to tell a first-page
 * load from an appended page.
 */
package com.pelridor.erban.ui.invitation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jzxiang.pickerview.data.Type;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.invitation.presenter.BonusPresenter;
import com.pelridor.erban.invitation.view.BonusView;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.invitation.BonusInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(BonusPresenter.class)
public class BonusActivity extends BaseMvpActivity<BonusView, BonusPresenter> implements BonusView, View.OnClickListener, com.jzxiang.pickerview.listener.OnDateSetListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private BonusAdapter adapter;
    /**
     * Kept in step with the adapter: cleared and refilled on page 1, and appended on later pages.
     * getCurrentBonusList hands out this same list.
     */
    private List<BonusInfo> bonusList = new ArrayList<>();
    private int pageNum = 1;
    private TextView bonusNumView;
    private TextView bonusTotalView;

    protected com.jzxiang.pickerview.TimePickerDialog.Builder datePicker;//时间选择器
    /**
     * Stays empty until a month is picked, so the first loads send an empty filter.
     */
    private String selectedDate = "";//选择月份

    private String dateFormat = "yyyy-MM";

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BonusActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Must run after setContentView because it looks views up in the layout. It wires load-more,
     * pull-to-refresh and the picker builder but starts no request itself.
     */
    private void initViews() {
        findViewById(R.id.iv_time).setOnClickListener(this);
        bonusNumView = findViewById(R.id.bonus_num);
        bonusTotalView = findViewById(R.id.bonus_num_total);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(com.lions.mobile.R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new BonusAdapter(bonusList);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                // pageNum is bumped before the request; showError steps it back when a load-more
                // fails, so a retry asks for the same page.
                getPresenter().loadBonusPage(pageNum,selectedDate);
            }
        }, recyclerView);

        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes showBonusList replace the rows and the summary counts
                // instead of appending.
                pageNum = 1;
                getPresenter().loadBonusPage(pageNum,selectedDate);
            }
        });
        //时间选择器
        datePicker = new com.jzxiang.pickerview.TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH)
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
    }

    public void loadData(){
        // The spinner is stopped again in showBonusList, or in showError when the failed request
        // was for page 1.
        refreshLayout.setRefreshing(true);
        getPresenter().loadBonusPage(pageNum,selectedDate);
    }

    @Override
    public void showBonusList(List<BonusInfo> list, String bonusNumber, String bonusTotalNumber) {
        refreshLayout.setRefreshing(false);
        // An empty first page shows the no-data status. An empty later page ends load-more, and
        // loadMoreEnd(true) hides the end-of-list footer.
        if(ListUtil.isEmpty(list)){
            if (pageNum == 1){
                showStatusMessage(getString(R.string.invitation_no_data));
            }else{
                adapter.loadMoreEnd(true);
            }
        }else{
            initTitleBar();
            // Only a first-page response updates the two summary counts; later pages just append
            // rows.
            if(pageNum == 1){
                bonusList.clear();
                bonusNumView.setText(bonusNumber);
                bonusTotalView.setText(bonusTotalNumber);
                bonusList.addAll(list);
                adapter.setNewData(list);
                // A first page shorter than the presenter's page size (10) means there is nothing more to load.
                if(list.size() < 10){
                    adapter.setEnableLoadMore(false);
                }
            }else{
                bonusList.addAll(list);
                adapter.loadMoreComplete();
                adapter.addData(list);
            }
        }
    }

    @Override
    public void showError(String error) {
        // A first-page failure replaces the content with a status view that offers an action. A
        // later-page failure keeps the rows already shown and only fails the footer and shows the
        // message.
        if(pageNum == 1){
            refreshLayout.setRefreshing(false);
            showStatusWithAction();
        }else{
            pageNum--;
            adapter.loadMoreFail();
            showToast(error);
        }
    }

    @Override
    public List<BonusInfo> getCurrentBonusList() {
        return bonusList;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.iv_time){
            // A new dialog is built from the stored builder on every tap.
            datePicker.build().show(getSupportFragmentManager(),"year_month_day");
        }
    }

    @Override
    public void onDateSet(com.jzxiang.pickerview.TimePickerDialog timePickerView, long millseconds) {
        // The picked time is formatted as yyyy-MM and "-00" is appended, so the filter takes the
        // yyyy-MM-00 form. The list then reloads from page 1.
        selectedDate = TimeUtils.formatDate(millseconds, dateFormat);
        selectedDate += "-00";

        pageNum = 1;
        showDefaultStatus();
        getPresenter().loadBonusPage(pageNum,selectedDate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        initTitleBar(getString(R.string.bonus_title));
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the callback and the builder drops the builder's reference back to this
        // destroyed activity.
        if (datePicker != null) {
            datePicker.setCallBack(null);
            datePicker = null;
        }
    }
}
