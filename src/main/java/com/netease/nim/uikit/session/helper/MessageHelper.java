package com.netease.nim.uikit.session.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * What the kit does with messages changed by the IM cloud.
 */
public class MessageHelper {

    private static final MessageHelper instance = new MessageHelper();

    public static MessageHelper getInstance() {
        return instance;
    }

    /**
     * A revoked message leaves the chats that show it.
     */
    public void onRevokeMessage(IMMessage message) {
        if (message == null) {
            return;
        }
        MessageListPanelHelper.getInstance().notifyRevokeMessage(message);
    }
}
