/*
 * Shows a GiftInfo's image in a gift item. setGiftInfo stores the info, marks bit 0x1 and requests
 * a rebind. The next executeBindings reads the gift URL and passes it to the unified image loader.
 * invalidateAll marks bit 0x2, which triggers the same update.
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

public class GiftItemBinding4 extends GiftItemBaseBinding {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No ID map, so both views are located by their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView giftIcon;
    private long mDirtyFlags = -1L;

    /**
     * Two slots: the RelativeLayout root at 0 and the icon at 1.
     */
    public GiftItemBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private GiftItemBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.giftIcon = (ImageView) bindings[1];
        this.giftIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 11 is accepted, and the value is cast to GiftInfo; any other id returns false.
        if (11 == variableId) {
            setGiftInfo((com.pelridor.xchat_core.gift.GiftInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Setting null is allowed; the next pass then clears the icon URL to null.
     */
    public void setGiftInfo(@Nullable com.pelridor.xchat_core.gift.GiftInfo GiftInfo) {
        this.giftInfo = GiftInfo;
        synchronized (this) {
            // Marked under the lock because executeBindings reads and resets these flags under the
            // same monitor.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and zeroes them atomically, so updates that arrive during
        // the pass are not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String giftInfoGiftUrl = null;
        com.pelridor.xchat_core.gift.GiftInfo giftInfo = this.giftInfo;

        // Either the setter bit 0x1 or the invalidate bit 0x2 triggers the URL read.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null gift leaves the URL null, which is still passed on to the image adapter.
            if (giftInfo != null) {
                // read giftInfo.giftUrl
                giftInfoGiftUrl = giftInfo.getGiftUrl();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The icon receives the gift URL, or null when no gift is set.
            com.pelridor.erban.bindadapter.ViewAdapter.setImgUnifiedUrl(this.giftIcon, giftInfoGiftUrl);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the invalidate bit; the mask 0x3 in executeBindings picks it up.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
