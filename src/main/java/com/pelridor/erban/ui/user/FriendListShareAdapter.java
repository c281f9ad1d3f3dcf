/*
 * Binds instant-messaging user profiles to rows with avatar, name and signature, and reports the
 * row's account id to an optional share listener when the subtitle view is tapped.
 */
package com.pelridor.erban.ui.user;

import android.view.View;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.bindadapter.BindingViewHolder;
import com.pelridor.erban.databinding.UserInfoBinding2;
import com.pelridor.erban.ui.utils.ImageLoadUtils;

public class FriendListShareAdapter extends BaseAdapter<NimUserInfo> {
    public OnShareListener listener;

    public interface OnShareListener {
        void onShare(String uid);
    }

    public FriendListShareAdapter(int resId, int variableId) {
        super(resId, variableId);
    }

    @Override
    protected void convert(BindingViewHolder helper, NimUserInfo item) {
        super.convert(helper, item);
        UserInfoBinding2 dataBinding = (UserInfoBinding2) helper.getBinding();
        ImageLoadUtils.loadImageFit(mContext, item.getAvatar(), dataBinding.civAvatar);

        String nick = item.getName();
        String uid = item.getAccount();
        dataBinding.tvNick.setText(nick);
        // The count view holds the user's signature text, not a number.
        dataBinding.tvCount.setText(item.getSignature());

        // Only taps on tvSubtitle trigger sharing, not taps on the whole row; each bind swaps in a
        // listener carrying this item's uid, so recycled rows report the right user.
        dataBinding.tvSubtitle.setOnClickListener(v -> notifyShare(uid, v));
    }

    private void notifyShare(String uid, View view) {
        // With no listener set, taps do nothing.
        if (listener != null) {
            listener.onShare(uid);
        }
    }
}
