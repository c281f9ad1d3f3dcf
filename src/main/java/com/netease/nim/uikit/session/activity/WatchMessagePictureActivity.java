/*
 * Shows an image message full screen. start puts the message into the intent; onCreate reads it
 * back, loads the picture with Glide into the single image view, and lets a tap on that view
 * finish the activity.
 */
package com.netease.nim.uikit.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * The picture of a picture message, on the whole screen; a tap closes it.
 */
public class WatchMessagePictureActivity extends UI {

    private static final String EXTRA_MESSAGE = "message";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        // The message travels as a Serializable extra, which onCreate casts back to IMMessage.
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_picture_activity);
        ImageView picture = findView(R.id.watch_image_view);
        // The tap listener is set before any check, so a missing or non-image message still leaves
        // a blank screen that a tap closes.
        picture.setOnClickListener(v -> finish());
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        if (message == null || !(message.getAttachment() instanceof ImageAttachment)) {
            return;
        }
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        // The local path is used only if it is non-empty and the file still exists; otherwise the
        // picture loads from the attachment's URL.
        String source = !TextUtils.isEmpty(attachment.getPath()) && new File(attachment.getPath()).exists()
                ? attachment.getPath() : attachment.getUrl();
        // The placeholder shows while the picture loads.
        GlideApp.with(this).load(source).placeholder(R.drawable.nim_image_default).into(picture);
    }
}
