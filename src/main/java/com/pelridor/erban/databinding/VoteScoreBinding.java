/*
 * Binds the over score of a VoteData to a single text view, extending BaseVoteBinding and storing
 * the vote in that base class's mVoteData field. The root LinearLayout and the score view in slot
 * 1 are private; the tv_nick view in slot 2 goes to the base class and is not written here. Dirty
 * bit 0x1 marks a new vote and 0x2 comes from invalidateAll, and either one makes executeBindings
 * rewrite the score text.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.im.custom.bean.VoteData;

public class VoteScoreBinding extends BaseVoteBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // tv_nick is the only id-mapped view; the score view in slot 1 is found by its binding
        // tag.
        sViewsWithIds.put(R.id.tv_nick, 2);
    }

    private final LinearLayout mRootLayout;

    private final TextView mScoreOverView;

    private long mDirtyFlags = -1L;

    public VoteScoreBinding(final DataBindingComponent bindingComponent,
                            final View root) {
        // Three slots: root, score view and tv_nick.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private VoteScoreBinding(final DataBindingComponent bindingComponent,
                             final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2]);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mScoreOverView = (TextView) bindings[1];
        this.mScoreOverView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Id 32 is the only accepted variable; the value is cast to VoteData and any other id
        // returns false.
        if (32 == variableId) {
            this.setVote((VoteData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVote(final VoteData vote) {
        this.mVoteData = vote;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking the flags and zeroing them in one locked step means a vote set during this
            // pass is picked up by the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String scoreOverViewTvNewScoreOver = null;
        VoteData vote = mVoteData;

        if ((dirtyFlags & 0x3L) != 0) {

            // Example: after construction the flags are 0x2, setVote makes them 0x3, and 0x3 & 0x3
            // is nonzero, so getNewScoreOver is read; a null vote leaves the text null and setText
            // receives null.
            if (vote != null) {
                scoreOverViewTvNewScoreOver = vote.getNewScoreOver();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mScoreOverView, scoreOverViewTvNewScoreOver);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
