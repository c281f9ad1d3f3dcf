/*
 * Receives revoke notifications from the messaging SDK and hands the revoked message to
 * MessageHelper, ignoring a null notification instead of forwarding it.
 */
package com.pelridor.erban.ui.session;

import com.netease.nim.uikit.session.helper.MessageHelper;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

class RevokeMessageObserver implements Observer<RevokeMsgNotification> {
    @Override
    public void onEvent(RevokeMsgNotification revokeMsgNotification) {
        if (revokeMsgNotification == null) {
            return;
        }
        MessageHelper.getInstance().onRevokeMessage(revokeMsgNotification.getMessage());
    }
}
