/*
 * Lists chat-room members that can be invited and keeps the list in step with room events while
 * the adapter is attached to a RecyclerView. onAttachedToRecyclerView subscribes to
 * IMNetEaseManager's room event stream. Event codes 8, 6, 35 and 2 remove every member with the
 * event's account; code 34 looks the account up in AvRoomDataManager and appends it through
 * updateMembers unless it is already listed. Both paths report the new count to the
 * InviteCountListener. Nothing in this adapter disposes the subscription on detach, so the owner
 * must call disposeSubscription.
 */
package com.pelridor.erban.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.R;
import com.pelridor.erban.chatroom.ChatRoomMemberDiffCallback;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class RoomInviteAdapter extends RecyclerView.Adapter<RoomInviteAdapter.InviteViewHolder> {

    private OnMemberClickListener clickListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until the first updateMembers. When the list is empty, updateMembers adopts the
     * caller's list itself, so later removals and additions here also change that caller's list.
     */
    private List<ChatRoomMember> members;
    /**
     * Handle to the room-event subscription, set on each attach and cleared by
     * disposeSubscription.
     */
    private Disposable subscription;
    private InviteCountListener countListener;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        subscription = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(roomEvent -> {
            // Null events are ignored.
            if (roomEvent == null) {
                return;
            }

            int event = roomEvent.getEvent();
            if (roomEvent.getEvent() == 8
                    || roomEvent.getEvent() == 6
                    || event == 35
                    || roomEvent.getEvent() == 2
            ) {
                // 移除该事件对应的成员
                if (ListUtil.isEmpty(members)) {
                    return;
                }
                // A ListIterator allows removal during the loop without a
                // ConcurrentModificationException. Every entry with the matching account is
                // removed, not just the first one.
                ListIterator<ChatRoomMember> iterator = members.listIterator();
                while (iterator.hasNext()) {
                    ChatRoomMember member = iterator.next();
                    if (member == null) {
                        continue;
                    }
                    if (Objects.equals(member.getAccount(), roomEvent.getAccount())) {
                        iterator.remove();
                    }
                }
                // A full refresh is used because any number of rows may have gone, and the new
                // last row must hide its divider.
                notifyDataSetChanged();
                if (countListener != null) {
                    countListener.onInviteCountChanged(getItemCount());
                }
            } else if (event == 34) {
                onMemberEntered(roomEvent);
            }

        });
    }

    private void onMemberEntered(RoomEvent event) {
        // Member details come from AvRoomDataManager's cache; if that account is not there, the
        // event is ignored.
        ChatRoomMember member = AvRoomDataManager.get().getChatRoomMember(event.getAccount());
        if (member == null) {
            return;
        }

        // Checks for duplicates by account, so a repeated enter event for the same member adds
        // nothing.
        if (!ListUtil.isEmpty(members)) {
            for (ChatRoomMember m : members) {
                if (Objects.equals(m.getAccount(), member.getAccount())) {
                    return;
                }
            }
        }

        List<ChatRoomMember> roomMembers = new ArrayList<>(1);
        roomMembers.add(member);
        updateMembers(roomMembers);
        if (countListener != null) {
            countListener.onInviteCountChanged(getItemCount());
        }
    }

    public void updateMembers(List<ChatRoomMember> targets) {
        // With no current members, the targets list itself becomes the backing list without being
        // copied.
        if (ListUtil.isEmpty(members)) {
            members = targets;
            notifyItemRangeChanged(0, targets.size());
        } else {
            // DiffUtil needs a snapshot of the old contents because members is changed in place.
            // For example, 3 old members plus 1 new one gives a diff of 3 against 4, which
            // dispatches one insert at position 3.
            List<ChatRoomMember> oldMembers = new ArrayList<>(members);
            members.addAll(targets);

            DiffUtil.Callback callback = new ChatRoomMemberDiffCallback(oldMembers, this.members);
            // The second argument enables move detection.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback, true);
            result.dispatchUpdatesTo(this);
            // The row that was last is no longer last, so it shows its divider again.
            notifyItemChanged(oldMembers.size() - 1);
        }
    }

    public List<ChatRoomMember> getMembers() {
        return members;
    }

    public RoomInviteAdapter(Context context, OnMemberClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteViewHolder(inflater.inflate(R.layout.room_invite_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(InviteViewHolder holder, int position) {
        // A null entry is skipped without binding.
        ChatRoomMember member = members.get(position);
        if (member == null) {
            return;
        }
        // Gender comes from the NIM user cache when it is there; otherwise it is fetched remotely
        // and applied to this row's gender view in the callback.
        NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(member.getAccount());
        ImageView gender = holder.genderView;//性别
        if (userInfo == null) {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(member.getAccount(), new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int i, NimUserInfo nimUserInfo, Throwable throwable) {
                    if (nimUserInfo == null) {
                        return;
                    }
                    // A male or female gender shows the matching icon; any other value hides the
                    // icon.
                    if (nimUserInfo.getGenderEnum() == GenderEnum.MALE) {
                        gender.setVisibility(View.VISIBLE);
                        gender.setImageResource(R.drawable.icon_man);
                    } else if (nimUserInfo.getGenderEnum() == GenderEnum.FEMALE) {
                        gender.setVisibility(View.VISIBLE);
                        gender.setImageResource(R.drawable.icon_women);
                    } else {
                        gender.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                gender.setVisibility(View.VISIBLE);
                gender.setImageResource(R.drawable.icon_man);
            } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                gender.setVisibility(View.VISIBLE);
                gender.setImageResource(R.drawable.icon_women);
            } else {
                gender.setVisibility(View.GONE);
            }
        }
        // Only the last row hides its divider; with 4 members, rows 0 to 2 show it and row 3 hides
        // it.
        holder.dividerView.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);
        ImageLoadUtils.loadImage(context, member.getAvatar(), holder.avatarView);
        holder.nameView.setText(member.getNick());
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onMemberClick(member);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 while members is null.
        return members != null ? members.size() : 0;
    }

    static class InviteViewHolder extends RecyclerView.ViewHolder {

        private ImageView genderView;
        View dividerView;
        private ImageView avatarView;
        private TextView nameView;

        InviteViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            genderView = itemView.findViewById(R.id.sex);
            nameView = itemView.findViewById(R.id.tv_member_name);
            dividerView = itemView.findViewById(R.id.view_line);
        }
    }

    public interface OnMemberClickListener {
        void onMemberClick(ChatRoomMember member);
    }

    public void disposeSubscription() {
        // Clearing the field after disposing makes a second call do nothing.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    public void setInviteCountListener(InviteCountListener listener) {
        this.countListener = listener;
    }

    public interface InviteCountListener {
        void onInviteCountChanged(int inviteCount);
    }
}
