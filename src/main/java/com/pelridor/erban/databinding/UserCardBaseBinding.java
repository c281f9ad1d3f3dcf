/*
 * Abstract base holding a UserInfo variable field and final references to the views of a user card
 * layout: top and bottom RelativeLayouts, a circular avatar, gender and level icons, three
 * LinearLayout rows, a name text, a HighlightTextView tag and two further icons. The constructor
 * forwards the binding component, root and local field count to ViewDataBinding and then stores
 * the twelve views in parameter order, so a subclass must pass its slots in exactly that order.
 * mUser is protected and has no setter here, so setting and binding it is left to subclasses.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.xchat_core.user.bean.UserInfo;

public abstract class UserCardBaseBinding extends ViewDataBinding {

    // variables
    protected UserInfo mUser;

    // views
    public final RelativeLayout topLayout;
    public final RelativeLayout bottomLayout;
    public final CircleImageView avatarView;
    public final ImageView genderIcon;
    public final ImageView levelIcon;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final LinearLayout thirdRow;
    public final TextView nameView;
    public final HighlightTextView tagView;
    public final ImageView iconOne;
    public final ImageView iconTwo;

    protected UserCardBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final RelativeLayout topLayout, final RelativeLayout bottomLayout, final CircleImageView avatarView, final ImageView genderIcon, final ImageView levelIcon, final LinearLayout firstRow, final LinearLayout secondRow, final LinearLayout thirdRow, final TextView nameView, final HighlightTextView tagView, final ImageView iconOne, final ImageView iconTwo) {
        super(bindingComponent, root, localFieldCount);
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.avatarView = avatarView;
        this.genderIcon = genderIcon;
        this.levelIcon = levelIcon;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.nameView = nameView;
        this.tagView = tagView;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
    }

}
