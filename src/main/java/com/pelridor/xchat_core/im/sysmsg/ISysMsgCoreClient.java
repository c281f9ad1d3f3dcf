/*
 * Callback contract for listeners of incoming system messages and of unread count changes.
 */
package com.pelridor.xchat_core.im.sysmsg;

import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface ISysMsgCoreClient extends ICoreClient {

    /**
     * 方法ID
     */
    public String METHOD_ON_RECEIVE_SYSTEM_MSG = "onReceiveSystemMsg";

    /**
     * Names the onUnreadCountChange callback, as the constant above names onReceiveSystemMsg.
     */
    public String METHOD_ON_UNREAD_COUNT_CHANGE = "onUnreadCountChange";

    /**
     * 接收系统消息
     */
    void onReceiveSystemMsg(SystemMessage systemMessage);

    /**
     * 未读数改变
     */
    void onUnreadCountChange(Integer unreadCount);
}
