/*
 * Binds a GiftUserInfo onto a gift ranking row of ten mapped views. setUserInfo stores the bean,
 * sets bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. executeBindings copies and
 * clears those bits and, when either is set, writes the gift count with the gift icon, the
 * nickname with a gender icon at its end, and the avatar image.
 */
package com.pelridor.erban.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.erban.ui.widget.UserIdView;
import com.pelridor.xchat_core.gift.GiftUserInfo;

public class GiftRankItemDataBinding extends GiftUserInfoBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 9 are views with an id but no binding expression; slots 0 to 3 hold the bound
     * views.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final CircleImageView ivAvatar;
    /**
     * Bit 0x1 marks a new user info and bit 0x2 marks invalidate-all; executeBindings tests both
     * together as 0x3.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_position, 4);
        sViewsWithIds.put(R.id.iv_avatar_bg, 5);
        sViewsWithIds.put(R.id.iv_vip_level, 6);
        sViewsWithIds.put(R.id.uiv_view, 7);
        sViewsWithIds.put(R.id.tv_gift_name, 8);
        sViewsWithIds.put(R.id.iv_arrow, 9);
    }

    public GiftRankItemDataBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings fills a ten-slot array from the tags and from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, GiftRankItemDataBinding.sIncludes, GiftRankItemDataBinding.sViewsWithIds));
    }

    private GiftRankItemDataBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        // The 0 tells the base class there are no observable local fields, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0, (DrawableTextView) bindings[3], (DrawableTextView) bindings[2], (ImageView) bindings[9], (ImageView) bindings[5],
                (SVGAImageView) bindings[6], (RelativeLayout) bindings[0], (DrawableTextView) bindings[8], (TextView) bindings[4],
                (UserIdView) bindings[7]);
        this.mDirtyFlags = -1L;
        // Clears the tags mapBindings used to find these views.
        this.nameText.setTag((Object) null);
        this.subText.setTag((Object) null);
        this.ivAvatar = (CircleImageView) bindings[1];
        this.ivAvatar.setTag((Object) null);
        this.layout.setTag((Object) null);
        this.setRootTag(root);
        // Sets bit 0x2 and requests the first pass, so the views are filled even if setUserInfo is
        // never called.
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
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
        // Notifies listeners registered on property id 28, then schedules executeBindings instead
        // of binding right away.
        this.notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the mask under the lock, so changes made during the pass set new bits
        // and cause another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final GiftUserInfo userInfo = this.mUserInfo;
        String nick = null;
        String giftUrl = null;
        String avatar = null;
        Drawable genderDrawable = null;
        String giftNewNum = null;
        if ((dirtyFlags & 0x3L) != 0x0L) {
            int gender = 0;
            // With a null userInfo, all texts and URLs stay null and gender stays 0, which selects
            // icon_women.
            if (userInfo != null) {
                nick = userInfo.getNick();
                giftNewNum = userInfo.getGiftNewNum();
                avatar = userInfo.getAvatar();
                gender = userInfo.getGender();
                giftUrl = userInfo.getGiftUrl();
            }
            final boolean isMale = (gender == 1);
            if ((dirtyFlags & 0x3L) != 0x0L) {
                // These bits exist only in the local copy and are not read again in this method.
                dirtyFlags |= (isMale ? 8L : 4L);
            }
            // Gender 1 selects icon_man and every other value selects icon_women, resolved with
            // subText's context.
            genderDrawable = (isMale ? AppCompatResources.getDrawable(this.subText.getContext(), R.drawable.icon_man) : AppCompatResources.getDrawable(this.subText.getContext(), R.drawable.icon_women));
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            TextViewBindingAdapter.setText(this.nameText, giftNewNum);
            // The gift icon from giftUrl is attached to the same text view that shows the gift
            // count.
            ViewAdapter.setDrawableIcon(this.nameText, giftUrl, 2);
            TextViewBindingAdapter.setText(this.subText, nick);
            // The gender icon goes at the end of the nickname text rather than into a separate
            // image view.
            this.subText.setDrawableEnd(genderDrawable);
            ViewAdapter.setImgUnifiedUrl(this.ivAvatar, avatar);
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
            // Overwrites the mask with the invalidate-all bit, and the pass that follows rereads
            // userInfo in full.
            this.mDirtyFlags = 0x2;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
