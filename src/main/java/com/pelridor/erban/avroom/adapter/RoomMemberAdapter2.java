/*
 * Shows room members with avatar, nick, gender icon, VIP level and experience level, reading
 * gender and vipGrade from each member's extension map. The adapter itself is the click listener
 * for each row's remove icon, which sends the member stored in the icon's tag to
 * OnMemberItemClickListener. A tap on the whole row layout goes through onRemoveClick to
 * OnMemberRemoveListener. setMembers only stores the list, so the caller must notify the adapter
 * afterwards.
 */
package com.pelridor.erban.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.LevelView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.SquareImageView;

import java.util.List;
import java.util.Map;

public class RoomMemberAdapter2 extends RecyclerView.Adapter<RoomMemberAdapter2.MemberViewHolder> implements View.OnClickListener {

    /**
     * Holds the caller's list directly, not a copy; getMembers returns that same list.
     */
    private List<ChatRoomMember> members;
    private OnMemberItemClickListener itemClickListener;
    private OnMemberRemoveListener removeListener;
    private Context context;

    public List<ChatRoomMember> getMembers() {
        return members;
    }


    /**
     * Does nothing when no remove listener is set.
     */
    private void onRemoveClick(ChatRoomMember member, View position) {
        if (removeListener != null) {
            removeListener.onRemove(member);
        }
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private SquareImageView avatarView;
        private TextView erbanNoView;
        private TextView nickView;
        private ImageView genderView;
        private LevelView levelView;
        private ImageView removeView;

        public MemberViewHolder(View itemView) {
            super(itemView);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            avatarView = (SquareImageView) itemView.findViewById(R.id.avatar);
            genderView = (ImageView) itemView.findViewById(com.lions.mobile.R.id.iv_gender);
            nickView = (TextView) itemView.findViewById(R.id.nick);
            levelView = (LevelView) itemView.findViewById(R.id.lv);
            erbanNoView = (TextView) itemView.findViewById(R.id.erban_no);
            removeView = (ImageView) itemView.findViewById(R.id.remove_opration);

        }
    }

    public RoomMemberAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_room_normal, parent, false);
        return new MemberViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        final ChatRoomMember member = members.get(position);
        // A tap on the whole row is routed to the remove listener with this row's member.
        holder.itemLayout.setOnClickListener(v -> onRemoveClick(member, v));
        holder.nickView.setText(member.getNick());
        Map<String, Object> extension = member.getExtension();
        // A gender value of 1 shows the male icon; any other value, or a missing extension, shows
        // the female icon.
        if (extension != null && (Integer) extension.get("gender") == 1) {
            holder.genderView.setImageResource(R.drawable.icon_man);
        } else {
            holder.genderView.setImageResource(R.drawable.icon_women);
        }
        //设置vip用户昵称文字颜色
        if (extension != null && (Integer) extension.get("vipGrade") > 0) {
            holder.nickView.setTextColor(context.getResources().getColor(R.color.color_F4B146));
            holder.levelView.setVipLevel((Integer) extension.get("vipGrade"));
        } else {
            holder.nickView.setTextColor(context.getResources().getColor(R.color.color_1A1A1A));
            holder.levelView.setVipLevel(0);
        }
        holder.levelView.setExperLevel(member.getMemberLevel());

        // The tag carries the member to onClick, because one listener is shared by every row and
        // receives only the view.
        holder.removeView.setTag(member);
        holder.removeView.setOnClickListener(this);
        ImageLoadUtils.loadSquareCover(context, member.getAvatar(), holder.avatarView);
    }

    @Override
    public int getItemCount() {
        if (members == null) {
            return 0;
        }
        return members.size();
    }

    public void setMembers(List<ChatRoomMember> members) {
        // Only stores the reference; the caller must call notifyDataSetChanged for the rows to
        // update.
        this.members = members;
    }

    public void setItemClickListener(OnMemberItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setRemoveListener(OnMemberRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public void onClick(View view) {
        // Views without a member tag are ignored; only the remove icons set one.
        if (view.getTag() == null) {
            return;
        }

        if (view.getTag() instanceof ChatRoomMember) {
            ChatRoomMember member = (ChatRoomMember) view.getTag();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(member);
            }
        }
    }

    public interface OnMemberItemClickListener {
        void onItemClick(ChatRoomMember member);
    }

    public interface OnMemberRemoveListener {
        void onRemove(ChatRoomMember member);
    }
}
