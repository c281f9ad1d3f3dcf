/*
 * Binds a chat room member's avatar and nickname to a swipeable member row. setChatRoomMember,
 * reached directly or through setVariable, sets dirty bit 1 and requests a rebind; invalidateAll
 * sets bit 2. executeBindings later takes and clears the flags under the lock and, when either bit
 * falls in mask 3, writes the avatar URL and nick into the views. Every access to the shared flags
 * is synchronized because setters and the binding pass can run at different times.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.widget.SliddingView;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.ui.widget.SquareImageView;

public class ChatRoomMemberBinding extends MemberItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The two views found by id go to slots 3 and 4 of the array mapBindings builds; slots 0 to 2
     * hold the tagged views cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final SliddingView slidingView;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.tv_delete, 4);
    }

    public ChatRoomMemberBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ChatRoomMemberBinding(DataBindingComponent bindingComponent, View root, Object[] isc) {
        super(bindingComponent, root, 0, (LinearLayout) isc[3], (SquareImageView) isc[1], (TextView) isc[4], (TextView) isc[2]);

        // Clears the binding tags mapBindings used to locate these views.
        this.avatarView.setTag(null);
        this.slidingView = (SliddingView) isc[0];
        this.slidingView.setTag(null);
        this.infoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        // Only variable id 29 is handled; any other id returns false so the caller knows the value
        // was not applied.
        if (29 != variableId) {
            z = false;
        } else {
            setChatRoomMember((ChatRoomMember) variable);
        }
        return z;
    }

    public void setChatRoomMember(ChatRoomMember chatRoomMember) {
        this.mMember = chatRoomMember;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        String nick;
        ChatRoomMember member;
        String head;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        member = this.mMember;
        // Mask 3 covers both the member bit and the invalidateAll bit, so either one refreshes the
        // views.
        long j2 = j & 3;
        // With no member, null avatar and nick are still passed to the views instead of skipping
        // the update.
        if (j2 == 0 || member == null) {
            head = null;
            nick = null;
        } else {
            head = member.getAvatar();
            nick = member.getNick();
        }
        if (j2 != 0) {
            ViewAdapter.setImgUrl(this.avatarView, head, null, true, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoView, nick);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so field changes never
        // trigger a rebind.
        return false;
    }
}
