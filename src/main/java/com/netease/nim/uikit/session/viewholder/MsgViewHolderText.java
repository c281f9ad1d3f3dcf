/*
 * Shows a text message either as text or, when SerEmojiTopicDataManager finds a sticker entry for
 * its content, as that sticker's picture. Exactly one of the two views is visible after each bind.
 */
package com.netease.nim.uikit.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.emoji.Entry;
import com.netease.nim.uikit.session.emoji.SerEmojiTopicDataManager;
import com.netease.nim.uikit.utils.ImageLoadUtils;

/**
 * A text message; one that holds the name of a server sticker shows the sticker's picture.
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    private TextView bodyTextView;
    private ImageView stickerView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
        stickerView = findViewById(R.id.nim_message_item_sticker);
    }

    @Override
    protected void bindContentView() {
        // The text is set even for a sticker, where it stays hidden.
        bodyTextView.setText(message.getContent());
        Entry sticker = SerEmojiTopicDataManager.getInstance().getDisplayEmojiEntry(message.getContent());
        // Both visibilities are set on every bind, because a recycled row may have shown the other
        // kind.
        bodyTextView.setVisibility(sticker == null ? View.VISIBLE : View.GONE);
        stickerView.setVisibility(sticker == null ? View.GONE : View.VISIBLE);
        if (sticker != null) {
            // The sticker's picture and its dynamic flag go to ImageLoadUtils.
            ImageLoadUtils.loadEmoji(context, sticker.getPicture(), stickerView, R.drawable.ic_default_server_emoji, sticker.getHasDynamic(), 0);
        }
    }
}
