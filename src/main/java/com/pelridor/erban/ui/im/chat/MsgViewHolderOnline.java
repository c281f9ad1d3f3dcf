/*
 * Renders a chat message saying that a user opened a room. It shows a round avatar and a line
 * naming the user, and a tap asks the UI kit's room listener to enter that user's room.
 */
package com.pelridor.erban.ui.im.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.im.custom.bean.OpenRoomNotiAttachment;

/**
 * "TA is online": a user the signed-in user follows opened a room; a tap goes into it.
 */
public class MsgViewHolderOnline extends MsgViewHolderBase {

    private ImageView avatar;
    private TextView content;

    public MsgViewHolderOnline(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        avatar = findViewById(R.id.avatar);
        content = findViewById(R.id.content);
    }

    @Override
    protected void bindContentView() {
        // Precondition: the attachment is an OpenRoomNotiAttachment. Any other type throws a
        // ClassCastException here.
        OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) message.getAttachment();
        ImageLoadUtils.loadCircleImage(context, attachment.getAvatar(), avatar, R.drawable.ic_default_avatar);
        content.setText(context.getString(R.string.msg_online_room, attachment.getNick()));
        // The listener is set again on every bind, so a recycled row enters the room of the
        // message it now shows, not the room of an earlier message.
        view.findViewById(R.id.layout_container).setOnClickListener(v -> {
            // When no listener is registered in NimUIKit, the tap does nothing.
            if (NimUIKit.getOnCheckUserOnRoomListener() != null) {
                NimUIKit.getOnCheckUserOnRoomListener().onDoEnterRoom(attachment.getUid());
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_online;
    }
}
