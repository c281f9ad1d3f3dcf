/*
 * Keeps the app in the foreground while the user is in a room. The service reads the current room
 * from AvRoomDataManager and posts a notification titled with the room's name. Tapping it
 * broadcasts to NotificationClickReceiver, which decides where to go. Removing the task tears
 * everything down: it drops the notification, stops the service and releases the room data.
 */
package com.pelridor.erban.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.pelridor.erban.R;
import com.pelridor.erban.reciever.NotificationClickReceiver;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;

/**
 * 后台服务
 */
public class DaemonService extends Service {
    public static void stopDaemon(Context ctx) {
        ctx.stopService(new Intent(ctx, DaemonService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private String roomTitle;

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // With no current room nothing is posted and startForeground is not called, but
        // START_STICKY is still returned.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null) {
            roomTitle = mCurrentRoomInfo.getTitle();
            Notification.Builder builder = new Notification.Builder(this);
            // Channels exist only from Android O, and notifications there need a channel id;
            // creating an existing channel again is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel roomChannel = new NotificationChannel("room_channel", "room", NotificationManager.IMPORTANCE_HIGH);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(roomChannel);
                }
                builder.setChannelId("room_channel");
            }
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(roomTitle);
            builder.setContentText(getString(R.string.click_back_room));
            builder.setTicker(getString(R.string.in_the_room));
            Intent intent = new Intent(this, NotificationClickReceiver.class);
            PendingIntent pi;
            // The (int) cast keeps only the low 32 bits of the millisecond clock, so the request
            // code can be negative and differs between starts.
            long currentTimeMillis = System.currentTimeMillis();
            // From Android S a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
            // there; older versions use FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pi = PendingIntent.getBroadcast(getApplicationContext(), (int) currentTimeMillis, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pi = PendingIntent.getBroadcast(getApplicationContext(), (int) currentTimeMillis, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            builder.setContentIntent(pi);
            Notification notification = builder.build();
            // Notification id 100 identifies this ongoing notification; stopForeground(true) in
            // onTaskRemoved removes it.
            startForeground(100, notification);
        }
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Order matters: remove the notification, stop the service, then release the room state
        // the notification was built from.
        stopForeground(true);
        stopDaemon(this);
        AvRoomDataManager.get().release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
