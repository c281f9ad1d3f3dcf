/*
 * Shows the task screen: a RecyclerView with a TaskHeaderView header above daily-task rows from
 * TaskDayAdapter, wrapped in a SmartRefreshLayout. On each resume, pull-to-refresh and
 * onBackButtonClick, initData asks IUserCore for the task list. The answer arrives asynchronously
 * through the @CoreEvent callbacks onTaskList or onTaskListFAIL, which stop the refresh and then
 * fill the header and rows or show the status view. Share tasks in the adapter call shareTo, which
 * stores the chosen platform. When onShareH5 reports success, the activity reports the share with
 * that platform and the adapter's last recorded duty id.
 */
package com.pelridor.erban.ui.home.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.mine.view.TaskHeaderView;
import com.pelridor.erban.ui.home.me.adapter.TaskDayAdapter;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.xchat_core.room.bean.TaskBean;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.share.IShareCoreClient;
import com.pelridor.xchat_core.share.Platform;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * 我的任务
 */
public class MyTaskActivity extends BaseActivity implements com.scwang.smartrefresh.layout.listener.OnRefreshListener, ShareDialog.OnShareDialogItemClick {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.lions.mobile.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.rv_task_list)
    public RecyclerView rvDayTask;
    /**
     * Created in onCreate with this activity as context, so its share rows can call back into
     * shareTo; it is also where onShareH5 reads the duty id to report.
     */
    private TaskDayAdapter dayAdapter;
    @BindView(R.id.srl_task_refresh)
    public SmartRefreshLayout srlRefresh;
    //时长任务header
    private TaskHeaderView taskHeader;
    private final String TAG = "MyTaskActivity";
    /**
     * Set by shareTo before the share starts. onShareH5 reports only when this is non-null, so a
     * success that arrives before any shareTo call is toasted but not reported.
     */
    private Platform selectedPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        // Must run after setContentView and before the bound fields are used below, since it fills
        // them from the inflated layout.
        ButterKnife.bind(this);
        ivBack.setOnClickListener(v -> onBackClick(v));
        tvTitle.setText(getString(R.string.menu_my_task));
        rvDayTask.setLayoutManager(new LinearLayoutManager(this));
        dayAdapter = new TaskDayAdapter(this);
        // Load-more is off on both the refresh layout and the adapter, so each fetch replaces the
        // whole list instead of paging.
        srlRefresh.setEnableLoadmore(false);
        srlRefresh.setOnRefreshListener(this);
        dayAdapter.setEnableLoadMore(false);

        taskHeader = new TaskHeaderView(this);
        // The header is added before setAdapter and sits above the rows; setNewData in onTaskList
        // replaces only the row data.
        dayAdapter.addHeaderView(taskHeader);
        rvDayTask.setAdapter(dayAdapter);
    }

    private void initData() {
        // Only starts the request; the result comes back later through onTaskList or
        // onTaskListFAIL, matched by their @CoreEvent on IUserClient.
        CoreManager.getCore(IUserCore.class).getTaskList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches every time the screen returns to the
        // front, for example after a task screen opened from a row is closed.
        initData();
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onTaskList(TaskBean taskBean) {
        // Both result callbacks stop the refresh first, so the spinner ends whether or not the
        // data is shown.
        srlRefresh.finishRefresh();
        removeStatusFragment();
        if (taskHeader != null) {
            // The header gets three separate values from the bean, while the rows below get the
            // getDaily list.
            taskHeader.setTime(taskBean.getRoomTime());
            taskHeader.setTimeTask(taskBean.getDailyTime());
            taskHeader.setNewTask(taskBean.getFresh());
        }
        if (dayAdapter != null) {
            dayAdapter.setNewData(taskBean.getDaily());
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onTaskListFAIL(String error) {
        srlRefresh.finishRefresh();
        showStatusWithAction();
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareReport() {
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareH5(String result) {
        showToastText(getString(R.string.common_share_success));
        // The duty id comes from the adapter's last recorded share click and the platform from the
        // last shareTo call.
        if (dayAdapter != null&&selectedPlatform!=null) {
            CoreManager.getCore(IShareCore.class).reportShare(dayAdapter.getLastDutyId(),selectedPlatform);
        }
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareH5Cancel() {
        showToastText(getString(R.string.common_share_cancel));
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareH5Fail() {
        showToastText(getString(R.string.common_share_failed));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 标题栏顶部留出状态栏的高度
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();
        ll.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackButtonClick() {
        super.onBackButtonClick();
        // Reloads the list after the base class has handled the click.
        initData();
    }

    @Override
    public void onSharePlatformClick(Platform platform) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void shareTo(Platform platform){
        // Stored before the share call so the later onShareH5 callback can report against this
        // platform.
        this.selectedPlatform = platform;
        CoreManager.getCore(IShareCore.class).shareToOverseasH5(this, platform, "", ApiUrls.getShareH5Url());
    }

}
