/*
 * Lists room games from RoomGameConfVO items. The game whose id matches the current room's game id
 * in AvRoomDataManager gets white text, and the others get dimmed text. Name and icon come from a
 * fixed switch on the id, and a lock icon can replace the game icon afterwards.
 */
package com.pelridor.erban.avroom.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.bean.RoomGameConfVO;
import com.pelridor.xchat_core.manager.AvRoomDataManager;

public class RoomGameAdapter extends BaseQuickAdapter<RoomGameConfVO, BaseViewHolder> {
    public RoomGameAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomGameConfVO item) {
        ImageView ivGameIcon = helper.getView(R.id.ivGameIcon);
        // Reads the shared room info on every bind, so mServiceRoominfo must be set whenever this
        // list is bound.
        if (AvRoomDataManager.get().mServiceRoominfo.getRoomGameId() == item.getId()) {
            helper.setTextColor(R.id.tvGameName, ContextCompat.getColor(helper.itemView.getContext(), R.color.white));
        } else {
            helper.setTextColor(R.id.tvGameName, ContextCompat.getColor(helper.itemView.getContext(), R.color.color_b3ffffff));
        }

        // Only ids 0 and 1 get a name and icon. Other ids get an empty name, and the icon is
        // cleared here.
        switch (item.getId()) {
            case 0:
                helper.setText(R.id.tvGameName, R.string.game_bottle);
                ivGameIcon.setImageResource(R.drawable.game_bottle_min);
                break;
            case 1:
                ivGameIcon.setImageResource(R.drawable.game_survivor_min);
                helper.setText(R.id.tvGameName, R.string.game_survivor);
                break;
            default:
                helper.setText(R.id.tvGameName, "");
                ivGameIcon.setImageDrawable(null);
                break;
        }

        // This runs after the switch, so the lock icon overrides the game icon. For example,
        // getLock() false with gold 100 shows the lock, while gold 0 keeps the game icon.
        if (!item.getLock() && item.getGold() > 0) {
            ivGameIcon.setImageResource(R.drawable.game_lock);
        }

    }
}
