/*
 * Shows the same friend notice string for every message of this kind, returning 0 for both side
 * backgrounds; the message's own data is only logged.
 */
package com.netease.nim.uikit.session.viewholder;

import android.util.Log;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 聊天界面好友提示消息 Viewholder.
 */
public class MsgViewHolderFriend extends MsgViewHolderBase {

    protected TextView bodyTextView;

    public MsgViewHolderFriend(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.tv_msg);
    }

    @Override
    protected void bindContentView() {
        // Logs the sender, session id and direction at error level on every bind; the text shown
        // does not depend on the message.
        Log.e("bodyTextView", " FromAccount " + message.getFromAccount() + " SessionId " + message.getSessionId() + " isReceivedMessage " + isReceivedMessage());
        bodyTextView.setText(context.getString(R.string.im_friend_msg));
    }

    @Override
    protected int getContentResId() {
        // Uses the matching-message layout, whose tv_msg view holds the notice text.
        return R.layout.nim_message_item_matching;
    }
}
