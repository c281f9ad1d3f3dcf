// Stand-in for the NetEase IM SDK's MsgServiceObserve: what arrives in this account's sessions.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgServiceObserve {
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        ImCloud.observe(ImCloud.MESSAGES, observer, register);
    }

    /** The send state of this account's messages. */
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        ImCloud.observe(ImCloud.MESSAGE_STATUS, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        ImCloud.observe(ImCloud.RECENT_CONTACTS, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        ImCloud.observe(ImCloud.CUSTOM_NOTIFICATIONS, observer, register);
    }

    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        ImCloud.observe(ImCloud.BROADCASTS, observer, register);
    }
}
