/*
 * Receives Firebase Cloud Messaging pushes and turns each data payload into a local notification.
 * onMessageReceived takes the "notify_extra" data entry, parses it with JsonWrapper and passes it
 * to showNotification. showNotification builds a notification from the "title" and "body" keys;
 * tapping it opens SplashActivity with the whole payload as an extra. Token refreshes are only
 * logged.
 */
package com.pelridor.erban.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.other.activity.SplashActivity;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void showNotification(JsonWrapper extras) {

        Intent intent = new Intent(this, SplashActivity.class);
        // The action and the "MessageExtra" string let SplashActivity recognise a push launch and
        // read the original payload back.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("com.polar.mobile.PUSH");
        intent.putExtra("MessageExtra", extras.toString());
        // Request code 0 with FLAG_ONE_SHOT: the intent can be sent only once, so a second tap on
        // the same notification does nothing.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        try {
            // Uses the same channel id that is created below; before Android O the id is ignored.
            NotificationCompat.Builder newMessage = new NotificationCompat.Builder(this, "notify_channel_fire").setSmallIcon(R.mipmap.ic_launcher).setContentTitle(extras.getString("title")).setContentText(extras.getString("body")).setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent);

            String CHANNEL_ONE_ID = "notify_channel_fire";
            String CHANNEL_ONE_NAME = "Channel human readable title";
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                        CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            if (newMessage != null) {

                // Id 0 is reused, so a new push replaces the previous push notification instead of
                // stacking.
                notificationManager.notify(0, newMessage.build());
            }
        } catch ( Exception exception) {
            // Any failure while building or posting, such as a missing key or a null manager, is
            // logged and the push is dropped.
            Log.e("MyFirebase", "Failed to show notification", exception);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebase", "RemoteMessage = " + remoteMessage.getData() + " Notification " + remoteMessage.getNotification());

        if (remoteMessage.getData() != null) {
            // Only the "notify_extra" entry is used; other data keys and any notification part of
            // the message are ignored, apart from the debug log.
            String data = remoteMessage.getData().get("notify_extra");
            JsonWrapper dataWrapper = JsonWrapper.parse(data);
            showNotification(dataWrapper);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.d("MyFirebase", "Token refreshed");
    }

}
