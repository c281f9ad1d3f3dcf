/*
 * Tells RecyclerView's DiffUtil how two snapshots of a chat room member list differ. A member
 * counts as the same item when its account matches, and its row needs rebinding only when the nick
 * also changed. A null list counts as empty, so no positions are compared against it.
 */
package com.pelridor.erban.chatroom;

import androidx.recyclerview.widget.DiffUtil;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;
import java.util.Objects;

public class ChatRoomMemberDiffCallback extends DiffUtil.Callback {

   private List<ChatRoomMember> oldMembers;
   private List<ChatRoomMember> newMembers;

   public ChatRoomMemberDiffCallback(List<ChatRoomMember> oldMembers,
         List<ChatRoomMember> newMembers) {
      this.oldMembers = oldMembers;
      this.newMembers = newMembers;
   }

   @Override public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      ChatRoomMember oldMember = oldMembers.get(oldItemPosition);
      ChatRoomMember newMember = newMembers.get(newItemPosition);
      // areItemsTheSame has already matched the account, so in practice only a nick change marks
      // the row as changed; Objects.equals lets either value be null.
      return Objects.equals(oldMember.getAccount(), newMember.getAccount())
            && Objects.equals(oldMember.getNick(), newMember.getNick());
   }

   @Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      ChatRoomMember oldMember = oldMembers.get(oldItemPosition);
      ChatRoomMember newMember = newMembers.get(newItemPosition);
      return Objects.equals(oldMember.getAccount(), newMember.getAccount());
   }

   @Override public int getNewListSize() {
      return newMembers == null ? 0 : newMembers.size();
   }

   @Override public int getOldListSize() {
      return oldMembers == null ? 0 : oldMembers.size();
   }
}
