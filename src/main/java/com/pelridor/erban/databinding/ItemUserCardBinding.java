/*
 * Binds a UserInfo to a user card: a gender image, an avatar, the nick, a hint line, and an action
 * button whose text, icon and background depend on whether the user is a friend. setUserInfo
 * stores the user in the inherited userInfo field, sets bit 0 and requests a rebind; invalidateAll
 * sets bit 1. executeBindings snapshots and clears the flags, derives every value from isFriends
 * and gender, and writes seven view properties when bit 0 or 1 is set. The two SVGAImageView
 * slots, 6 and 7, are only resolved by id and never written here.
 */
package com.pelridor.erban.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.user.bean.UserInfo;

public class ItemUserCardBinding extends UserCardBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slots 6 and 7 are the two SVGA views, matching the casts in the private constructor.
        sparseIntArray.put(com.pelridor.erban.R.id.siv_vip, 6);
        sViewsWithIds.put(com.pelridor.erban.R.id.siv_vip_title, 7);
    }

    public ItemUserCardBinding(DataBindingComponent bindingComponent, View view) {
        // 8 slots: the root at 0, the bound views at 1 to 5, and the two id-mapped SVGA views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // 28 is this binding's id for userInfo and is also passed to notifyPropertyChanged; other
        // ids return false.
        if (28 != variableId) {
            return false;
        }
        setUserInfo((UserInfo) variable);
        return true;
    }

    @Override // com.pelridor.erban.databinding.UserCardBinding
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        UserInfo userInfo = this.userInfo;
        String nick = null;
        Drawable genderDrawable = null;
        // Bit 0: user info changed, bit 1: full rebind requested
        long changed = dirty & 3L;
        String avatar;
        String hintText;
        String actionText;
        Drawable actionIcon;
        Drawable actionBackground;
        if (changed != 0L) {
            boolean isMale = false;
            boolean friends;
            int gender;
            if (userInfo != null) {
                nick = userInfo.getNick();
                avatar = userInfo.getAvatar();
                friends = userInfo.isFriends();
                gender = userInfo.getGender();
            } else {
                avatar = null;
                gender = 0;
                // With no user, avatar and nick are null, gender is 0 and friends is false, so the
                // card shows the non-friend follow state with icon_women.
                friends = false;
            }
            // notFriends drives four choices below: the hint string, the action text, the action
            // icon and the action background.
            boolean notFriends = !friends;
            // Only gender 1 is male; 0, 2 or any other value picks icon_women.
            if (gender == 1) {
                isMale = true;
            }
            if (changed != 0L) {
                // Branch flags recorded per condition; not read afterwards
                long branchFlags;
                long extraFlag;
                if (notFriends) {
                    // These bits and the 512/256 gender bits below only record which branches ran;
                    // none is read again and none falls inside the mask of 3, so they never change
                    // which views are written.
                    branchFlags = dirty | 8L | 0x20L | 0x80L;
                    extraFlag = 2048L;
                } else {
                    branchFlags = dirty | 4L | 0x10L | 0x40L;
                    extraFlag = 1024L;
                }
                dirty = branchFlags | extraFlag;
            }
            if ((dirty & 3L) != 0L) {
                dirty |= isMale ? 512L : 256L;
            }
            // Example: a friend gets follow_you_be_friend, chat, ic_chat and shape_00bc96_13,
            // while a non-friend gets follow_you, follow, ic_follow and shape_8f3aff_10.
            hintText = this.subtitleView.getResources()
                    .getString(notFriends ? com.pelridor.erban.R.string.follow_you
                    : com.pelridor.erban.R.string.follow_you_be_friend);
            actionText = this.nameView.getResources()
                    .getString(notFriends ? com.pelridor.erban.R.string.follow : com.pelridor.erban.R.string.chat);
            actionIcon = AppCompatResources.getDrawable(this.nameView.getContext(),
                    notFriends ? com.pelridor.erban.R.drawable.ic_follow : com.pelridor.erban.R.drawable.ic_chat);
            Context backgroundContext;
            int backgroundRes;
            if (notFriends) {
                backgroundContext = this.nameView.getContext();
                backgroundRes = com.pelridor.erban.R.drawable.shape_8f3aff_10;
            } else {
                backgroundContext = this.nameView.getContext();
                backgroundRes = com.pelridor.erban.R.drawable.shape_00bc96_13;
            }
            actionBackground = AppCompatResources.getDrawable(backgroundContext, backgroundRes);
            Context genderContext;
            int genderRes;
            if (isMale) {
                genderContext = this.bgImage.getContext();
                genderRes = com.pelridor.erban.R.drawable.icon_man;
            } else {
                genderContext = this.bgImage.getContext();
                genderRes = com.pelridor.erban.R.drawable.icon_women;
            }
            // Like the action drawables, this is reloaded on every pass with bit 0 or 1 set, even
            // if the gender has not changed.
            genderDrawable = AppCompatResources.getDrawable(genderContext, genderRes);
        } else {
            // These nulls only satisfy definite assignment; the write block is skipped in this
            // case, so the views keep their values.
            hintText = null;
            nick = null;
            avatar = null;
            actionText = null;
            actionBackground = null;
            actionIcon = null;
        }
        // Same test as changed, so views are written only after setUserInfo or invalidateAll.
        if ((dirty & 3L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.bgImage, genderDrawable);
            ViewAdapter.setAvatarUrl(this.avatarView, avatar, 2);
            // nameView is the action button: its background, start icon and text are set together,
            // and numberView receives the nick.
            ViewBindingAdapter.setBackground(this.nameView, actionBackground);
            // setDrawableStart belongs to DrawableTextView, which the slot-5 cast in the
            // constructor guarantees for this view.
            this.nameView.setDrawableStart(actionIcon);
            TextViewBindingAdapter.setText(this.nameView, actionText);
            TextViewBindingAdapter.setText(this.subtitleView, hintText);
            TextViewBindingAdapter.setText(this.numberView, nick);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    private ItemUserCardBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Casts follow UserCardBinding's parameter order, not slot order (0, 3, 1, 6, 7, 5, 4, 2);
        // a layout whose views have other types fails here with ClassCastException.
        super(bindingComponent, view, 0, (ConstraintLayout) bindings[0], (ImageView) bindings[3], (CircleImageView) bindings[1], (SVGAImageView) bindings[6], (SVGAImageView) bindings[7], (DrawableTextView) bindings[5], (TextView) bindings[4], (TextView) bindings[2]);
        this.dirtyFlags = -1L;
        // Tags are cleared only on the root and the five bound views; the SVGA views in slots 6
        // and 7 are left untouched.
        this.rootLayout.setTag(null);
        this.bgImage.setTag(null);
        this.avatarView.setTag(null);
        this.nameView.setTag(null);
        this.subtitleView.setTag(null);
        this.numberView.setTag(null);
        setRootTag(view);
        // Replaces the all-ones flags with bit 1 and schedules the first full bind, which with no
        // user yet shows the non-friend state.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
