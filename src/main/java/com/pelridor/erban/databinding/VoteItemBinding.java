/*
 * Binds an image URL into the cover image of a vote item layout, using the views and mImageUrl
 * field of BaseImageTextBinding. mapBindings fills slot 0 with the root LinearLayout, slot 1 with
 * the cover image found by its binding tag, and slots 2 to 5 from the id table. setImageUrl stores
 * the URL, sets bit 1 and requests a rebind. executeBindings reads and clears the flags, then
 * loads the URL through ViewAdapter.setImgUrlDefault whenever bit 1 or bit 2 is set.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;

public class VoteItemBinding extends BaseImageTextBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root from slot 0, held only so its binding tag can be cleared.
     */
    private final LinearLayout rootLayout;
    /**
     * -1 means all bits are dirty until invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is missing because the cover image is located by its binding tag.
        sViewsWithIds.put(R.id.srl_vote_bg, 2);
        sViewsWithIds.put(R.id.sv_vote, 3);
        sViewsWithIds.put(R.id.tv_content, 4);
        sViewsWithIds.put(R.id.stv_text, 5);
    }

    public VoteItemBinding(DataBindingComponent bindingComponent, View root) {
        // Size 6: root, cover image and four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private VoteItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // stv_text sits at slot 5 but is passed third, as tagText; the order follows the
        // BaseImageTextBinding constructor.
        super(bindingComponent, root, 0, (RoundedImageView) bindings[1], (ShapeRelativeLayout) bindings[2], (ShapeTextView) bindings[5], (ShapeView) bindings[3], (TextView) bindings[4]);
        this.coverImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 makes the first pass load the image even when no URL has been set.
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
        // Only id 21 sets the image URL; other ids return false.
        if (21 != variableId) {
            return false;
        }
        setImageUrl((String) variable);
        return true;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
        synchronized (this) {
            // Worked case: after construction the flags are 2; setImageUrl makes them 3, and
            // executeBindings sees 3 & 3 = 3 and loads the image.
            this.mDirtyFlags |= 1;
        }
        // Fires property 21 before scheduling the rebind.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and reset under the lock, so later setImageUrl calls set bits for the next
            // pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String imageUrl = this.mImageUrl;
        // After a pass has reset the flags to 0 and nothing has changed, 0 & 3 = 0 and the image
        // is left alone.
        if ((dirtyFlags & 3) != 0) {
            ViewAdapter.setImgUrlDefault(this.coverImage, imageUrl);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
