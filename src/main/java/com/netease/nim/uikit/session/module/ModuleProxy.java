package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * What the parts of a chat screen ask of the screen.
 */
public interface ModuleProxy {

    /**
     * Sends the message in this chat and shows it in the list.
     */
    boolean sendMessage(IMMessage message);
}
