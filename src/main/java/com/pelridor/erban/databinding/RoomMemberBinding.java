/*
 * Binds a RoomMemberBase into a room member item. setMember stores the member and flags bit 0x1.
 * executeBindings reads the member's URL and type, loads the avatar from the URL and shows the
 * wealth image only when the type equals 1. invalidateAll uses bit 0x2 to force the same update.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;

public class RoomMemberBinding extends AbstractRoomMemberItemBinding {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The avatar container is the only view found by ID; it occupies slot 3.
        sViewsWithIds.put(R.id.avatar_container, 3);
    }

    private long mDirtyFlags = -1L;

    public RoomMemberBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root at 0, avatar at 1 and wealth image at 2 by binding tag, and the
        // container at 3 by ID.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RoomMemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the container (slot 3), the root (slot 0), the avatar (slot 1) and the wealth
        // image (slot 2) to the base class in this order.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.RelativeLayout) bindings[0]
                , (com.pelridor.erban.common.widget.CircleImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
        );
        // Clears the binding tags of the three tag-located views once they are resolved.
        this.gvItem.setTag(null);
        this.mIvAvatar.setTag(null);
        this.wealthImg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 23 is accepted, and it is cast to RoomMemberBase; other ids return false.
        if (23 == variableId) {
            setMember((com.pelridor.xchat_core.room.bean.RoomMemberBase) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null member is allowed; the next pass then clears the avatar URL and hides the wealth
     * image.
     */
    public void setMember(@Nullable com.pelridor.xchat_core.room.bean.RoomMemberBase Member) {
        this.mMember = Member;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies the flags and zeroes them under the lock before reading mMember.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String memberUrl = null;
        java.lang.Integer memberType = null;
        int memberTypeViewGONEViewVISIBLE = 0;
        boolean memberTypeEquals1 = false;
        com.pelridor.xchat_core.room.bean.RoomMemberBase member = this.mMember;

        // Runs when setMember (0x1) or invalidateAll (0x2) has marked the binding.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null member, the URL and type stay null; safeUnbox then turns the null type
            // into 0, which is not 1.
            if (member != null) {
                // read member.url
                memberUrl = member.getUrl();
                // read member.type
                memberType = member.getType();
            }


            // read member.type == 1
            memberTypeEquals1 = (ViewDataBinding.safeUnbox(memberType)) == (1);
            // Only the local copy of the flags changes here; mDirtyFlags was already cleared
            // above, so these bits do not schedule another pass.
            if ((dirtyFlags & 0x3L) != 0) {
                if (memberTypeEquals1) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read member.type == 1 ? View.VISIBLE : View.GONE
            memberTypeViewGONEViewVISIBLE = ((memberTypeEquals1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // For example, a type of 1 makes the wealth image VISIBLE, while a type of 2 or null makes
        // it GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            // Loads the avatar URL, or null, through the project's image adapter with a null
            // fourth argument and the flags true, false.
            com.pelridor.erban.bindadapter.ViewAdapter.setImgUrl(this.mIvAvatar, memberUrl, null, true, false);
            this.wealthImg.setVisibility(memberTypeViewGONEViewVISIBLE);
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
            // Marks only the invalidate bit, which the mask 0x3 covers.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
