/*
 * Abstract base holding a ChatRoomMember variable field and final references to the views of a
 * member item layout: a LinearLayout root, a square avatar, a name text and an info text. Each
 * view field is set once in the constructor, which first forwards the binding component, root and
 * local field count to ViewDataBinding.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.ui.widget.SquareImageView;

public abstract class MemberItemBaseBinding extends ViewDataBinding {

    // variables
    protected ChatRoomMember mMember;

    // views
    public final LinearLayout rootLayout;
    public final SquareImageView avatarView;
    public final TextView nameView;
    public final TextView infoView;

    protected MemberItemBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final LinearLayout rootLayout, final SquareImageView avatarView, final TextView nameView, final TextView infoView) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.infoView = infoView;
    }

}
