/*
 * Callback contract for clients that receive incoming broadcast messages or custom notifications,
 * each delivered as a parsed JSON object.
 */
package com.pelridor.xchat_core.im.notification;

import com.alibaba.fastjson.JSONObject;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface INotificationCoreClient extends ICoreClient {

    /**
     * These strings match the callback method names below and are passed to notifyClients
     * alongside the payload.
     */
    String METHOD_ON_RECEIVED_BROADCAST_MESSAGE = "onReceivedBroadcastMessage";
    String METHOD_ON_RECEIVED_CUSTOM_NOTIFICATION = "onReceivedCustomNotification";
    void onReceivedBroadcastMessage(JSONObject jsonObject);
    void onReceivedCustomNotification(JSONObject jsonObject);

}
