/*
 * Binds JSON user entries to rows of list_item_share_fans, each showing an avatar, a nickname,
 * three level values and a button labelled with the send-gift text. Pressing that button passes
 * the row's uid and nickname to an optional invite listener. The nested ViewHolder finds its views
 * by id once per row. convert then reads fields by key from each JsonWrapper.
 */
package com.pelridor.erban.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.util.List;

public class GiveGoodsAdapter extends BaseQuickAdapter<JsonWrapper, GiveGoodsAdapter.ViewHolder> {

    /**
     * While this is null, button presses do nothing.
     */
    public OnInviteListener listener;

    public interface OnInviteListener {
        void onInvite(String uid, String nick);
    }

    public GiveGoodsAdapter(List<JsonWrapper> data) {
        // Every row uses this layout, which must contain the ids looked up by ViewHolder, since
        // convert uses those views without null checks.
        super(R.layout.list_item_share_fans, data);
    }

    @Override
    protected void convert(ViewHolder helper, JsonWrapper item) {
        ImageLoadUtils.loadImageFit(mContext, item.getString("avatar"), helper.avatarView);
        String nick = item.getString("nick");
        helper.nameView.setText(nick);
        helper.inviteButton.setText(mContext.getResources().getString(R.string.gift_send_text));
        // The keys experLevel, charmLevel and newExpLevel each go to their own setter on the level
        // view.
        helper.levelView.setExperLevel(item.getInt("experLevel"));
        helper.levelView.setCharmLevel(item.getInt("charmLevel"));
        helper.levelView.setNewExperLevel(item.getInt("newExpLevel"));

        // The click lambda captures uid together with nick, so each bind replaces the listener a
        // recycled row had before.
        String uid = item.getString("uid");
        helper.inviteButton.setOnClickListener(v -> {
            notifyInvite(uid, nick, v);
        });
    }

    private void notifyInvite(String uid, String nick, View view) {
        if (listener != null) {
            listener.onInvite(uid, nick);
        }
    }

    public class ViewHolder extends BaseViewHolder {

        ImageView avatarView;
        TextView nameView;
        Button inviteButton;
        ImageView shareOptionView;
        LevelView levelView;

        /**
         * The lookups run once when the row is created, so convert only sets content.
         */
        public ViewHolder(View view) {
            super(view);
            this.avatarView = (ImageView) view.findViewById(R.id.imageView);
            this.nameView = (TextView) view.findViewById(R.id.tv_item_name);
            this.inviteButton = (Button) view.findViewById(R.id.bu_invite);
            this.shareOptionView = (ImageView) view.findViewById(R.id.iv_share_fans_option);
            this.levelView = (LevelView) view.findViewById(R.id.level_view_new_user_list);

        }
    }
}
