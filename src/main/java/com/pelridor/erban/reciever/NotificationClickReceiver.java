/*
 * Runs when the in-room notification built by DaemonService is tapped. It reopens AVRoomActivity
 * for the room still held by AvRoomDataManager, using that room's uid. If no room is held, it
 * opens the main screen.
 */
package com.pelridor.erban.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelridor.erban.MainActivity;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null) {
            AVRoomActivity.start(context, mCurrentRoomInfo.getUid());
        } else {
            MainActivity.startMain(context);
        }
    }
}
