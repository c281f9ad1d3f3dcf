/*
 * Binds a GiftUserInfo onto a user row of nine mapped views. setUserInfo sets bit 0x1 and
 * invalidateAll sets bit 0x2, both under the object lock. executeBindings copies and clears the
 * mask and, when either bit was pending, writes the avatar, the gift count with its icon, the
 * nickname, and a gender image into a separate ImageView.
 */
package com.pelridor.erban.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.erban.ui.widget.UserIdView;
import com.pelridor.xchat_core.gift.GiftUserInfo;

public class GiftUserIdItemBinding extends UserInfoBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 8 are id-only views; slots 0 to 4 hold the views that carry binding expressions.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * 0x1 marks a new user info and 0x2 marks invalidate-all; executeBindings acts when either is
     * set.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar_bg, 5);
        sViewsWithIds.put(R.id.siv_vip, 6);
        sViewsWithIds.put(R.id.ll_id, 7);
        sViewsWithIds.put(R.id.uiv_view, 8);
    }

    public GiftUserIdItemBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings fills a nine-slot array that the private constructor hands on to the base
        // class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, GiftUserIdItemBinding.sIncludes, GiftUserIdItemBinding.sViewsWithIds));
    }

    private GiftUserIdItemBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        // The 0 tells the base class there are no observable local fields, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0, (CircleImageView) bindings[1], (ConstraintLayout) bindings[0], (DrawableTextView) bindings[4],
                (HighlightTextView) bindings[2], (ImageView) bindings[5], (ImageView) bindings[3], (LinearLayout) bindings[7],
                (SVGAImageView) bindings[6], (UserIdView) bindings[8]);
        this.mDirtyFlags = -1L;
        // Clears the tags mapBindings used to locate each bound view.
        this.avatar.setTag((Object) null);
        this.cardLayout.setTag((Object) null);
        this.nameText.setTag((Object) null);
        this.highlightText.setTag((Object) null);
        this.imageTwo.setTag((Object) null);
        this.setRootTag(root);
        // Requests the first pass so the views get their default values even before any user info
        // is set.
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Only id 28 is handled; any other id returns false so the caller can try elsewhere.
        if (28 == variableId) {
            this.setUserInfo((GiftUserInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserInfo(@Nullable final GiftUserInfo userInfo) {
        this.mUserInfo = userInfo;
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        // Notifies listeners registered on property id 28, then schedules executeBindings.
        this.notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the pending bits atomically with respect to setUserInfo and
        // invalidateAll.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final GiftUserInfo userInfo = this.mUserInfo;
        String nick = null;
        String giftUrl = null;
        String avatarUrl = null;
        Drawable genderDrawable = null;
        String giftNewNum = null;
        if ((dirtyFlags & 0x3L) != 0x0L) {
            int gender = 0;
            // A null userInfo leaves every value null and gender 0, so the row shows empty texts
            // and the women icon.
            if (userInfo != null) {
                nick = userInfo.getNick();
                giftNewNum = userInfo.getGiftNewNum();
                avatarUrl = userInfo.getAvatar();
                gender = userInfo.getGender();
                giftUrl = userInfo.getGiftUrl();
            }
            final boolean isMale = (gender == 1);
            if ((dirtyFlags & 0x3L) != 0x0L) {
                // Added only to the local copy and not read again afterwards.
                dirtyFlags |= (isMale ? 8L : 4L);
            }
            // Only gender 1 gives icon_man. The drawable is resolved through imageTwo's context,
            // because imageTwo is the view that shows it.
            genderDrawable = (isMale ? AppCompatResources.getDrawable(this.imageTwo.getContext(), R.drawable.icon_man) : AppCompatResources.getDrawable(this.imageTwo.getContext(), R.drawable.icon_women));
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            // Loads the avatar through the app's own adapter and passes the value 2 through
            // unchanged.
            ViewAdapter.setAvatarUrl(this.avatar, avatarUrl, 2);
            TextViewBindingAdapter.setText(this.nameText, giftNewNum);
            // The gift icon sits beside the gift count text; this call passes 1 where the ranking
            // row passes 2.
            ViewAdapter.setDrawableIcon(this.nameText, giftUrl, 1);
            TextViewBindingAdapter.setText(this.highlightText, nick);
            // Unlike the ranking row, the gender icon here is set as the image of its own
            // ImageView.
            ImageViewBindingAdapter.setImageDrawable(this.imageTwo, genderDrawable);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the mask with the invalidate-all bit before requesting a rebind.
            this.mDirtyFlags = 0x2;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
