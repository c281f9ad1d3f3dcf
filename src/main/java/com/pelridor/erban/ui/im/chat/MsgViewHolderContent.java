/*
 * Shows a system notice in the chat list as one line of text holding the notice's title, which is
 * taken from the message's attachment.
 */
package com.pelridor.erban.ui.im.chat;

import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.im.custom.bean.NoticeAttachment;

/**
 * A notice from the system: its title.
 */
public class MsgViewHolderContent extends MsgViewHolderBase {

    private TextView content;

    public MsgViewHolderContent(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        content = findViewById(R.id.content);
    }

    @Override
    protected void bindContentView() {
        // The message's attachment must be a NoticeAttachment. Any other type fails the cast with
        // a ClassCastException.
        content.setText(((NoticeAttachment) message.getAttachment()).getTitle());
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_content;
    }
}
