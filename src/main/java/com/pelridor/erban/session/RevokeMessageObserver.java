/*
 * Passes message-revocation events from the NIM SDK to MessageHelper, which handles the revoked
 * message. Null notifications are ignored.
 */
package com.pelridor.erban.session;

import com.netease.nim.uikit.session.helper.MessageHelper;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

/**
 * 消息撤回观察者,开发者可在此处理消息撤回事件
 */
class RevokeMessageObserver implements Observer<RevokeMsgNotification> {
    /**
     * @param notification 撤回通知
     */
    @Override
    public void onEvent(RevokeMsgNotification notification) {
        if (notification == null) {
            return;
        }

        MessageHelper.getInstance().onRevokeMessage(notification.getMessage());
    }
}
