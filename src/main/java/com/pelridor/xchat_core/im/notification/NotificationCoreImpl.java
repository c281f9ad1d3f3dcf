/*
 * Connects the NIM SDK's message observers to the app's client callbacks. Each observe method
 * lazily creates one observer, then registers or unregisters it with MsgServiceObserve according
 * to the flag. Incoming content is parsed as JSON and forwarded through notifyClients. Sending
 * hands a custom notification straight to MsgService.
 */
package com.pelridor.xchat_core.im.notification;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;

public class NotificationCoreImpl extends BaseCoreManager implements INotificationCore {

    private Observer<BroadcastMessage> broadcastMessageObserver;
    private Observer<CustomNotification> customNotificationObserver;


    @Override
    public void observeBroadcastMessage(boolean register) {
        // The observer is created once and reused, so an unregister call passes the same instance
        // that was registered.
        if (broadcastMessageObserver == null) broadcastMessageObserver = new Observer<BroadcastMessage>() {
            @Override
            public void onEvent(BroadcastMessage message) {
                Log.d("BroadcastMessage", message.getContent());
                // The content is parsed as JSON text, and the parsed object is forwarded
                // unchanged.
                JSONObject jsonContent = JSON.parseObject(message.getContent());
                notifyClients(INotificationCoreClient.class, INotificationCoreClient.METHOD_ON_RECEIVED_BROADCAST_MESSAGE, jsonContent);
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeBroadcastMessage(broadcastMessageObserver, register);
    }

    /**
     * 自定义通知监听接口
     */
    @Override
    public void observeCustomNotification(boolean register) {
        if (customNotificationObserver == null) customNotificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification notification) {
                String content = notification.getContent();
                JSONObject jsonContent = JSON.parseObject(notification.getContent());
                // Adds the notification's session id under the key sessionId, so clients receive
                // it together with the parsed content.
                jsonContent.put("sessionId", notification.getSessionId());
                notifyClients(INotificationCoreClient.class, INotificationCoreClient.METHOD_ON_RECEIVED_CUSTOM_NOTIFICATION, jsonContent);
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }

    /**
     * 发送自定义通知
     */
    @Override
    public void sendCustomNotification(CustomNotification customNotification) {
        // Delivery is left to the SDK, and no result of the send is observed here.
        NIMClient.getService(MsgService.class).sendCustomNotification(customNotification);
    }
}
