/*
 * Lists microphone members as avatar-and-name cells and reports a tap as an adapter position. In
 * multi mode the list gets an extra leading "all" entry at position 0, so adapter position p shows
 * member p - 1. In single mode positions map directly to members. selectCount holds the selected
 * adapter position, and 0 means every name is shown as selected. A tap stores the tapped position,
 * rebinds all cells and then calls the OnItemSelectedListener.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;

import java.util.List;

public class GiftAvatarAdapter extends RecyclerView.Adapter<GiftAvatarAdapter.ViewHolder> implements View.OnClickListener {

    private List<MicMemberInfo> micMemberInfos;

    /**
     * Holds the selected adapter position, not a member index. The default of 1 selects the first
     * member in multi mode and the second member in single mode.
     */
    private int selectCount = 1;

    /**
     * When true, the "all" entry at position 0 is hidden, though it still counts as an item.
     */
    public boolean justRoomOwner = false;

    private boolean isSingle;

    private Context context;

    public GiftAvatarAdapter(Context context) {
        this.context = context;
        isSingle = false;
    }

    public boolean isSingle() {
        return isSingle;
    }

    /**
     * Changing the mode shifts the item count and the position-to-member mapping. Nothing here
     * rebinds, so the caller must refresh.
     */
    public void setSingle(boolean single) {
        isSingle = single;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public List<MicMemberInfo> getMicMemberInfos() {
        return micMemberInfos;
    }

    /**
     * Replaces the members without notifying; a null list makes the adapter empty.
     */
    public void setMicMemberInfos(List<MicMemberInfo> micMemberInfos) {
        this.micMemberInfos = micMemberInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gift_avatar, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Stores the position as the container's tag because onClick reads it back to learn which
        // cell was tapped.
        holder.avatarContainer.setTag(position);
        if (isSingle) {
            setupItem(holder, position);
        } else {
            // In multi mode the first item is the "all" entry
            if (position == 0) {
                holder.itemView.setVisibility(justRoomOwner ? View.GONE : View.VISIBLE);
                holder.nickName.setText(R.string.dialog_gift_avatar_list_default_value);
                // The "all" entry turns red only while selectCount is 0.
                if (selectCount == 0) {
                    holder.nickName.setTextColor(ContextCompat.getColor(context, R.color.red_fd2772));
                } else {
                    holder.nickName.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            } else {
                setupItem(holder, position);
            }
        }

    }

    private void setupItem(ViewHolder holder, int position) {
        // For example, in multi mode position 3 shows micMemberInfos[2], while in single mode
        // position 3 shows micMemberInfos[3].
        int index = !isSingle ? position - 1 : position;
        holder.itemView.setVisibility(View.VISIBLE);
        MicMemberInfo micMemberInfo = micMemberInfos.get(index);
        ImageLoadUtils.loadImage(holder.avatar.getContext(), micMemberInfo.getAvatar(), holder.avatar);
        holder.nickName.setText(micMemberInfo.getNick());
        // In either mode, selectCount 0 marks every name as selected. Otherwise only the cell
        // whose adapter position equals selectCount is selected.
        if (selectCount == 0) {
            holder.nickName.setSelected(true);
        } else {
            holder.nickName.setSelected(selectCount == position);
        }
    }

    @Override
    public int getItemCount() {
        // With 4 members, the count is 5 in multi mode and 4 in single mode.
        return micMemberInfos == null ? 0 : (!isSingle ? micMemberInfos.size() + 1 : micMemberInfos.size());
    }

    @Override
    public void onClick(View v) {
        // The tag is an adapter position. In multi mode, listeners receive 0 for "all" and the
        // member index plus 1 for a member.
        int targetIndex = (int) v.getTag();
        selectCount = targetIndex;
        notifyDataSetChanged();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(targetIndex);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private View itemView;
        private TextView nickName;
        private RelativeLayout avatarContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.avatar);
            this.nickName = itemView.findViewById(R.id.user_name);
            this.avatarContainer = itemView.findViewById(R.id.avatar_container);
            // The adapter itself handles every avatar click, and the tag refreshed at each bind
            // tells it which position was tapped.
            this.avatarContainer.setOnClickListener(GiftAvatarAdapter.this);
            this.itemView = itemView;
        }
    }

    private OnItemSelectedListener onItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        onItemSelectedListener = itemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int targetIndex);
    }

}
