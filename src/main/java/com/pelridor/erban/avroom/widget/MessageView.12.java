package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.im.custom.bean.FaceAttachment;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMoraAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTipAttachment;
import com.pelridor.xchat_core.im.custom.bean.SvgaFaceAttachment;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageView extends FrameLayout {
    /**
     * Static, so this list is shared by every MessageView instance.
     */
    public static List<String> cachedNames = new ArrayList<>();
    private Context context;
    private MessageAdapter adapter;

    private class MessageAdapter extends BaseQuickAdapter<ChatRoomMessage, BaseViewHolder>
            implements View.OnClickListener {
        public boolean highlighted = false;
        private UserInfoDialog.OnUserInfoDialogBtnClickListener dialogClickListener;

        public boolean isSelected() {
            return highlighted;
        }

        @Override
        public void onClick(View v) {
            // Each item view carries its message as the tag; a view without one is ignored.
            ChatRoomMessage chatRoomMessage = (ChatRoomMessage) v.getTag();
            if (chatRoomMessage == null) {
                return;
            }
            if (chatRoomMessage.getMsgType() == MsgTypeEnum.tip) {
                return;
            }
            String uid = null;
            if (chatRoomMessage.getMsgType() == MsgTypeEnum.text ||
                    chatRoomMessage.getMsgType() == MsgTypeEnum.image) {
                uid = chatRoomMessage.getFromAccount();
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.notification) {
                uid = chatRoomMessage.getFromAccount();
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
                // The attachment's getFirst value decides which attachment class it is cast to and
                // which uid field names the user; any value not listed here leaves uid null, so
                // the click does nothing.
                if (attachment.getFirst() == 3) {
                    GiftReceiveInfo giftRecieveInfo = ((GiftAttachment) attachment).getGiftRecieveInfo();
                    // Gift receive info may be absent, in which case uid stays null.
                    if (giftRecieveInfo != null) {
                        uid = giftRecieveInfo.getUid() + "";
                    }
                } else if (attachment.getFirst() == 42) {
                    GiftReceiveInfo giftRecieveInfo = ((GiftAttachment) attachment).getGiftRecieveInfo();
                    if (giftRecieveInfo != null) {
                        uid = giftRecieveInfo.getUid() + "";
                    }
                } else if (attachment.getFirst() == 12) {
                    uid = ((MultiGiftAttachment) attachment).getMultiGiftRecieveInfo().getUid() + "";
                } else if (attachment.getFirst() == 2) {
                    uid = ((RoomTipAttachment) attachment).getUid() + "";
                } else if (attachment.getFirst() == 29) {
                    uid = ((RoomMoraAttachment) attachment).getStartUid() + "";
                } else if (attachment.getFirst() == 40) {
                    uid = ((SvgaFaceAttachment) attachment).getUid() + "";
                } else if (attachment.getFirst() == 9) {
                    uid = ((FaceAttachment) attachment).getUid() + "";
                }
            }
            // Tip messages, unlisted attachment values and gifts without receive info all end here
            // with no dialog.
            if (TextUtils.isEmpty(uid))
                return;
            try {
                // A sender hidden in the room can only be opened by the uids listed in the config
                boolean roomInvisible = false;
                // The flag is read only when the extension, the sender map, the key and its value
                // all exist; otherwise the sender counts as visible.
                if (chatRoomMessage.getChatRoomMessageExtension() != null
                        && chatRoomMessage.getChatRoomMessageExtension().getSenderExtension() != null
                        && chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().containsKey("roomInvisible")
                        && chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible") != null) {
                    roomInvisible = (Boolean) (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible"));
                }
                // The config list holds uids as strings, so the current uid is turned into a
                // string before the lookup.
                if (roomInvisible && !AppConfig.allowedUidList.contains("" + CoreManager.getCore(IAccountCore.class).getCurrentUid())) {
                    ToastUtils.show(mContext, R.string.hide_user_tips);
                    return;
                }

                // The uid was kept as text for the checks above and is parsed back to a number for
                // the dialog.
                UserInfoDialog infoDialog = new UserInfoDialog(mContext, NumberUtils.parseLong(uid));
                infoDialog.show();
                infoDialog.setUserInfoDialogBtnClickListener(dialogClickListener);
                infoDialog.createAllRoomPublicScreenButtonItems(mContext, uid);
            } catch (Exception e) {
            }
        }
    }
}
