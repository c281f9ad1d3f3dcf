package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.bean.DeviceCheckAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Turns a received custom message ({"first", "second", "data"}, as CustomAttachment.toJson writes
 * it) back into the attachment class of its first type, with its data parsed. A type without a
 * class of its own stays a plain CustomAttachment with its first and second.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        JSONObject object = JSON.parseObject(json);
        int first = object.getIntValue("first");
        int second = object.getIntValue("second");
        CustomAttachment attachment = create(first, second);
        attachment.fromJson(object.getJSONObject("data"));
        return attachment;
    }

    static CustomAttachment create(int first, int second) {
        switch (first) {
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT:
                return new GiftAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT:
                return new MultiGiftAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_OPEN_ROOM_NOTI:
                return new OpenRoomNotiAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_NOTICE:
                return new NoticeAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_PACKET:
                return new RedPacketAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_LOTTERY:
                return new LotteryAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE:
                return new FaceAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SVGA_FACE:
                return new SvgaFaceAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_SHARE_FANS:
                return new ShareFansAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_SHARE_FAMILY:
                return new ShareFamilyInfoAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_SHARE_DYNAMIC:
                return new ShareDynamicAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MATCH_LIKE:
                return new MatchingAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FRIEND:
                return new FriendAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_IM_DEVICE_CHECK:
                return new DeviceCheckAttachment(first, second);
            default:
                return new CustomAttachment(first, second);
        }
    }
}
