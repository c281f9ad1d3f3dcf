// Stand-in for the NetEase IM SDK's ChatRoomNotificationAttachment: a chat room notification, the accounts it is about
// and its extension.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;
import java.util.Map;

public class ChatRoomNotificationAttachment extends NotificationAttachment {
    private final List<String> targets;
    private final List<String> targetNicks;
    private final Map<String, Object> extension;

    public ChatRoomNotificationAttachment(NotificationType type, List<String> targets, List<String> targetNicks) {
        this(type, targets, targetNicks, null);
    }

    public ChatRoomNotificationAttachment(NotificationType type, List<String> targets, List<String> targetNicks, Map<String, Object> extension) {
        super(type);
        this.targets = targets;
        this.targetNicks = targetNicks;
        this.extension = extension;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public List<String> getTargets() {
        return targets;
    }

    public List<String> getTargetNicks() {
        return targetNicks;
    }
}
