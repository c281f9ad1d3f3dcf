/*
 * Binds a card to a LabelInfo. setItem stores the item, sets dirty bit 1, notifies property 16 and
 * requests a rebind. executeBindings then reads the item's title and subtitle, loads the title as
 * an image URL into the avatar view, and sets the subtitle as the text of a label. The three id
 * entries plus the three views without ids give mapBindings six slots.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.bean.LabelInfo;

public class ItemInfoBindingImpl extends AbstractUserCardBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_id, 3);
        sViewsWithIds.put(R.id.iv_close, 4);
        sViewsWithIds.put(R.id.iv_right, 5);
    }

    @NonNull
    private final TextView titleText;

    /**
     * All bits start set. Bit 1 means the item changed and bit 2 means invalidateAll was called.
     */
    private long mDirtyFlags = -1L;

    public ItemInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 16 is the generated id of the item variable; setItem passes the same id to
        // notifyPropertyChanged.
        if (16 == variableId) {
            setItem((LabelInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable LabelInfo item) {
        // Writes the inherited profile field, which executeBindings reads as its source.
        this.profile = item;
        synchronized (this) {
            // OR keeps any pending invalidateAll bit while adding the item bit.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the mask under the lock means a setItem made during this pass
            // sets a fresh bit, which triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemSubtitle = null;
        java.lang.String itemTitle = null;
        com.pelridor.erban.ui.bean.LabelInfo item = profile;

        // 0x3 covers bit 1 and bit 2, so either a new item or invalidateAll refreshes both views.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, title and subtitle stay null, and both views are still written
                // with null.
                if (item != null) {
                    // read item.subtitle
                    itemSubtitle = item.getSubtitle();
                    // read item.title
                    itemTitle = item.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The title string is the URL handed to the image loader, while the subtitle becomes
            // the label text.
            ViewAdapter.setImgUrl(this.civAvatar, itemTitle);
            TextViewBindingAdapter.setText(this.titleText, itemSubtitle);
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private ItemInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root container, slot 1 the avatar, and slots 3 to 5 the views found
        // through the id table.
        super(bindingComponent, root, 0, (CircleImageView) bindings[1],
                (ImageView) bindings[4], (ImageView) bindings[5], (ShapeConstraintLayout) bindings[0],
                (TextView) bindings[3]);
        this.civAvatar.setTag(null);
        // This label has no id entry, so it is reached through slot 2 and kept as a private field
        // instead of in the superclass.
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.layoutContainer.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
