/*
 * Binds one string, the avatar URL, to a CircleImageView. setAvatarUrl stores the URL, sets bit
 * 0x1 and requests a rebind, while invalidateAll sets bit 0x2 and also requests one.
 * executeBindings then takes and clears the flags under the instance lock. If either bit was set,
 * it passes the URL to ViewAdapter.setAvatarUrl. The close and add icons are only exposed and are
 * never bound.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.AutoSquareLayout;

public class AvatarEditBindingImpl extends AvatarEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views found by id go into these slots of the bindings array. Slot 0 is the root, and
        // slot 1, the avatar view, has no entry here because it is placed by its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_close, 2);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_add, 3);
    }
    // views
    @NonNull
    private final AutoSquareLayout mRoot;

    public AvatarEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count: the root, the avatar view and the two icons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AvatarEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[1]
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            );
        // Clears the tag that mapBindings used to place this view in its slot.
        this.avatarView.setTag(null);
        this.mRoot = (AutoSquareLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of OR-ing into them. In the constructor this
                // overwrites the all-ones start value with just the full-rebind bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the avatarUrl property id, and any other id is rejected with false.
        if (3 == variableId) {
            setAvatarUrl((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAvatarUrl(@Nullable java.lang.String avatarUrl) {
        this.avatarUrl = avatarUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock, so a setter that runs during this
            // call re-marks its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String avatarUrl = this.avatarUrl;

        // 0x3 covers both the avatarUrl bit and the full-rebind bit. For example, right after the
        // constructor the flags are 0x2, so the URL is applied once even if it is still null.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setAvatarUrl(this.avatarView, avatarUrl, 3);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): avatarUrl
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
