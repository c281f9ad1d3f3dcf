/*
 * Binds a UserInfo to a user card row: avatar, online indicator, gender icon, nick, and a
 * signature that falls back to a default string when empty. setUserInfo sets dirty bit 1,
 * invalidateAll sets bit 2, and executeBindings reads and clears the flags under the lock, then
 * updates every view when mask 3 matches. Values are derived first and written in one block at the
 * end, so the views always change together.
 */
package com.pelridor.erban.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.xchat_core.user.bean.UserInfo;

public class UserInfoBinding3 extends UserCardBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id fill slots 6 to 11 of the twelve-slot array; slots 0 to 5 are the tagged
     * root and bound views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final ImageView onlineIcon;

    static {
        sViewsWithIds.put(R.id.avatar_container, 6);
        sViewsWithIds.put(R.id.ll_tv_userName, 7);
        sViewsWithIds.put(R.id.user_vip, 8);
        sViewsWithIds.put(R.id.iv_official, 9);
        sViewsWithIds.put(com.lions.mobile.R.id.ll_official, 10);
        sViewsWithIds.put(R.id.iv_user_online, 11);
    }

    public UserInfoBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private UserInfoBinding3(DataBindingComponent bindingComponent, View root, Object[] isc) {
        super(bindingComponent, root, 0, (RelativeLayout) isc[6], (RelativeLayout) isc[0], (CircleImageView) isc[1], (ImageView) isc[9], (ImageView) isc[11], (LinearLayout) isc[10], (LinearLayout) isc[5], (LinearLayout) isc[7], (TextView) isc[4], (HighlightTextView) isc[2], (ImageView) isc[3], (ImageView) isc[8]);
        // Slot 11 is passed to the base and also kept here as onlineIcon, so both references point
        // at the same ImageView.
        this.onlineIcon = (ImageView) isc[11];

        this.bottomLayout.setTag(null);
        this.avatarView.setTag(null);
        this.iconOne.setTag(null);
        this.nameView.setTag(null);
        this.tagView.setTag(null);
        this.iconOne.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        // Only id 29 is handled; the user goes through setUserInfo so its dirty bit is set.
        if (29 != variableId) {
            z = false;
        } else {
            setUserInfo((UserInfo) variable);
        }
        return z;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.mUser = userInfo;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        String tagStr;
        UserInfo userInfo;
        String head;
        boolean onLine;
        int gender;
        boolean descEmpty;
        String descStr;
        int descLength;
        Drawable iconOne2;
        int baseToHeadCount;
        String str;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        userInfo = this.mUser;
        // When neither bit of mask 3 is set, every value resets and no view is touched.
        long j2 = j & 3;
        if (j2 != 0) {
            // A null user reads as offline, gender 0 and no description, which leads to the hidden
            // online icon, the women icon and the default signature.
            if (userInfo != null) {
                onLine = userInfo.isOnLine();
                descStr = userInfo.getUserDesc();
                head = userInfo.getAvatar();
                gender = userInfo.getGender();
                tagStr = userInfo.getNick();
            } else {
                gender = 0;
                descStr = null;
                tagStr = null;
                head = null;
                onLine = false;
            }
            if (j2 != 0) {
                if (onLine) {
                    j |= 8;
                } else {
                    j |= 4;
                }
            }
            // 0 and 8 are View.VISIBLE and View.GONE, so the online icon shows only for users who
            // are online.
            if (onLine) {
                baseToHeadCount = 0;
            } else {
                baseToHeadCount = 8;
            }
            boolean isMan2 = gender == 1;
            if ((j & 3) != 0) {
                if (isMan2) {
                    j |= 128;
                } else {
                    j |= 64;
                }
            }
            // A null description gives length 0, so null and "" are both treated as empty.
            if (descStr != null) {
                descLength = descStr.length();
            } else {
                descLength = 0;
            }
            if (isMan2) {
                iconOne2 = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.iconOne.getContext(), R.drawable.icon_man);
            } else {
                iconOne2 = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.iconOne.getContext(), R.drawable.icon_women);
            }
            if (descLength == 0) {
                descEmpty = true;
            } else {
                descEmpty = false;
            }
            if ((j & 3) != 0) {
                if (descEmpty) {
                    j |= 32;
                } else {
                    j |= 16;
                }
            }
        } else {
            baseToHeadCount = 0;
            head = null;
            descStr = null;
            descEmpty = false;
            iconOne2 = null;
            tagStr = null;
        }
        if ((j & 3) != 0) {
            // Show the default signature when the user has none.
            if (descEmpty) {
                descStr = this.nameView.getResources().getString(R.string.other_signature_text);
            }
            // nameView receives this signature text, while the nick goes to tagView.
            str = descStr;
        } else {
            str = null;
        }
        if ((j & 3) != 0) {
            ViewAdapter.setImgUrl(this.avatarView, head, null, true, false);
            // The visibility value is passed straight through, e.g. an offline user yields 8 and
            // the icon is removed from layout.
            this.onlineIcon.setVisibility(baseToHeadCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, str);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagView, tagStr);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconOne, iconOne2);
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
        // No observable fields (count 0), so changes made inside a UserInfo are not tracked;
        // calling setUserInfo again is what refreshes the card.
        return false;
    }
}
