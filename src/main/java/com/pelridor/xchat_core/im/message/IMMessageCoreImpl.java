package com.pelridor.xchat_core.im.message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;

import java.util.List;

/**
 * Private IM messages: new messages and changed recent contacts are handed on to
 * IIMMessageCoreClient listeners, and the unread count is summed over the recent contacts.
 */
public class IMMessageCoreImpl extends BaseCoreManager implements IIMMessageCore {

    private final Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            notifyClients(IIMMessageCoreClient.class, "onReceivePersonalMessages", messages);
        }
    };

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> contacts) {
            notifyClients(IIMMessageCoreClient.class, "onReceiveRecentContactChanged", contacts);
        }
    };

    public IMMessageCoreImpl() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
    }

    @Override
    public int queryUnreadMsg() {
        RequestResult<List<RecentContact>> result = NIMClient.syncRequest(NIMClient.getService(MsgService.class).queryRecentContacts());
        int unread = 0;
        if (result.data != null) {
            for (RecentContact contact : result.data) {
                unread += contact.getUnreadCount();
            }
        }
        return unread;
    }
}
