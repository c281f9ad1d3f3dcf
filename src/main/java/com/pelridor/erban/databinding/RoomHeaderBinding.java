/*
 * Binds the room header layout, a LinearLayout root with six id-mapped children, to
 * RoomHeaderBaseBinding. The root is kept privately in mRootLayout because the base class has no
 * field for it, while the six children go to the base fields. The dirty-flag methods use a single
 * bit, and executeBindings writes nothing, so the banner, flippers and tabs are filled outside
 * this class.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.Banner;

public class RoomHeaderBinding extends RoomHeaderBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.roll_view, 1);
        sViewsWithIds.put(R.id.rl_face_avatar, 2);
        sViewsWithIds.put(R.id.face_avatar, 3);
        sViewsWithIds.put(R.id.viewFlipper, 4);
        sViewsWithIds.put(R.id.cpViewFlipper, 5);
        sViewsWithIds.put(R.id.tl_room_indicator, 6);
    }

    /**
     * Slot 0 of the bindings array, held here so its tag can be cleared.
     */
    private final LinearLayout mRootLayout;

    private long mDirtyFlags = -1L;

    public RoomHeaderBinding(final DataBindingComponent bindingComponent,
                             final View root) {
        // Seven slots: the root plus the six ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RoomHeaderBinding(final DataBindingComponent bindingComponent,
                              final View root, final Object[] bindings) {
        // Slots are passed in base parameter order, so slot 5 (cpViewFlipper) comes first and slot
        // 4 (viewFlipper) last; both are ViewFlippers, so swapping them would still compile but
        // bind the wrong flipper to each field.
        super(bindingComponent, root, 0, (ViewFlipper) bindings[5], (CircleImageView) bindings[3], (RelativeLayout) bindings[2], (Banner) bindings[1], (TabLayout) bindings[6], (ViewFlipper) bindings[4]);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // Every id is reported as set and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass; hasPendingBindings turns false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
