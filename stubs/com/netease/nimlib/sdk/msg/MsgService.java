// Stand-in for the NetEase IM SDK's MsgService: one-to-one sessions of the in-process IM cloud (send, recent contacts, history).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgService {
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return ImCloud.sendMessage(message);
    }

    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        return ImCloud.sendCustomNotification(notification);
    }

    /** Newest first. */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return ImCloud.queryRecentContacts();
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        ImCloud.clearUnreadCount(account, sessionType);
    }

    /** Up to limit messages of the anchor's session before (QUERY_OLD) or after (QUERY_NEW) the anchor's time. */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        return ImCloud.queryMessageList(anchor, direction, limit, asc);
    }

    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        ImCloud.clearHistory(account, sessionType);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        ImCloud.registerParser(parser);
    }
}
