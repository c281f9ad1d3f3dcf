/*
 * Declares success and failure callbacks for the chat-time count, each with a String constant
 * holding that callback's method name.
 */
package com.pelridor.xchat_core.count;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface ICountCoreClient extends ICoreClient {
    String METHOD_GET_ON_AVGCHATTIME = "onAvChattime";
    void onAvChattime();

    String METHOD_GET_ON_AVGCHATTIME_FAIL = "onAvChattimeFail";
    void onAvChattimeFail();
}
