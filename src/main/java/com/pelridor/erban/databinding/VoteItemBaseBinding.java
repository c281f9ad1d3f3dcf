/*
 * Abstract base holding a VoteData variable field and one final TextView, numView, for a vote item
 * layout; the constructor forwards its first three arguments to ViewDataBinding.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelridor.xchat_core.im.custom.bean.VoteData;

public abstract class VoteItemBaseBinding extends ViewDataBinding {

    // variables
    protected VoteData mVote;

    // views
    public final TextView numView;

    protected VoteItemBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final TextView numView) {
        super(bindingComponent, root, localFieldCount);
        this.numView = numView;
    }

}
