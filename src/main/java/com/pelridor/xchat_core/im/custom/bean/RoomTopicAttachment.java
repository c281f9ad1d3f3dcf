/*
 * Attachment with no payload of its own; its constructor sets the inherited first to -1.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomTopicAttachment extends CustomAttachment {


    public RoomTopicAttachment() {
        super.first = -1;
    }


}
