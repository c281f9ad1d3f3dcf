/*
 * Abstract base that exposes one TextView and keeps a click-listener slot; FriendsCountBinding
 * passes the view in from its mapped bindings and fills the listener.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseFriendsCountBinding extends ViewDataBinding {
    public final TextView friendsCount;
    /**
     * Assigned by FriendsCountBinding.setClickListener; starts null.
     */
    protected View.OnClickListener clickListener;

    protected BaseFriendsCountBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView friendsCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.friendsCount = friendsCount;
    }
}
