/*
 * Binds a UserInfo to a user row: avatar, nick, a gender badge, and a country text and icon. The
 * class extends UserHeadBinding and writes its inherited nickView, avatarView, levelIcon and
 * badgeIcon fields, plus a private tvNick held at slot 5. setUserInfo sets bit 0 and requests a
 * rebind, and invalidateAll sets bit 1. executeBindings reads the user's fields once and writes
 * all five views whenever either bit is set.
 */
package com.pelridor.erban.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.user.bean.UserInfo;

public class ItemHomeUserBinding extends UserHeadBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Both tables are null, so mapBindings gets no included layouts and no id-to-slot table.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    private final TextView tvNick;

    public ItemHomeUserBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // 29 is this binding's id for the userInfo variable, the same id it sends to
        // notifyPropertyChanged; other ids return false.
        if (29 != variableId) {
            return false;
        }
        setUserInfo((UserInfo) variable);
        return true;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        synchronized (this) {
            // Set under the lock, so a concurrent executeBindings either consumes the bit or
            // leaves it for the next pass.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirty;
        int gender;
        String avatar;
        long uid;
        String country;
        String nick;
        Drawable drawable;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        UserInfo userInfo = this.userInfo;
        // Bit 0: user info changed, bit 1: full rebind requested
        long changed = 3 & dirty;
        if (changed != 0) {
            if (userInfo != null) {
                avatar = userInfo.getAvatar();
                uid = userInfo.getUid();
                gender = userInfo.getGender();
                country = userInfo.getCountry();
                nick = userInfo.getNick();
            } else {
                gender = 0;
                avatar = null;
                uid = 0;
                country = null;
                nick = null;
            }
            // Only gender 1 counts as male; every other value, including 0 from a null user,
            // selects woman_home.
            boolean isMale = gender == 1;
            if (changed != 0) {
                // Bits 2 and 3 record the gender branch and are never read again; they lie outside
                // the mask of 3 below.
                dirty = isMale ? dirty | 8 : dirty | 4;
            }
            if (isMale) {
                drawable = AppCompatResources.getDrawable(this.badgeIcon.getContext(), com.pelridor.erban.R.drawable.man_home);
            } else {
                drawable = AppCompatResources.getDrawable(this.badgeIcon.getContext(), com.pelridor.erban.R.drawable.woman_home);
            }
        } else {
            // These nulls only satisfy definite assignment, because the write block below is
            // skipped when neither bit is set.
            uid = 0;
            nick = null;
            avatar = null;
            drawable = null;
            country = null;
        }
        if ((dirty & 3) != 0) {
            // country and uid go to CountryUtils twice: once for nickView's text here and once for
            // levelIcon's image below, while the nick itself goes to tvNick.
            CountryUtils.setCountryText(this.nickView, country, uid);
            ViewAdapter.setImgUrl(this.avatarView, avatar, null, true, false);
            TextViewBindingAdapter.setText(this.tvNick, nick);
            CountryUtils.setCountryIcon(this.levelIcon, country, uid);
            ImageViewBindingAdapter.setImageDrawable(this.badgeIcon, drawable);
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

    private ItemHomeUserBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Casts follow UserHeadBinding's parameter order, not slot order: slot 4 as TextView, 1 as
        // RoundedImageView, 2 and 3 as ImageViews; a layout with other view types fails here with
        // ClassCastException.
        super(bindingComponent, view, 0, (TextView) bindings[4], (RoundedImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3]);
        this.dirtyFlags = -1L;
        this.nickView.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 5 is held only in this class, and executeBindings writes the nick to it.
        this.tvNick = (TextView) bindings[5];
        this.tvNick.setTag(null);
        this.levelIcon.setTag(null);
        this.badgeIcon.setTag(null);
        setRootTag(view);
        // Replaces the all-ones flags with bit 1 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
