/*
 * Binds an image URL string into a square image item. The id table maps three views to slots 2 to
 * 4, mapBindings finds the image view at slot 1 by its binding tag, and the constructor passes
 * both to SquareImageBinding. setImageUrl stores the URL, sets bit 1 and requests a rebind.
 * executeBindings later loads the URL through ViewAdapter.setImgUrlDefault. Bit 2 marks a full
 * rebind from invalidateAll.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.ui.widget.AutoSquareLayout;

public class ImageUrlItemBinding extends SquareImageBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is absent because the image view is found by its binding tag, not its id.
        sViewsWithIds.put(R.id.asl_item, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
        sViewsWithIds.put(R.id.iv_add, 4);
    }

    public ImageUrlItemBinding(DataBindingComponent bindingComponent, View root) {
        // Size 5: root, the tagged image view, and the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ImageUrlItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AutoSquareLayout) bindings[2], (RoundedImageView) bindings[1], (ImageView) bindings[4], (ImageView) bindings[3]);
        // Clears the image view's binding tag once captured; the root's tag is cleared next.
        this.imgView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 makes the first pass bind the image even if setImageUrl is never called.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 21 is the image URL; other ids return false.
        if (21 != variableId) {
            return false;
        }
        // A non-String value throws ClassCastException here.
        setImageUrl((String) variable);
        return true;
    }

    public void setImageUrl(String imageUrl) {
        this.imgUrl = imageUrl;
        synchronized (this) {
            // OR keeps a pending full-rebind bit: right after construction 2 | 1 gives 3.
            this.mDirtyFlags |= 1;
        }
        // Notifies property 21 before scheduling the rebind.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and zeroed under the lock, so a setImageUrl that arrives afterwards
            // sets fresh bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String imageUrl = this.imgUrl;
        // Mask 3 covers bit 1 from setImageUrl and bit 2 from invalidateAll; with flags at 0
        // nothing is loaded.
        if ((dirtyFlags & 3) != 0) {
            // Receives the imgUrl read after the lock, which is null if no URL was set.
            ViewAdapter.setImgUrlDefault(this.imgView, imageUrl);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
