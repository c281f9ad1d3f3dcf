// Stand-in for the NetEase IM SDK's MsgAttachment: the payload of a custom, image or notification message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
