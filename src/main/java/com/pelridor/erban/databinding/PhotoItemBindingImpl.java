/*
 * Binds a photo item layout: a RoundedImageView and a default ImageView inside a RelativeLayout
 * root. mapBindings finds them through the two-entry id table and fills a three-slot array.
 * Variable 21 carries a photo URL string, which setPhotoUrl stores in the inherited avatarUrl
 * field, and executeBindings only resets the dirty mask. The constructor ends with invalidateAll,
 * so the binding starts out with a rebind pending.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.R;

public class PhotoItemBindingImpl extends AbstractAvatarBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 becomes the rounded photo view and slot 2 the default image. The constructor
        // passes them to super as slot 2 then slot 1, to match the superclass parameter order.
        sViewsWithIds.put(R.id.riv_photo, 1);
        sViewsWithIds.put(R.id.iv_default, 2);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public PhotoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 21 is the generated variable id. Other ids return false, so the caller can detect an
        // unknown variable.
        if (21 == variableId) {
            // The cast accepts a String or null; any other type throws ClassCastException.
            setPhotoUrl((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPhotoUrl(@Nullable String photoUrl) {
        this.avatarUrl = photoUrl;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 2, which keeps hasPendingBindings true until executeBindings writes 0.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private PhotoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2],
                (RoundedImageView) bindings[1]);
        // The root has no id entry and is reached through slot 0.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
