/*
 * Binds one chat row. On its first call, convert caches the row's views and inflates the
 * subclass's content layout once. On every call it sets the message, lets the subclass find its
 * views, places side, avatars and bubble, then lets the subclass fill the content. One instance
 * lives in each row view's tag, so its fields carry over between binds of a recycled row.
 */
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

/**
 * Shows one message of a chat: the sender's avatar on its side (left for a received message,
 * right for a sent one, none for a middle item) and the content, which a subclass inflates from
 * getContentResId() and binds.
 */
public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;

    protected Context context;

    protected View view;

    protected IMMessage message;

    private ImageView avatarLeft;
    private ImageView avatarRight;
    private LinearLayout bodyLayout;
    private FrameLayout contentContainer;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * This layout is inflated into the content container once, on the first bind of the row.
     */
    protected abstract int getContentResId();

    /**
     * Finds the content's views; runs before every bind, with the message already set.
     */
    protected abstract void inflateContentView();

    /**
     * Runs last in convert, after side, avatars and background are set.
     */
    protected abstract void bindContentView();

    /**
     * A middle item is centred, with no avatar.
     */
    protected boolean isMiddleItem() {
        return false;
    }

    /**
     * Drawable for a received message's content. Returning 0 drops the background.
     */
    protected int leftBackground() {
        return R.drawable.nim_message_item_left_selector;
    }

    protected int rightBackground() {
        return R.drawable.nim_message_item_right_selector;
    }

    /**
     * A message is received when the signed-in user did not send it.
     */
    protected boolean isReceivedMessage() {
        // The uid is compared as its decimal string, so uid 12345 matches a sender account of
        // exactly 12345.
        return !String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()).equals(message.getFromAccount());
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    public void convert(BaseViewHolder holder, IMMessage message) {
        // Set before inflateContentView, so every hook sees the message being bound.
        this.message = message;
        if (view == null) {
            view = holder.itemView;
            context = view.getContext();
            avatarLeft = view.findViewById(R.id.message_item_portrait_left);
            avatarRight = view.findViewById(R.id.message_item_portrait_right);
            bodyLayout = view.findViewById(R.id.message_item_body);
            contentContainer = view.findViewById(R.id.message_item_content);
            LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        }
        inflateContentView();
        boolean received = isReceivedMessage();
        boolean middle = isMiddleItem();
        // Middle items are centred. Otherwise received rows align to the start and sent rows to
        // the end.
        bodyLayout.setGravity(middle ? Gravity.CENTER_HORIZONTAL : received ? Gravity.START : Gravity.END);
        setAvatar(avatarLeft, !middle && received);
        setAvatar(avatarRight, !middle && !received);
        // Resource 0 removes the background, as for middle items.
        contentContainer.setBackgroundResource(middle ? 0 : received ? leftBackground() : rightBackground());
        bindContentView();
    }

    private void setAvatar(ImageView avatar, boolean show) {
        avatar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            return;
        }
        // With no cached info the model is null, and the default avatar stands in.
        NimUserInfo info = NimUserInfoCache.getInstance().getUserInfo(message.getFromAccount());
        GlideApp.with(context).load(info == null ? null : info.getAvatar())
                .placeholder(R.drawable.nim_avatar_default).error(R.drawable.nim_avatar_default).into(avatar);
        // The listener reads the message field at click time, so a recycled row reports its latest
        // message.
        avatar.setOnClickListener(v -> {
            if (NimUIKit.getSessionListener() != null) {
                NimUIKit.getSessionListener().onAvatarClicked(context, message);
            }
        });
    }
}
