package com.pelridor.xchat_core.im.message;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

/**
 * Private IM messages.
 */
public interface IIMMessageCore extends ICoreManager {

    /** Unread private messages over all sessions. */
    int queryUnreadMsg();
}
