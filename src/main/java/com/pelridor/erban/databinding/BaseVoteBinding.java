/*
 * Abstract base that exposes one TextView and a VoteData variable for a subclass to store and
 * bind; the constructor only records the view.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelridor.xchat_core.im.custom.bean.VoteData;

public abstract class BaseVoteBinding extends ViewDataBinding {
    public final TextView contentText;
    /**
     * Protected and not assigned here, so it stays null until a subclass sets it.
     */
    protected VoteData mVoteData;

    protected BaseVoteBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView contentText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentText = contentText;
    }
}
