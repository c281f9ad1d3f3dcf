/*
 * Lists room members with avatar, nick, gender icon and level badges. Gender and vip grade are
 * read from the member's extension map. Each row's remove icon carries its ChatRoomMember as a
 * tag. The adapter itself handles the click and turns a tap into
 * OnVipItemClickListener.onVipClick.
 */
package com.pelridor.erban.avroom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.LevelView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.SquareImageView;

import java.util.List;
import java.util.Map;

public class RoomVipListAdapter extends BaseQuickAdapter<ChatRoomMember, RoomVipListAdapter.RoomVipListHolder> implements View.OnClickListener {

    private Context context;
    private OnVipItemClickListener listener;

    /**
     * The given context is kept for colour lookups and avatar loading.
     */
    public RoomVipListAdapter(List<ChatRoomMember> data, Context context) {
        super(R.layout.list_item_room_normal, data);
        this.context = context;
    }

    @Override
    protected void convert(RoomVipListHolder helper, ChatRoomMember item) {
        helper.nickText.setText(item.getNick());
        Map<String, Object> map = item.getExtension();
        if (map != null) {
            // When an extension map exists, both "gender" and "vipGrade" must be present as
            // Integers, since each value is cast and unboxed. Gender 1 shows the man icon, and any
            // other value shows the women icon.
            if ((Integer) map.get("gender") == 1) {
                helper.genderIcon.setImageResource(R.drawable.icon_man);
            } else {
                helper.genderIcon.setImageResource(R.drawable.icon_women);
            }
            // A vipGrade above 0 gives a gold nick and sets the vip level. Otherwise the nick
            // colour and the vip level are reset.
            if (((Integer) map.get("vipGrade")) > 0) {
                helper.nickText.setTextColor(context.getResources().getColor(R.color.color_F4B146));
                helper.levelView.setVipLevel((Integer) map.get("vipGrade"));
            } else {
                helper.nickText.setTextColor(context.getResources().getColor(R.color.color_1A1A1A));
                helper.levelView.setVipLevel(0);
            }
        } else {
            // A member with no extension map gets the women icon and the dark nick colour.
            helper.genderIcon.setImageResource(R.drawable.icon_women);
            helper.nickText.setTextColor(context.getResources().getColor(R.color.color_1A1A1A));
        }
        // The member level is shown as the experience level on every bind.
        helper.levelView.setExperLevel(item.getMemberLevel());
        // The tag lets one shared click handler, this adapter, recover which member was tapped.
        helper.removeIcon.setTag(item);
        helper.removeIcon.setOnClickListener(this);

        ImageLoadUtils.loadSquareCover(context, item.getAvatar(), helper.avatar);
    }

    public void setListener(OnVipItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks on views without a ChatRoomMember tag are ignored.
        if (v.getTag() == null || !(v.getTag() instanceof ChatRoomMember)) {
            return;
        }
        ChatRoomMember member = (ChatRoomMember) v.getTag();
        if (listener != null) {
            listener.onVipClick(member);
        }
    }

    public class RoomVipListHolder extends BaseViewHolder {

        private RelativeLayout itemLayout;
        private SquareImageView avatar;
        private TextView nickText;
        private LevelView levelView;
        private TextView erbanNoText;
        private ImageView removeIcon;
        private ImageView genderIcon;

        /**
         * Views are looked up once per holder. The gender icon id comes from the com.lions.mobile
         * R class rather than this app's R.
         */
        public RoomVipListHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            avatar = (SquareImageView) itemView.findViewById(R.id.avatar);
            genderIcon = (ImageView) itemView.findViewById(com.lions.mobile.R.id.iv_gender);
            nickText = (TextView) itemView.findViewById(R.id.nick);
            levelView = (LevelView) itemView.findViewById(R.id.lv);
            erbanNoText = (TextView) itemView.findViewById(R.id.erban_no);
            removeIcon = (ImageView) itemView.findViewById(R.id.remove_opration);
        }
    }

    public interface OnVipItemClickListener {
        void onVipClick(ChatRoomMember member);
    }
}
