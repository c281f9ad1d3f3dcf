/*
 * Declares the notification manager contract: switching broadcast and custom-notification
 * observers on or off with a register flag, and sending custom notifications.
 */
package com.pelridor.xchat_core.im.notification;

import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface INotificationCore extends ICoreManager {
    void observeBroadcastMessage(boolean register);

    void observeCustomNotification(boolean register);

    void sendCustomNotification(CustomNotification customNotification);
}
