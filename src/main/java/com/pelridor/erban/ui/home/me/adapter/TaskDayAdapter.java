/*
 * Binds each daily TaskInfo to a row showing the name, a "+gold" amount and one action button
 * whose text, color and background follow udStatus. Tapping the button does nothing for status 3
 * and claims the reward over the network for status 2. For any other status it routes by duty id:
 * share duties go through the owning MyTaskActivity's shareTo, and the others open a room, the
 * main tab, the wallet or the phone-binding screen. A successful claim sets the item to status 3
 * in place and redraws the list. lastDutyId keeps the duty id that the activity reads when it
 * reports a finished share.
 */
package com.pelridor.erban.ui.home.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.home.me.activity.MyTaskActivity;
import com.pelridor.erban.ui.login.BinderPhoneActivity;
import com.pelridor.erban.ui.utils.TaskRemindToast;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.TaskInfo;
import com.pelridor.xchat_core.share.Platform;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.util.Map;

/**
 * 日常任务
 */

public class TaskDayAdapter extends BaseQuickAdapter<TaskInfo, BaseViewHolder> {

    /**
     * Set only when the adapter is built with a MyTaskActivity; otherwise the share cases below do
     * nothing.
     */
    private MyTaskActivity activity;
    /**
     * Stays 0 until a share click records it, and is read by MyTaskActivity.onShareH5 through
     * getLastDutyId.
     */
    private int lastDutyId;

    public TaskDayAdapter(Context ctx) {
        super(R.layout.item_rv_my_task);
        if (ctx instanceof MyTaskActivity) {
            this.activity = (MyTaskActivity) ctx;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskInfo item) {

        helper.setText(R.id.tv_task_list_name, item.getDutyName())
                .setText(R.id.tv_task_list_gold_num, "+" + item.getGoldAmount());
        TextView tv_task_list_btn = helper.getView(R.id.tv_task_list_btn);
        // Status 3 gives the grey "finished" look, status 2 gives the filled "get" button, and any
        // other value gives the outlined "go to finish" button.
        if (item.getUdStatus() == 3) {
            tv_task_list_btn.setText(mContext.getResources().getString(R.string.have_finish));
            tv_task_list_btn.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.color_d0d0d0));
            tv_task_list_btn.setBackgroundResource(R.drawable.shape_line_d0d0d0_r_16);
        } else if (item.getUdStatus() == 2) {
            tv_task_list_btn.setText(mContext.getResources().getString(R.string.get));
            tv_task_list_btn.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
            tv_task_list_btn.setBackgroundResource(R.drawable.shape_theme_r_16);
        } else {
            tv_task_list_btn.setText(mContext.getResources().getString(R.string.go_to_finish));
            tv_task_list_btn.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.home_page_title_bar_background));
            tv_task_list_btn.setBackgroundResource(R.drawable.shape_line_theme_r_16);
        }
        // The listener is set again on every bind because rows are recycled; the lambda captures
        // this bind's item, so a click acts on the row's current data.
        tv_task_list_btn.setOnClickListener(v -> {
            onTaskClick(item, v);
        });
    }

    private void onTaskClick(TaskInfo item, View v) {
        // The status checks come before the mContext check, so a claim can start even when
        // mContext is null, although its callbacks use mContext.
        if (item.getUdStatus() == 3) {
            return;
        }
        if (item.getUdStatus() == 2) {
            receiveReward(item.getDutyId(), item.getGoldAmount(), item);
            return;
        }
        if (mContext == null) {
            return;
        }
        // Duty ids not listed here fall through with no action.
        switch (item.getDutyId()) {
            case 1:
                //facebook 分享
                if (activity != null) {
                    activity.shareTo(Platform.getPlatform(Platform.Facebook, activity));
                    // Recorded so MyTaskActivity can pass it to reportShare once onShareH5
                    // arrives.
                    lastDutyId = item.getDutyId();
                }
                break;
            case 2:
                //WhatsApp 分享
                if (activity != null) {
                    activity.shareTo(Platform.getPlatform(Platform.WhatsApp, activity));
                }
                break;
            case 9:
            case 3:
                // If a current room is known, its uid is used to open it; otherwise the main
                // screen opens at tab 0.
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo != null) {
                    AVRoomActivity.start(mContext, roomInfo.getUid());
                } else {
                    MainActivity.startMainAtTab(mContext, 0);
                }
                break;
            case 4:
                MyWalletNewActivity.launch(mContext);
                break;
            case 5:
                if (mContext != null) {
                    // 绑定手机号码
                    Intent intent = new Intent(mContext, BinderPhoneActivity.class);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * 领奖
     */
    private void receiveReward(int dutyId, int goldAmount, TaskInfo item) {
        // Sends the current uid, the duty id and the account ticket as string parameters to the
        // duty-achieve URL.
        Map<String, String> params = RequestParams.create();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("dutyId", "" + dutyId);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getRxNet().request(ApiUrls.getDutyAchieveUrl(), params, new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onResponse(JsonWrapper jsonObject) {
                // Only a non-null response with code 200 counts; any other code leaves the row
                // unchanged and shows nothing.
                if (jsonObject != null && jsonObject.getInt("code") == 200) {
                    TaskRemindToast.getInstance().showTaskRemindToast(mContext, mContext.getResources().getString(R.string.already_received) + "+" + goldAmount + mContext.getResources().getString(R.string.gold));
                    // Updating the item in place instead of refetching means notifyDataSetChanged
                    // rebinds the row with the finished look, and any later click returns early at
                    // status 3.
                    item.setUdStatus(3);
                    TaskDayAdapter.this.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e("TaskDayAdapter", "receiveReward failed", e);
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public int getLastDutyId() {
        return lastDutyId;
    }
}
