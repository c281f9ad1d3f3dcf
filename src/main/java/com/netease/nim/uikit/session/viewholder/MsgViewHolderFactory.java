package com.netease.nim.uikit.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Chooses the view holder of a message: text and pictures have the kit's own, a message with an
 * attachment has the one registered for the attachment's class (or the nearest superclass
 * registered), anything else is shown as unknown.
 */
public class MsgViewHolderFactory {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return MsgViewHolderText.class;
        }
        if (message.getMsgType() == MsgTypeEnum.image) {
            return MsgViewHolderPicture.class;
        }
        Class<?> type = message.getAttachment() == null ? null : message.getAttachment().getClass();
        while (type != null) {
            Class<? extends MsgViewHolderBase> viewHolder = viewHolders.get(type);
            if (viewHolder != null) {
                return viewHolder;
            }
            type = type.getSuperclass();
        }
        return MsgViewHolderUnknown.class;
    }
}
