package com.pelridor.erban.ui.home.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.utils.TaskRemindToast;
import com.pelridor.xchat_core.room.bean.TaskInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.util.Map;

public class TaskTimeAdapter extends BaseQuickAdapter<TaskInfo, BaseViewHolder> {

    /**
     * Assigned as the layout width of every card, so it is a pixel size or a LayoutParams
     * constant.
     */
    private int ItemWidth;

    public TaskTimeAdapter(int itemWidth) {
        super(R.layout.layout_task_time_item);
        this.ItemWidth = itemWidth;
    }

    /**
     * Runs for each card; the width is reapplied first because recycled views keep whatever params
     * they had before.
     */
    @Override
    protected void convert(BaseViewHolder helper, TaskInfo item) {
        LinearLayout ll_time_task = helper.getView(R.id.ll_time_task);
        // The cast holds only if ll_time_task is the item's root view, since only a RecyclerView
        // child carries RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ll_time_task.getLayoutParams();
        layoutParams.width = ItemWidth;
        ll_time_task.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_time_task_name, item.getDutyName());
        TextView tv_time_task_state = helper.getView(R.id.tv_time_task_state);
        ImageView iv_time_gold = helper.getView(R.id.iv_time_gold);
        // Each status sets both the label and the gold icon: 3 shows "already received", 2 shows
        // "get", and any other value shows "wait get" with the enabled icon.
        if (item.getUdStatus() == 3) {
            tv_time_task_state.setText(mContext.getResources().getString(R.string.already_received));
            tv_time_task_state.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
            tv_time_task_state.setBackgroundResource(R.drawable.shape_ffdcdcdc_r_10);
            iv_time_gold.setImageResource(R.drawable.ic_task_gold_select);
        } else if (item.getUdStatus() == 2) {
            tv_time_task_state.setText(mContext.getResources().getString(R.string.get));
            tv_time_task_state.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
            tv_time_task_state.setBackgroundResource(R.drawable.shape_ff4859_r_10);
            iv_time_gold.setImageResource(R.drawable.ic_task_gold);
        } else {
            tv_time_task_state.setText(mContext.getResources().getString(R.string.wait_get));
            tv_time_task_state.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
            tv_time_task_state.setBackgroundResource(R.drawable.shape_ff8124_r_10);
            iv_time_gold.setImageResource(R.drawable.ic_task_gold_enable);
        }
        // A new listener is made on each bind and captures that bind's item, so clicks always act
        // on the current data.
        tv_time_task_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getUdStatus() == 3) {
                    return;
                }
                // Any status other than 2 or 3 falls through without any action.
                if (item.getUdStatus() == 2) {
                    receiveReward(item.getDutyId(), item.getGoldAmount(), item);
                    return;
                }
            }
        });
    }

    /**
     * 领奖
     */
    private void receiveReward(int dutyId, int goldAmount, TaskInfo item) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("dutyId", "" + dutyId);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // Sends uid, duty id and ticket to the duty-achieve URL, the same request TaskDayAdapter
        // makes.
        RxNetClient.getRxNet().request(ApiUrls.getDutyAchieveUrl(), params, new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onResponse(JsonWrapper jsonObject) {
                if (jsonObject != null && jsonObject.getInt("code") == 200) {
                    // For a gold amount of 20 the text is the "already received" string, then
                    // "+20", then the gold string.
                    TaskRemindToast.getInstance().showTaskRemindToast(mContext, mContext.getResources().getString(R.string.already_received) + "+" + goldAmount + mContext.getResources().getString(R.string.gold));
                    // Marked finished in place and redrawn, so a second tap hits the status-3
                    // early return instead of claiming again.
                    item.setUdStatus(3);
                    TaskTimeAdapter.this.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                android.util.Log.e("TaskTimeAdapter", "receiveReward failed", e);
                // Falls back to the exception's toString when it carries no message, so the toast
                // always has text.
                Toast.makeText(mContext, e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
