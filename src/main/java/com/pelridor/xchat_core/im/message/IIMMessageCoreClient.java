package com.pelridor.xchat_core.im.message;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.pelridor.xchat_framework.coremanager.ICoreClient;
import java.util.List;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IIMMessageCoreClient extends ICoreClient {
    void onReceivePersonalMessages(List<IMMessage> messageList);

    void onReceiveRecentContactChanged(List<RecentContact> recentContacts);
}
