/*
 * Shows a room invitation card whose title, picture and owner uid come from the message content
 * parsed as JSON. A tap passes that uid to IShareFansCoreClient listeners through CoreManager as
 * onShareFansJoin.
 */
package com.netease.nim.uikit.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.session.module.IShareFansCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

/**
 * An invitation into a room: the room's title and picture as the message content carries them;
 * a tap asks the app to take the user into the room of the owner uid.
 */
public class MsgViewHolderInvitationFans extends MsgViewHolderBase {

    private ImageView ivAvatar;
    private TextView tvTitle;
    private View bg;

    public MsgViewHolderInvitationFans(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Both sides return 0, so the card shows with no bubble behind it.
     */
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
        // These ids belong to nim_message_item_share_fans, which the base class inflates into the
        // content container.
        ivAvatar = findViewById(R.id.iv_share_avatar);
        tvTitle = findViewById(R.id.tv_share_title);
        bg = findViewById(R.id.ll_bg);
    }

    @Override
    protected void bindContentView() {
        // The content is read as JSON with the keys title, avatar and uid.
        JsonWrapper jsonWrapper = JsonWrapper.parse(message.getContent());
        tvTitle.setText(jsonWrapper.getString("title"));
        GlideApp.with(context).load(jsonWrapper.getString("avatar")).placeholder(R.drawable.nim_image_default).into(ivAvatar);
        // The uid is copied into a local at bind time, so a tap joins the room of the message last
        // bound to this row.
        long uid = jsonWrapper.getLong("uid");
        bg.setOnClickListener(v -> CoreManager.notifyClients(IShareFansCoreClient.class, IShareFansCoreClient.onShareFansJoin, uid));
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_share_fans;
    }
}
