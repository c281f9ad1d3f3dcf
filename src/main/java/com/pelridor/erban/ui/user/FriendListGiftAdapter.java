/*
 * Binds instant-messaging user profiles to rows showing avatar, name and a send-gift button, and
 * passes a button press to an optional listener with that row's account id and name.
 */
package com.pelridor.erban.ui.user;

import android.view.View;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.bindadapter.BindingViewHolder;
import com.pelridor.erban.databinding.LevelBinding;
import com.pelridor.erban.ui.utils.ImageLoadUtils;

public class FriendListGiftAdapter extends BaseAdapter<NimUserInfo> {
    /**
     * Optional callback assigned from outside; while it is null, presses on the send button are
     * ignored.
     */
    public OnGiftSendListener listener;

    public interface OnGiftSendListener {
        void onGiftSend(String uid, String nick);
    }

    public FriendListGiftAdapter(int resId, int variableId) {
        super(resId, variableId);
    }

    @Override
    protected void convert(BindingViewHolder helper, NimUserInfo item) {
        super.convert(helper, item);
        LevelBinding dataBinding = (LevelBinding) helper.getBinding();
        ImageLoadUtils.loadImageFit(mContext, item.getAvatar(), dataBinding.imageOne);
        String nick = item.getName();
        // The account id is the uid reported to the listener.
        String uid = item.getAccount();
        dataBinding.textOne.setText(nick);
        dataBinding.actionButton.setText(mContext.getResources().getString(R.string.gift_send_text));

        // The lambda captures uid and nick for this item, and setting the listener on every bind
        // replaces the one left by the item that previously used a recycled row.
        dataBinding.actionButton.setOnClickListener(v -> notifyGiftSend(uid, nick, v));
    }

    private void notifyGiftSend(String uid, String nick, View view) {
        if (listener != null) {
            listener.onGiftSend(uid, nick);
        }
    }
}
