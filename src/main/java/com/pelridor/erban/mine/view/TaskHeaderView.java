/*
 * Header view for a task list. It inflates its layout into itself and holds a horizontal row of
 * timed tasks, a vertical list of new-user tasks and a text for the live time. After construction
 * the owner pushes data through setNewTask, setTimeTask and setTime, and each call replaces what
 * the matching widget shows. An empty new-task list hides its whole section, whereas an empty
 * timed-task list keeps the old items.
 */
package com.pelridor.erban.mine.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.home.me.adapter.TaskDayAdapter;
import com.pelridor.erban.ui.home.me.adapter.TaskTimeAdapter;
import com.pelridor.xchat_core.room.bean.TaskInfo;

import java.util.List;

/**
 * 功能：任务的头布局
 * <p>
 */
public class TaskHeaderView extends LinearLayout {
    private TextView roomTimeText;
    private LinearLayout newTaskLayout;
    private RecyclerView newTaskRecycler;
    private TaskDayAdapter newTaskAdapter;
    private TaskTimeAdapter timeTaskAdapter;
    private RecyclerView timeTaskRecycler;



    public TaskHeaderView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 功能：初始化布局
     * @param context 上下文
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_task_head, this);
        roomTimeText = view.findViewById(R.id.tv_task_room_time);
        //时间任务
        timeTaskRecycler = view.findViewById(R.id.rv_time_task);
        // Four items fill the screen width minus 60dp. For a 1080px screen where 60dp is 180px,
        // each item is (1080 - 180) / 4 = 225px wide.
        int itemWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(60)) / 4;
        timeTaskAdapter = new TaskTimeAdapter(itemWidth);
        LinearLayoutManager timeManager = new LinearLayoutManager(context);
        timeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timeTaskRecycler.setLayoutManager(timeManager);

        // Every timed item gets 5dp on both sides, so neighbouring items sit 10dp apart.
        final int sideSpacing = ScreenUtil.dip2px(5);
        timeTaskRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = sideSpacing;
                outRect.right = sideSpacing;
            }
        });
        timeTaskRecycler.setAdapter(timeTaskAdapter);
        // 新手任务
        newTaskLayout = view.findViewById(R.id.ll_new_task);
        newTaskRecycler = view.findViewById(R.id.rv_task_new);
        newTaskRecycler.setLayoutManager(new LinearLayoutManager(context));
        newTaskAdapter = new TaskDayAdapter(context);
        newTaskRecycler.setAdapter(newTaskAdapter);

        timeTaskRecycler.setFocusableInTouchMode(false);
        timeTaskRecycler.requestFocus();
        newTaskRecycler.setFocusableInTouchMode(false);
        newTaskRecycler.requestFocus();
    }


    /**
     * 功能：主布局的新手任务数据
     * @param taskInfoList 任务数据
     */
    public void setNewTask(List<TaskInfo> taskInfoList) {
        // Null or empty input hides the section and leaves the adapter's old data in place rather
        // than clearing it.
        if (ListUtil.isEmpty(taskInfoList)) {
            if (newTaskLayout != null && newTaskLayout.getVisibility() == View.VISIBLE) {
                newTaskLayout.setVisibility(View.GONE);
            }
            return;
        }
        // The checks only switch VISIBLE to GONE and GONE to VISIBLE, so a section set to
        // INVISIBLE elsewhere stays as it is.
        if (newTaskLayout != null && newTaskLayout.getVisibility() == View.GONE) {
            newTaskLayout.setVisibility(View.VISIBLE);
        }
        if (newTaskAdapter != null)
            newTaskAdapter.setNewData(taskInfoList);
    }


    /**
     * 功能：主布局主播的直播时间
     * @param times 直播时长
     */
    public void setTime(int times) {
        // The value is shown as a plain decimal with no unit; 45 becomes "45".
        if (roomTimeText != null)
            roomTimeText.setText(times + "");
    }

    /**
     * 功能：主布局的时间任务
     * @param taskInfoList 任务数据
     */
    public void setTimeTask(List<TaskInfo> taskInfoList) {
        // Unlike setNewTask, empty input here neither hides the row nor clears its items.
        if (ListUtil.isEmpty(taskInfoList))
            return;
        if (timeTaskAdapter != null)
            timeTaskAdapter.setNewData(taskInfoList);
    }


}
