/*
 * Shows a picture message's thumbnail, taken from the local file while it exists and otherwise
 * from its url. A tap opens the message in WatchMessagePictureActivity.
 */
package com.netease.nim.uikit.session.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.session.activity.WatchMessagePictureActivity;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

import java.io.File;

/**
 * A picture message: its thumbnail, which opens the picture.
 */
public class MsgViewHolderPicture extends MsgViewHolderBase {

    private ImageView thumbnail;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    protected void bindContentView() {
        // The factory chooses this holder for image messages, and this cast expects their
        // ImageAttachment.
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        // The sender's own file while it is there, else the picture's url.
        String source = !TextUtils.isEmpty(attachment.getPath()) && new File(attachment.getPath()).exists()
                ? attachment.getPath() : attachment.getUrl();
        GlideApp.with(context).load(source).placeholder(R.drawable.nim_image_default).into(thumbnail);
        // Reads the message field when tapped, so the message bound last to this row opens.
        thumbnail.setOnClickListener(v -> WatchMessagePictureActivity.start(context, message));
    }
}
