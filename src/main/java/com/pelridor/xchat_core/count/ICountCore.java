/*
 * Core manager contract exposing a single chat-time counting operation, AcgChattime, with no
 * arguments or result.
 */
package com.pelridor.xchat_core.count;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

/**
 * 统计聊天
 */

public interface ICountCore extends ICoreManager {
    void AcgChattime();
}
