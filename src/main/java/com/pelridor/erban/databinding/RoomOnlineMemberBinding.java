/*
 * Binds a RoomOnlineMember into an online member row. setMember stores the member, flags bit 0x1
 * and requests a rebind. executeBindings then sets the avatar, nickname, on-mic icon visibility
 * and a formatted user ID. setView only stores a View in mRootView. invalidateAll sets bit 0x4,
 * and the pass checks the mask 0x5, so either a new member or a full invalidation updates the
 * views.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;

public class RoomOnlineMemberBinding extends AbstractOnlineMemberBinding {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The choose button is the only view found by ID; it goes to slot 5.
        sViewsWithIds.put(R.id.stv_choose, 5);
    }

    // views
    @NonNull
    private final ImageView onMicIcon;
    /**
     * The user ID text is kept here rather than in the base class, and it is filled from the
     * member's erbanNo.
     */
    @NonNull
    private final TextView idText;
    /**
     * Every bit starts set, so the first pass passes the 0x5 mask check.
     */
    private long mDirtyFlags = -1L;

    public RoomOnlineMemberBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: root 0, avatar 1, on-mic icon 2, name 3 and ID text 4 by binding tag, and the
        // choose button 5 by ID.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RoomOnlineMemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class takes the avatar (1), the name (3), the root (0) and the choose button
        // (5) in this order.
        super(bindingComponent, root, 0
                , (com.pelridor.erban.common.widget.CircleImageView) bindings[1]
                , (com.pelridor.erban.ui.widget.DrawableTextView) bindings[3]
                , (android.widget.RelativeLayout) bindings[0]
                , (com.hjq.shape.view.ShapeTextView) bindings[5]
        );
        this.avatar.setTag(null);
        this.name.setTag(null);
        // The on-mic icon and ID text stay private because only this class writes them.
        this.onMicIcon = (ImageView) bindings[2];
        this.onMicIcon.setTag(null);
        this.idText = (TextView) bindings[4];
        this.idText.setTag(null);
        this.rlRoom.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 20 sets the member and id 31 sets the view; any other id returns false.
        if (20 == variableId) {
            setMember((com.pelridor.xchat_core.result.RoomOnlineMember) variable);
        } else if (31 == variableId) {
            setView((android.view.View) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Calls notifyPropertyChanged with the same id 20 that setVariable accepts, then schedules a
     * rebind.
     */
    public void setMember(@Nullable com.pelridor.xchat_core.result.RoomOnlineMember Member) {
        this.mMember = Member;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Only stores the view; the dirty flags and the rebind request are left untouched.
     */
    public void setView(@Nullable android.view.View View) {
        this.mRootView = View;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them atomically before reading mMember.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String memberIdString = null;
        java.lang.String memberNick = null;
        boolean memberIsOnMic = false;
        java.lang.String memberAvatar = null;
        java.lang.String memberIdJavaLangString = null;
        int memberIsOnMicViewVISIBLEViewGONE = 0;
        int memberErbanNo = 0;
        com.pelridor.xchat_core.result.RoomOnlineMember member = this.mMember;

        // Bit 0x1 comes from setMember and 0x4 from invalidateAll; either one refreshes all four
        // views.
        if ((dirtyFlags & 0x5L) != 0) {


            // A null member leaves the avatar and nick null, isOnMic false and erbanNo 0.
            if (member != null) {
                // read member.avatar
                memberAvatar = member.getAvatar();
                // read member.isOnMic
                memberIsOnMic = member.isOnMic();
                // read member.nick
                memberNick = member.getNick();
                // read member.erbanNo
                memberErbanNo = member.getErbanNo();
            }
            // The bits are ORed into the local copy only, after mDirtyFlags was reset, so they do
            // not cause another pass.
            if ((dirtyFlags & 0x5L) != 0) {
                if (memberIsOnMic) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // read member.isOnMic() ? View.VISIBLE : View.GONE
            memberIsOnMicViewVISIBLEViewGONE = ((memberIsOnMic) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


            // An erbanNo of 123 becomes "123"; a null member gives "0".
            memberIdString = java.lang.String.valueOf(memberErbanNo);
            // Formats the number through the me_user_id string resource, using the ID text's own
            // resources.
            memberIdJavaLangString = idText.getResources().getString(R.string.me_user_id, memberIdString);
        }
        // isOnMic true makes the icon VISIBLE, while false or a null member makes it GONE.
        if ((dirtyFlags & 0x5L) != 0) {

            // Loads the avatar URL, or null, through the project's avatar adapter with the extra
            // argument 2.
            com.pelridor.erban.bindadapter.ViewAdapter.setAvatarUrl(this.avatar, memberAvatar, 2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, memberNick);
            this.onMicIcon.setVisibility(memberIsOnMicViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idText, memberIdJavaLangString);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks only bit 0x4, which the 0x5 mask in executeBindings includes.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
