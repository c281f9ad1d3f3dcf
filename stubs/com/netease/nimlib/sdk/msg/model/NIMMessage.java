// Stand-in for the NetEase IM SDK's NIMMessage: the common face of every message (its attachment).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public interface NIMMessage {
    MsgAttachment getAttachment();
}
