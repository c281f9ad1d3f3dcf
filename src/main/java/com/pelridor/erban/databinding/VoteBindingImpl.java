/*
 * Binds a single string to voteText. The constructor maps four slots: the root and voteText come
 * from binding tags, and the two shape views come from the id table. setText stores the string,
 * marks bit 0 dirty and schedules a rebind. executeBindings reads the field once into a local and
 * passes it, null included, to voteText. Flag handling matches the other bindings: invalidateAll
 * sets bit 1 and the pass reads and clears the mask under synchronized(this).
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;

public class VoteBindingImpl extends VoteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // sv_vote and stv_text are found by id and take slots 2 and 3, after the tagged slots 0
        // (root) and 1 (voteText).
        sViewsWithIds.put(R.id.sv_vote, 2);
        sViewsWithIds.put(R.id.stv_text, 3);
    }

    public VoteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots in all, two by tag and two by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private VoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.hjq.shape.layout.ShapeRelativeLayout) bindings[0]
                , (com.hjq.shape.view.ShapeTextView) bindings[3]
                , (com.hjq.shape.view.ShapeView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );

        // views
        this.rootLayout.setTag(null);
        // Only the two tag-mapped views are cleared; the id-mapped shape views are left as they
        // are.
        this.voteText.setTag(null);
        setRootTag(root);
        // Sets bit 1 so the first pass runs and writes a null text before setText is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 21 matches the id that setText passes to notifyPropertyChanged; other ids return false.
        if (21 == variableId) {
            setText((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setText(@Nullable java.lang.String text) {
        this.text = text;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setText call after this read re-marks bit 0 and
            // schedules another pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // text
        java.lang.String text = this.text;

        // Passes for a mask of 0x1 after setText or 0x2 after invalidateAll; a mask of 0 leaves
        // voteText unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.voteText, text);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): text
        flag 1 (0x2L): null
        flag mapping end*/
}
