/*
 * Binds a Medal to a row holding one image. setMedal stores the medal in the inherited medal
 * field, sets bit 0x1 and schedules a rebind, while invalidateAll sets bit 0x2. executeBindings
 * runs on either bit and passes the medal's urlMin to ViewAdapter.setImgUrl for medalImage.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.bindadapter.ViewAdapter;

public class MedalItemBinding2 extends MedalItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because both views have binding tags: the root row at slot 0 and the image at slot 1.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final android.widget.ImageView medalImage;

    private long mDirtyFlags = -1L;

    public MedalItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots: the root row and the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private MedalItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.medalRow.setTag(null);
        // The image stays private to this binding; only medalRow is exposed through the parent.
        this.medalImage = (android.widget.ImageView) bindings[1];
        this.medalImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 is the rebind-everything bit, tested together with 0x1 through the mask 0x3.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 22: id of the medal variable
        if (22 == variableId) {
            // Id 22 is the only variable this binding accepts; any other id returns false.
            setMedal((com.pelridor.xchat_core.user.bean.Medal) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMedal(com.pelridor.xchat_core.user.bean.Medal medal) {
        // Writes the parent's medal field directly; executeBindings reads it back through
        // this.medal.
        this.medal = medal;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        // Notifies observers of property 22, then schedules the rebind.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps a setMedal made during the pass from being
            // lost.
            mDirtyFlags = 0;
        }
        java.lang.String imageUrl = null;
        com.pelridor.xchat_core.user.bean.Medal medal = this.medal;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null medal leaves imageUrl null, which is still passed to ViewAdapter below.
                if (medal != null) {
                    // read medal.urlMin
                    imageUrl = medal.getUrlMin();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setImgUrl(this.medalImage, imageUrl, false);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never triggers a rebind.
        return false;
    }
}
