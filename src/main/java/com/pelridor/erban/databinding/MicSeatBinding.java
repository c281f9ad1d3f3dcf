/*
 * Binds a mic seat layout of eighteen id-mapped child views under a RelativeLayout root, passing
 * all nineteen slots to BaseMicSeatBinding. Construction maps the view tree into the slot array,
 * clears a tag, stores the binding on the root and marks everything dirty. The binding declares no
 * variables and executeBindings writes no view, only resetting the dirty flag, so the seat state
 * shown in these views has to be set outside this class.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.widget.FaceView;
import com.pelridor.erban.avroom.widget.MicHeadWear;
import com.pelridor.erban.avroom.widget.MicWaveView;
import com.pelridor.erban.avroom.widget.UserTitleView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.AutoSquareLayout;
import com.pelridor.erban.ui.widget.HighlightTextView;

public class MicSeatBinding extends BaseMicSeatBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Gives each of the 18 ids its slot, 1 to 18; slot 0 is the root, which is why mapBindings is
     * asked for 19 slots. Adding a view means adding an entry here, raising that count and passing
     * the new slot to the base constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mic_top, 1);
        sViewsWithIds.put(R.id.mwv_view, 2);
        sViewsWithIds.put(R.id.micro_layout, 3);
        sViewsWithIds.put(R.id.avatar_bg, 4);
        sViewsWithIds.put(R.id.avatar, 5);
        sViewsWithIds.put(R.id.iv_mic_gender, 6);
        sViewsWithIds.put(R.id.up_image, 7);
        sViewsWithIds.put(R.id.lock_image, 8);
        sViewsWithIds.put(R.id.mute_image, 9);
        sViewsWithIds.put(R.id.mhw_view, 10);
        sViewsWithIds.put(R.id.utv_view, 11);
        sViewsWithIds.put(R.id.fv_view, 12);
        sViewsWithIds.put(R.id.iv_game, 13);
        sViewsWithIds.put(R.id.gift_point, 14);
        sViewsWithIds.put(R.id.iv_mic_pk, 15);
        sViewsWithIds.put(R.id.ll_bottom, 16);
        sViewsWithIds.put(R.id.nick, 17);
        sViewsWithIds.put(R.id.mic_charm, 18);
    }

    private long mDirtyFlags = -1L;

    public MicSeatBinding(final DataBindingComponent bindingComponent,
                          final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private MicSeatBinding(final DataBindingComponent bindingComponent,
                           final View root, final Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: slot 5 (avatar)
        // comes first and the root RelativeLayout from slot 0 is the seventeenth argument. Each
        // cast must match the view class in the layout or construction throws ClassCastException.
        super(bindingComponent, root, 0, (CircleImageView) bindings[5], (RelativeLayout) bindings[4], (FaceView) bindings[12], (View) bindings[14], (ImageView) bindings[13], (TextView) bindings[6], (ImageView) bindings[15], (LinearLayout) bindings[16], (ImageView) bindings[8], (MicHeadWear) bindings[10], (TextView) bindings[18], (AutoSquareLayout) bindings[1], (FrameLayout) bindings[3], (ImageView) bindings[9], (MicWaveView) bindings[2], (HighlightTextView) bindings[17], (RelativeLayout) bindings[0], (ImageView) bindings[7], (UserTitleView) bindings[11]);
        this.extraLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only dirty bit this binding uses.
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
        // Returns true for every id and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags; no view is written during a rebind.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
