/*
 * Binds one Medal to a row's icon. The constructor gets two view slots from mapBindings. setMedal
 * stores the medal, marks bit 0 dirty and asks for a rebind, and executeBindings later loads the
 * medal's URL into the icon. invalidateAll, called at construction, marks bit 1 so the first pass
 * runs even before any medal is set. synchronized(this) makes each setter's flag update atomic
 * with the binding pass's read-and-clear of mDirtyFlags.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.xchat_core.user.bean.Medal;

public class MedalItemBindingImpl extends BaseMedalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.ImageView medalIcon;

    public MedalItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array: slot 0 is the root RelativeLayout and slot 1 is the
        // icon; no included layouts or id-only views are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private MedalItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[0]
        );

        // views
        this.rootLayout.setTag(null);
        this.medalIcon = (android.widget.ImageView) bindings[1];
        // Clearing the layout's binding tag on the icon leaves the view's tag free once it has
        // been mapped into its slot.
        this.medalIcon.setTag(null);

        setRootTag(root);
        // Sets bit 1 so the first executeBindings runs and passes the icon a null URL if no medal
        // has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any earlier bits are dropped; 0x2 alone still
            // passes the 0x3 test in executeBindings.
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 22 is the same id that setMedal reports through notifyPropertyChanged; any other id
        // returns false, which tells the caller the variable was not handled.
        if (22 == variableId) {
            setMedal((Medal) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMedal(@Nullable Medal medal) {
        this.medal = medal;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        // requestRebind schedules executeBindings instead of running it here, so several setter
        // calls can collapse into one pass.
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
            // Because the mask is cleared under the same lock the setters use, a setter that runs
            // after this point sets its bit again and triggers another pass.
            mDirtyFlags = 0;
        }
        java.lang.String medalUrl = null;
        com.pelridor.xchat_core.user.bean.Medal medal = this.medal;

        // Runs when either low bit is set, e.g. 0x1 after setMedal or 0x2 after invalidateAll; a
        // mask of 0 skips the image update.
        if ((dirtyFlags & 0x3L) != 0) {
            if (medal != null) {
                medalUrl = medal.getUrl();
            }
            // With a null medal, medalUrl stays null and the adapter is still called with it.
            ViewAdapter.setImgUrl(medalIcon, medalUrl, false);
        }

    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): medal
        flag 1 (0x2L): null
        flag mapping end*/
}
